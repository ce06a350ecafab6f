package com.synedex.ecarvideocall.call.handlecall;

//联网请求回调接口
public interface HttpListener {

     //成功回调
     public void onSuccess(String message,String data);

     //失败回调
     public void onFailer(String errorCode, String errorMessage, String message);
}
