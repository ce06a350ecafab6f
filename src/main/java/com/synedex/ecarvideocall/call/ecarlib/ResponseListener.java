/*
 * Adapter that makes every IAjaxCallBack method public with a no-op or default body, so a subclass
 * overrides only the callbacks it needs. By default progress is off, the rate is 0, and
 * progress(...) returns null.
 */
package com.synedex.ecarvideocall.call.ecarlib;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

public class ResponseListener extends IAjaxCallBack {

	@Override
	public void onError(int requestCode, ResponseBase resp){};
	
	@Override
	public void onSuccess(int requestCode, Object t, String strMsg){};

    @Override
    public void onSuccess(int requestCode, File downfile) {

    }

	@Override
	public void onFailure(int requestCode, Throwable t, int errorNo, String strMsg){};

	@Override
	public void onStart(int requestCode) {
		
	}

	@Override
	public boolean isProgress(int requestCode) {
		return false;
	}

	@Override
	public int getRate(int requestCode) {
		return 0;
	}

	@Override
	public void onLoading(int requestCode, long current, long count) {
		
	}

	@Override
	public AjaxCallBack<Object> progress(int requestCode, boolean progress,
			int rate) {
		return null;
	}
}
