/*
 * Shows a grid of picture paths in which, when canAddPhoto is set, the last cell is an add button
 * that opens the picture picker. A long press on any cell turns on editMode and rebinds every
 * cell, which shows a delete icon on each picture cell but the add button. Deleting a picture
 * drops its string from the data, appends the add placeholder when the list no longer ends with
 * it, rebinds the cells after it and sets canAddPhoto. Opening the picker turns editMode off
 * without rebinding.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.SharePhotoItemBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.image.ImageLoaderManager;
import com.dorlanor.live.pro.ui.activity.photo.PhotoSelectListActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.util.List;

/**
 * 相片Adapter
 */

public class SharePhotoAdapter extends MultiItemTypeAdapter<String> {
    private Context context;
    /**
     * Public, so outside code can also turn the delete icons on or off; the cells show the change
     * only once they are rebound.
     */
    public boolean editMode;
    /**
     * When true, the last data item is drawn as the add button whatever its content.
     */
    private boolean canAddPhoto;
    private RecyclerView recyclerView;
    private final int screenWidth;

    public void setCanAddPhoto(boolean canAddPhoto) {
        this.canAddPhoto = canAddPhoto;
    }

    public SharePhotoAdapter(Context context, List<String> data, RecyclerView recyclerView) {
        super(data);
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        addItemViewDelegate(new SharePhotoDelegate());
        this.recyclerView = recyclerView;
    }

    public class SharePhotoDelegate extends ItemViewDelegate<String, SharePhotoItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.share_photo_item;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, final String item, final int position) {
            // The same last-position test is used for the image, the click and the delete icon, so
            // the add cell gets neither a picture nor a delete icon.
            if (canAddPhoto && position == getItemCount() - 1) {
                Glide.with(context).load(R.drawable.ic_share_pic_add3x).into(binding.ivPhoto);
            } else {
                ImageLoaderManager.getInstance(context).loadAlbumImage(binding.ivPhoto, ActivityUtils.getImagePath(item));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == getItemCount() - 1) {
                        if (canAddPhoto) {
                            // Asks for 9 less the picture count: 3 pictures plus the add cell give
                            // a count of 4 and a request of 9 - 4 + 1 = 6.
                            PhotoSelectListActivity.start(context, 9 - getItemCount() + 1);
                            editMode = false;
                        }
                    }
                }
            });

            // Outside edit mode every delete icon is hidden.
            if (!editMode) {
                binding.ivDelete.setVisibility(View.GONE);
            } else {
                if (position == getItemCount() - 1 && canAddPhoto) {
                    binding.ivDelete.setVisibility(View.GONE);
                } else {
                    binding.ivDelete.setVisibility(View.VISIBLE);
                    binding.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is removed from the adapter and its item is also removed
                            // from getData(); a list left empty gets the add placeholder back too.
                            notifyItemRemoved(position);
                            getData().remove(item);
                            // 末尾补回添加图片的占位项
                            if (getData().isEmpty() || !getData().get(getData().size() - 1).equals("2130838206")) {
                                getData().add("2130838206");
                                notifyItemInserted(getData().size() - 1);
                            }
                            // Example: 3 pictures plus the add cell, deleting position 1, leave 3
                            // items that still end with the placeholder, so positions 1 and 2 are
                            // rebound.
                            if(position!=getItemCount()){
                                SharePhotoAdapter.this.notifyItemRangeChanged(position, getItemCount()-position);
                            }

                            // Deletion leaves room to add, so the last cell becomes the add button
                            // again.
                            canAddPhoto = true;
                            ((SharePhotoItemBinding) holder.itemView.getTag()).ivDelete.setVisibility(View.GONE);
                        }
                    });
                }
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Rebinding every cell is what makes the delete icons appear; a second long
                    // press in edit mode does nothing.
                    if (!editMode) {
                        editMode = true;
                        SharePhotoAdapter.this.notifyItemRangeChanged(0, getItemCount());
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

    }

}
