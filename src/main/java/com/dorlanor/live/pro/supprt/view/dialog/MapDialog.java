package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlanor.live.pro.bean.MapVideoInfo;

import java.util.List;

/**
 * Lists the videos under one place of the map (author and publish time); the screen listens for
 * clicks on listView and reads the clicked MapVideoInfo from adapter.
 */
public class MapDialog extends Dialog {
    public ListView listView;
    public ArrayAdapter<MapVideoInfo> adapter;

    public MapDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
        setCanceledOnTouchOutside(true);
    }

    public void setVideoList(List<MapVideoInfo> videos) {
        adapter = new ArrayAdapter<MapVideoInfo>(getContext(), android.R.layout.simple_list_item_1, videos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                MapVideoInfo info = getItem(position);
                view.setText(info.getNickname() + "  " + info.getPub_time());
                return view;
            }
        };
        listView.setAdapter(adapter);
    }
}
