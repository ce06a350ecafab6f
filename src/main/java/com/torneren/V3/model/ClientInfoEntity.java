/*
 * Keeps a client record inside an entity that extends ServiceBaseEntity: the outer object holds
 * one nested ClientInfo, whose id, name and token strings are set and read through plain accessors
 * with no checks and start as null.
 */
package com.torneren.V3.model;

public class ClientInfoEntity extends ServiceBaseEntity
{
	private ClientInfo clientInfo;

	public ClientInfo getClientInfo()
	{
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo)
	{
		this.clientInfo = clientInfo;
	}

	public static class ClientInfo
	{
		private String clientId, clientName, clientToken;

		public String getClientId()
		{
			return clientId;
		}

		public void setClientId(String clientId)
		{
			this.clientId = clientId;
		}

		public String getClientName()
		{
			return clientName;
		}

		public void setClientName(String clientName)
		{
			this.clientName = clientName;
		}

		public String getClientToken()
		{
			return clientToken;
		}

		public void setClientToken(String clientToken)
		{
			this.clientToken = clientToken;
		}
	}
}
