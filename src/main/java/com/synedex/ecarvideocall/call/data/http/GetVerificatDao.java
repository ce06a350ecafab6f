/*
 * Supplies RequestDaoImpl with a single parameter key, "mobile", and the verification-code
 * endpoint HttpConfig.GET_VERIFICAT.
 */
package com.synedex.ecarvideocall.call.data.http;

public class GetVerificatDao extends RequestDaoImpl {
    private static final String[] KEYS = {"mobile"};
    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.GET_VERIFICAT;
    }

}
