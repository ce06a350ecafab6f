/*
 * Shows the given APN entries as a list in a popup half the screen wide, and reports which one the
 * user taps. The constructor inflates and binds the layout, then gives the list to an inner
 * adapter that builds one text row per entry. Tapping a row closes the popup and passes the entry
 * and its index to the listener set through setItemClickListener.
 */
package com.xj.common_lib.widget.popwindow;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.databinding.LayoutApnPopwindowBinding;
import com.xj.common_lib.widget.bean.ApnsBean;

import java.util.List;

//APN 选择弹窗
public class ApnPopWindow extends PopupWindow{

    private Context context;
    private View contentView;
    private LayoutApnPopwindowBinding binding;
    /**
     * The adapter keeps this same list object, and row clicks read entries back from it by
     * position, so the rows and the callbacks see the same entries.
     */
    private List<ApnsBean> apns;
    private ApnAdpater adapter;
    private ItemClickListener itemClickListener;

    public ApnPopWindow(Context context,List<ApnsBean> apns) {
        super(context);
        this.context = context;
        this.apns = apns;

        initView();
        initAdapter();
        initListeners();

    }

    private void initView() {
        contentView = View.inflate(context, R.layout.layout_apn_popwindow,null);
        binding = DataBindingUtil.bind(contentView);

        // Measuring with a zero (unspecified) spec gives the content a measured size before the
        // popup is ever shown.
        contentView.measure(0,0);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background keeps the layout's own look while still giving the window a
        // background, which dismissal on outside touch relies on.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Height wraps the content, and width is half the display in pixels. For example, a 1080
        // px wide screen gives (int)(1080*0.5) = 540.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth((int)(context.getResources().getDisplayMetrics().widthPixels*0.5));
    }

    private void initAdapter() {
        adapter = new ApnAdpater(context,apns);
        binding.lvApn.setAdapter(adapter);
    }

    private void initListeners() {
    }

    /**
     * 设置点击事件
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 接口 条目点击事件
     */
    public interface ItemClickListener{
        void onItemClick(ApnsBean apn, int position);
    }

    class ApnAdpater extends BaseAdapter{

        private List<ApnsBean> apns;
        private Context context;

        public ApnAdpater(Context context,List<ApnsBean> apns) {
            this.context = context;
            this.apns = apns;
        }

        @Override
        public int getCount() {
            return apns.size();
        }

        @Override
        public Object getItem(int position) {
            return apns.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so an id points at the same entry only while the
            // list order stays the same.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_apn,null);
            if (view != null){
                TextView apnText = (TextView) view.findViewById(R.id.tv_apn);
                // Each call builds a new row from item_apn and shows the entry's APN text.
                apnText.setText(apns.get(position).getApn());

                //条目点击事件
                apnText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap does nothing and the popup stays open.
                        // Otherwise the popup is dismissed first, and then the listener gets the
                        // entry from the outer list and its position.
                        if (itemClickListener != null){
                            dismiss();
                            itemClickListener.onItemClick(ApnPopWindow.this.apns.get(position),position);
                        }
                    }
                });
            }
            return view;
        }
    }
}
