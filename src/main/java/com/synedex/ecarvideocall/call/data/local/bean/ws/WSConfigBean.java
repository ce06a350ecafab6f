package com.synedex.ecarvideocall.call.data.local.bean.ws;

/**
 * The signalling (socket.io) server's address from the websocket config reply.
 */
public class WSConfigBean {
    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
