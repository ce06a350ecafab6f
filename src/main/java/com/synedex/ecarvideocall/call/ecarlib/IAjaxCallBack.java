/*
 * Callback contract for HTTP requests built on the afinal AjaxCallBack type. Each method takes a
 * requestCode so one listener can tell apart several requests in flight. The methods are
 * package-private, so only subclasses in this package can override them.
 */
package com.synedex.ecarvideocall.call.ecarlib;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class IAjaxCallBack {
	 
	 abstract boolean isProgress(int requestCode);
	 
	 abstract int getRate(int requestCode);
	 
	 /**
	  * 
	  * @param current 当前已传输量
	  * @param count  总共
	  */
	 abstract void onLoading(int requestCode,long current, long count);
	 
	 /**
	  * Returns the afinal callback to use for this request, given whether progress reporting is
	  * wanted and at what rate.
	  */
	 abstract AjaxCallBack<Object>  progress(int requestCode,boolean progress,int rate);

	 abstract void onStart(int requestCode);

	 abstract void onFailure(int requestCode,Throwable t, int errorNo, String strMsg);

	 abstract void onSuccess(int requestCode, Object t, String strMsg);

     abstract void onSuccess(int requestCode, File downfile);
     
     abstract void onError(int requestCode,ResponseBase resp);
}
