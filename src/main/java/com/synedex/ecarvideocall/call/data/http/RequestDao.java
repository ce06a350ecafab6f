/*
 * Declares the request operations a DAO offers, namely signed, unsigned, GET and POST calls taking
 * loose varargs arguments, and registering a listener along with a reflection Type.
 */
package com.synedex.ecarvideocall.call.data.http;

import java.lang.reflect.Type;

public interface RequestDao {
    void getSignRequestInfoByPost(Object... objects);

    void getNoSignRequestInfoByPost(Object... objects);

    void getRequestInfoByGet(Object... objects);

    void getRequestInfoByPost(Object... objects);

    void setRequestListener(RequestListener listener, Type type);

    void getOtherSignByPost(Object... objects);
}
