/*
 * Lets the user change the nickname text and choose the nickname colour from a five-column grid of
 * swatches. initColorList loads the colour strings from the color_list array, preselects the saved
 * colour in ColorAdapter, and fills the field with the current name from
 * UserFragment.nickEditUserInfo. The confirm button checks the name and calls saveColorIfChanged,
 * which stores a newly chosen colour in PhoneUtils and posts MSG_37. The finish override hides the
 * keyboard before the screen closes.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.ItemTextColorLayoutBinding;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.fragment.user.UserFragment;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditNickNameActivity extends AppCompatActivity {

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.et_nick_name)
    EditText etNickName;
    @Bind(R.id.rl)
    RecyclerView rl;
    @Bind(R.id.btn_confirm)
    TextView btnConfirm;

    /**
     * Index in colorList of the saved colour; it stays 0 when no entry matches, so the first
     * swatch is then preselected.
     */
    private int selectedColorIndex;
    private List<String> colorList;
    private ColorAdapter colorAdapter;
    /**
     * Created on first use and reused for later confirms.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        ButterKnife.bind(this);
        initColorList();
        setupConfirmClick();
    }

    private void setupConfirmClick() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etNickName.getText().toString();
                // Empty text only shows a toast and keeps the screen open.
                if(!TextUtils.isEmpty(s)) {
                    // A different name shows the loading dialog and saves the colour without
                    // finishing here. An unchanged name finishes only when the colour changed, so
                    // confirming with nothing changed has no visible effect.
                    if(!UserFragment.nickEditUserInfo.getNick_name().equals(s)) {
                        if(loadingDialog == null){
                            loadingDialog = new LoadingDialog(EditNickNameActivity.this);
                        }
                        loadingDialog.showWithMessage(getString(R.string.Modified));
                        saveColorIfChanged();
                    } else {
                        if(saveColorIfChanged()){
                            ToastUtil.showToast(EditNickNameActivity.this, "字体颜色修改成功");
                            EditNickNameActivity.this.finish();
                        }
                    }
                } else {
                    ToastUtil.showToast(EditNickNameActivity.this,getString(R.string.nick_can_not_empty));
                }
            }
        });
    }

    private boolean saveColorIfChanged() {
        boolean isChanged = false;
        // Colour strings are compared exactly, so "#FF0000" against a saved "#ff0000" counts as a
        // change.
        if(!colorList.get(colorAdapter.selectedPosition).equals(PhoneUtils.getNickColor(this))) {
            PhoneUtils.setNickColor(EditNickNameActivity.this,  colorList.get(colorAdapter.selectedPosition));
            // Posted only when a new colour was actually stored.
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_37, null));
            isChanged = true;
        }
        return isChanged;
    }


    private void initColorList() {
        colorList = new ArrayList<>();
        String str_color = PhoneUtils.getNickColor(this);
        String[] colors = getResources().getStringArray(R.array.color_list);
        for (int i = 0; i < colors.length; i++) {
            String color = colors[i];
            colorList.add(color);
            // With duplicate entries the last match wins, because the loop keeps overwriting
            // selectedColorIndex.
            if(color.equals(str_color)){
                selectedColorIndex = i;
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);
        // The 30dp spacing is converted to pixels for the screen's density.
        rl.addItemDecoration(new CloudItemDecoration(DensityUtil.dp2px(30.0F)));
        colorAdapter = new ColorAdapter(colorList);
        // Setting this on the adapter lets convert show the check mark on the saved colour.
        colorAdapter.selectedPosition = selectedColorIndex;
        rl.setAdapter(colorAdapter);

        colorAdapter.setItemClickListener(new MultiItemTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object data, int position, View v) {
                // A tap only moves the selection and previews the colour on the field; nothing is
                // stored until confirm. notifyDataSetChanged redraws every cell so the previous
                // check mark disappears.
                colorAdapter.selectedPosition = position;
                etNickName.setTextColor(Color.parseColor(colorList.get(position)));
                colorAdapter.notifyDataSetChanged();
            }
        });
        if (UserFragment.nickEditUserInfo != null) {
            etNickName.setText(UserFragment.nickEditUserInfo.getNick_name());
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, EditNickNameActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void finish() {
        InputMethodManager manager = ((InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(etNickName.getWindowToken(), 0);
        super.finish();
    }

    /**
     * Single-type adapter; the activity writes its public selectedPosition and convert reads it.
     */
    public static class ColorAdapter extends MultiItemTypeAdapter<String> {

        public int selectedPosition;

        public ColorAdapter(List<String> data) {
            super(data);
            addItemViewDelegate(new ColorDelegate());
        }

        public class ColorDelegate extends ItemViewDelegate<String, ItemTextColorLayoutBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_text_color_layout;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                // Returning true for every item makes ColorDelegate the only view type.
                return true;
            }

            @Override
            public void convert(MultiItemTypeAdapter.ViewHolder holder, String item, int position) {
                // The check image appears only on the selected cell. Color.parseColor throws on a
                // string it cannot parse, so every color_list entry must be a valid colour string.
                if (position == selectedPosition) {
                    binding.confirmImage.setVisibility(View.VISIBLE);
                } else {
                    binding.confirmImage.setVisibility(View.GONE);
                }
                binding.colorImage.setImageDrawable(new ColorDrawable(Color.parseColor(item)));
            }
        }
    }
}
