/*
 * The grid's adapter and the click handler both read PROVINCES, so the clicked position indexes
 * the same entry that was shown.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * A grid of the province abbreviations of Chinese number plates; a tap reports the position and
 * the abbreviation and closes the dialog.
 */
public class ProvinceDialog extends Dialog {
    /**
     * Thirty-one entries; their order matters, because callers receive the index as pos.
     */
    public static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵",
            "粤", "青", "藏", "川", "宁", "琼"};

    public interface ItemClickListener {
        void onItemClick(int pos, String province);
    }

    private ItemClickListener itemClickListener;

    public ProvinceDialog(Context context) {
        super(context);
        GridView grid = new GridView(context);
        // Eight columns lay the 31 entries out in four rows, the last holding seven.
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, PROVINCES));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // A tap on the first cell reports pos 0 with the first entry.
                    itemClickListener.onItemClick(position, PROVINCES[position]);
                }
                // Dismisses on every tap, whether or not a listener is set.
                dismiss();
            }
        });
        setContentView(grid);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
