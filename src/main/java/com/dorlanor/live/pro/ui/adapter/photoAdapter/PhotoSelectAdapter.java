/*
 * Lists picture groups, one row per group, each with a three-column grid of that group's pictures.
 * A row shows its location as title with the time beneath, or only the time when no location is
 * set. Tapping a picture toggles it, changing the picture's isSelected flag, its check icon and
 * the shared selectedPictures set together, then hands the whole set to the listener. A new
 * selection is refused with a toast once the set holds maxSelectable pictures; removing a
 * selection is always allowed.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.FragMomentDayItemBinding;
import com.dorlanor.live.pro.databinding.PhotoSelectItemBinding;
import com.dorlanor.live.pro.model.PhotoMomentBean;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.image.ImageLoaderManager;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.bean.PictureInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.List;

/**
 * 时刻相片适配器
 */

public class PhotoSelectAdapter extends MultiItemTypeAdapter<PhotoMomentBean> {

    /**
     * A new decoration is made for each row that sets up its grid, so this field holds only the
     * most recent one.
     */
    private PhotoItemDecoration itemDecoration;
    public Context context;
    public int itemCount = 0;
    private final int screenWidth;
    private final int maxSelectable;
    /**
     * Shared by every row's grid, so the limit counts selections across all groups; the listener
     * receives this same set object, and membership follows PictureInfo's equals and hashCode.
     */
    private HashSet<PictureInfo> selectedPictures = new HashSet<>();
    public ItemSelectChangedListener selectionListener;

    public PhotoSelectAdapter(List<PhotoMomentBean> data, Context context, int maxSelectable) {
        super(data);
        this.context = context;
        addItemViewDelegate(new DayDelegate());
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.maxSelectable = maxSelectable;
    }


    public void setSelectionListener(ItemSelectChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 天
     */
    class DayDelegate extends ItemViewDelegate<PhotoMomentBean, FragMomentDayItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.frag_moment_day_item;
        }

        @Override
        public boolean isForViewType(PhotoMomentBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, PhotoMomentBean s, int position) {
            // A recycled row already has its layout manager and decoration, so setup runs only for
            // a fresh row and decorations do not pile up.
            if (binding.gridRecycler.getLayoutManager() == null) {
                itemDecoration = new PhotoItemDecoration();
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                binding.gridRecycler.setLayoutManager(layoutManager);
                binding.gridRecycler.addItemDecoration(itemDecoration);
            }
            // A null or empty location moves the time into the title and hides the subtitle.
            if (TextUtils.isEmpty(s.position)) {
                binding.subtitleText.setVisibility(View.GONE);
                binding.titleText.setText(s.time);
                binding.locationImage.setVisibility(View.GONE);
            } else {
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(s.time);
                binding.titleText.setText(s.position);
                binding.locationImage.setVisibility(View.GONE);
            }
            // A fresh grid adapter is made on every bind, so the grid cells are rebuilt from the
            // group's list each time.
            binding.gridRecycler.setAdapter(new PhotoGridAdapter(s.pictureInfoList));
        }

    }


    /**
     * 相片的Adapter
     */

    class PhotoGridAdapter extends MultiItemTypeAdapter<PictureInfo> {

        public PhotoGridAdapter(List<PictureInfo> data) {
            super(data);
            addItemViewDelegate(new PhotoDelegate());
        }

        class PhotoDelegate extends ItemViewDelegate<PictureInfo, PhotoSelectItemBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.photo_select_item;
            }

            @Override
            public boolean isForViewType(PictureInfo item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final PictureInfo s, int position) {
                // The decoded string is written back into the bean, so each later bind decodes the
                // stored value again.
                if (!TextUtils.isEmpty(s.thumbnailUrl)) {
                    try {
                        s.thumbnailUrl = URLDecoder.decode(s.thumbnailUrl, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                ImageLoaderManager.getInstance(context).loadAlbumImage(binding.iv, s.thumbnailUrl);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The binding is read back from the item view's tag, so the icon changed
                        // is the one on the tapped cell.
                        PhotoSelectItemBinding binding = (PhotoSelectItemBinding) holder.itemView.getTag();

                        // The selection state lives in the bean, so it is kept when the grid is
                        // rebuilt from the same list.
                        if (s.isSelected) {
                            s.isSelected = false;
                            binding.ivFlag.setImageResource(R.drawable.ic_normal3x);
                            selectedPictures.remove(s);
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged(selectedPictures);
                            }
                        } else {
                            // Example: with maxSelectable 9 and 9 pictures already selected, a
                            // tenth tap only shows the toast and leaves the flag, icon and set as
                            // they were.
                            if (selectedPictures.size() >= maxSelectable) {
                                ToastUtil.show(context, "最多只能选择" + maxSelectable + "张");
                            } else {
                                s.isSelected = true;
                                binding.ivFlag.setImageResource(R.drawable.ic_select_down3x);
                                selectedPictures.add(s);
                                if (selectionListener != null) {
                                    selectionListener.onSelectionChanged(selectedPictures);
                                }
                            }

                        }
                    }
                });

            }

        }
    }

    public interface ItemSelectChangedListener {
        void onSelectionChanged(HashSet<PictureInfo> hashSet);
    }

}
