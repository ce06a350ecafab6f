/*
 * Builds a full-width popup that lays the plate_provinces string array out in a grid of eight
 * columns, one centred TextView for each entry. The adapter reads the array the constructor
 * loaded, so the grid shows exactly that array in its order. A tap reports the index and text
 * through the listener set with setOnItemClickListener, then dismisses the window.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.LayoutPrvoincePopwindowBinding;

/**
 * Drop-down grid of the provinces' one-character plate prefixes; a tap hands the chosen prefix to
 * the listener and closes the window (car plate entry of EditMyCarNewActivity and SosCarActivity).
 */
public class ProvincePopWindow extends PopupWindow {

    private final Context context;
    private final String[] provinces;
    private ItemClickListener itemClickListener;

    public ProvincePopWindow(Context context) {
        super(context);
        this.context = context;
        // Loaded once here; the adapter indexes this array by position for both the item count and
        // each row's text.
        this.provinces = context.getResources().getStringArray(R.array.plate_provinces);
        View rootView = View.inflate(context, R.layout.layout_prvoince_popwindow, null);
        LayoutPrvoincePopwindowBinding binding = (LayoutPrvoincePopwindowBinding) DataBindingUtil.bind(rootView);
        // Eight columns: for example, 20 entries give rows of 8, 8 and 4 cells.
        binding.provinceList.setLayoutManager(new GridLayoutManager(context, 8));
        binding.provinceList.setAdapter(new ProvinceAdapter());
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, lets a touch outside
        // the window or a back press dismiss it; the white drawable is also the visible
        // background.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, String item);
    }

    private class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code, so onBindViewHolder can cast itemView
            // straight to TextView.
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 20, 0, 20);
            // Anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(provinces[position]);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set, a tap only closes the window.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, provinces[position]);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return provinces.length;
        }
    }
}
