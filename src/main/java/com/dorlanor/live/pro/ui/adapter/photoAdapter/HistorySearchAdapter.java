/*
 * Lists search-history entries, each with a thumbnail, a name and a count, and opens a photo
 * detail screen when one is tapped. Two delegates split the list by index: position 3 gets the
 * NormalDelegate row and every other position gets HistorySearchDelegate. That delegate decodes
 * and caches the file URL on the entry, loads it with Glide and sets the tap handling. Every tap
 * on such a row also goes to the optional itemClickListener set through setListener.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.SearchHistoryInfo;
import com.dorlanor.live.pro.databinding.HistorySearchItemBinding;
import com.dorlanor.live.pro.databinding.HistorySearchItemTempBinding;
import com.dorlanor.live.pro.databinding.MapNearItemLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.photo.PhotoDetailActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * <p>
 * 历史记录的搜索 adapter
 **/
public class HistorySearchAdapter extends MultiItemTypeAdapter<SearchHistoryInfo> {
    public Context context;
    /**
     * Read when a tap happens, so it may be set after binding; while null, only the built-in toast
     * or navigation runs.
     */
    public ItemOnClickListener itemClickListener;

    public HistorySearchAdapter(List<SearchHistoryInfo> datas, Context context) {
        super(datas);
        this.context = context;
        addItemViewDelegate(new HistorySearchDelegate());
        // The two registered delegates have complementary isForViewType tests, so each position
        // matches exactly one of them.
        addItemViewDelegate(new NormalDelegate());
    }

    class HistorySearchDelegate extends ItemViewDelegate<SearchHistoryInfo, HistorySearchItemBinding> {


        @Override
        public int getItemViewLayoutId() {
            return R.layout.history_search_item;
        }

        @Override
        public boolean isForViewType(SearchHistoryInfo item, int position) {
            // Every index except 3, e.g. positions 0, 1, 2, 4 and on; index 3 is left to
            // NormalDelegate.
            return position != 3;
        }

        @Override
        public void convert(ViewHolder holder, final SearchHistoryInfo info, final int position) {
            // Decodes only when nothing is cached yet and a source URL exists; an empty fileUrl
            // leaves decodeFileUrl empty, and the error drawable covers a failed load.
            if (TextUtils.isEmpty(info.decodeFileUrl) && !android.text.TextUtils.isEmpty(info.fileUrl)) {
                //decode过的不需要再次decode,但是未decode过的,需要decode
                try {
                    info.decodeFileUrl = URLDecoder.decode(info.fileUrl, "UTF-8");
                } catch (Exception e) {
                    // Any decoding failure is only logged, leaving decodeFileUrl empty so decoding
                    // is tried again on the next bind.
                    e.printStackTrace();
                }
            }
            Glide.with(context).load(ActivityUtils.decodeUrl(info.decodeFileUrl)).error(R.drawable.ic_photo_album3x).into(binding.thumbImage);
            binding.nameText.setText(info.name);
            // The count is joined directly to a localized suffix string, with no space between
            // them.
            binding.numText.setText(info.num + context.getString(R.string.Zhang));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A zero count only shows a toast; a non-zero count opens PhotoDetailActivity
                    // for this name unless the name equals the localized nearby string, in which
                    // case only the listener acts on the tap.
                    if (Integer.valueOf(info.num) == 0) {
                        ToastUtil.show(context, context.getString(R.string.No_relevant_data));
                    } else if (!info.name.equals(context.getString(R.string.nearby))) {
                        PhotoDetailActivity.launch(context, 3, info.name, 0);
                    }
                    // Runs after the branch above on every tap, zero-count ones included.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.itemView, position, info);
                    }
                }
            });
        }
    }

    /**
     * 只显示附近
     */
    class NearItemDelegate extends ItemViewDelegate<SearchHistoryInfo, MapNearItemLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.map_near_item_layout;
        }

        @Override
        public boolean isForViewType(SearchHistoryInfo item, int position) {
            return (position == 0 && item.name.equals("附近")) || position == 0;
        }

        @Override
        public void convert(ViewHolder holder, final SearchHistoryInfo info, final int position) {
            if (TextUtils.isEmpty(info.decodeFileUrl) && !android.text.TextUtils.isEmpty(info.fileUrl)) {
                //decode过的不需要再次decode,但是未decode过的,需要decode
                try {
                    info.decodeFileUrl = URLDecoder.decode(info.fileUrl, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Glide.with(context).load(ActivityUtils.decodeUrl(info.decodeFileUrl)).error(R.drawable.ic_photo_album3x).into(binding.ivAlbum);
            binding.tvName.setText(info.name);
            binding.tvNum1.setText(info.num);
            binding.tvNum.setText(info.num + context.getString(R.string.Zhang));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && position == 0) {
                        itemClickListener.onItemClick(holder.itemView, position, info);
                    }
                }
            });
        }
    }

    class NormalDelegate extends ItemViewDelegate<SearchHistoryInfo, HistorySearchItemTempBinding> {


        @Override
        public int getItemViewLayoutId() {
            return R.layout.history_search_item_temp;
        }

        @Override
        public boolean isForViewType(SearchHistoryInfo item, int position) {
            // Index 3 always gets this layout, whatever the item holds; its convert binds no data.
            return position == 3;
        }

        @Override
        public void convert(ViewHolder holder, final SearchHistoryInfo info, final int position) {
        }
    }

    public void setListener(ItemOnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemOnClickListener {
        /**
         * positions is the adapter index of the tapped row and info is its entry.
         */
        void onItemClick(View view, int positions, SearchHistoryInfo info);
    }
}
