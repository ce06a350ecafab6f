// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction. No network and no Umeng
// server: share() checks that the target's app is on the phone; when it is missing the listener
// gets onStart then onError (code 2008, as the SDK reports a missing app); when present the page is
// handed to that app with ACTION_SEND and the listener gets onResult. open() shows the share board
// as a plain list dialog and reports the chosen entry to the share board listener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart(target);
                try {
                    activity.getPackageManager().getPackageInfo(target.getAppPackage(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    if (listener != null) listener.onError(target, new Throwable("错误码：2008 错误信息：没有安装应用"));
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(target.getAppPackage());
                if (web != null) {
                    send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                    send.putExtra(Intent.EXTRA_TEXT, (web.getDescription() != null ? web.getDescription() + " " : "") + web.toUrl());
                }
                try {
                    activity.startActivity(send);
                } catch (RuntimeException e) {
                    if (listener != null) listener.onError(target, e);
                    return;
                }
                if (listener != null) listener.onResult(target);
            }
        });
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].getShowWord();
        AlertDialog.Builder board = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]);
            }
        });
        if (config == null || config.titleVisible) board.setTitle("Share");
        board.show();
    }
}
