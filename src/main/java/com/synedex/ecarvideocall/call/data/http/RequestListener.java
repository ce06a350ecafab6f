/*
 * Receives a RequestDaoImpl result: parsed data or the raw body on success, a code and message on
 * failure.
 */
package com.synedex.ecarvideocall.call.data.http;

public interface RequestListener {

    void onSuccess(Object obj);

    void onFailer(String statu, String info);
}
