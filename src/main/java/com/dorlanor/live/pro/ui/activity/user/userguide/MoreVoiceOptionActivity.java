/*
 * Shows a list of voice commands. initData parses the embedded commandJson array into OptionBeen
 * key/value pairs in the shared options list. When at least one pair parsed, initOptionList sets up
 * the RecyclerView with a vertical layout, a 20dp item decoration and an OptionAdapter over that
 * list. getLayoutId and getTitleText return the layout and title resources for the base class. rl
 * must already be bound when initData runs, because initOptionList uses it.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.VoiceOptionMirrorBinding;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.ui.activity.CommonTitleBarBaseActivity;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreVoiceOptionActivity extends CommonTitleBarBaseActivity {


    @Bind(R.id.rl)
    RecyclerView rl;
    /**
     * Filled by initData, with entries appended in the JSON array's order, then handed to the
     * adapter in initOptionList.
     */
    private ArrayList<OptionBeen> options = new ArrayList<>();
    /**
     * Holds nine objects. Each has a "key" label and a "value" string of one or more phrases
     * separated by slashes; the value is shown whole and never split.
     */
    String commandJson = "[{\"key\":\"拍照指令\",\"value\":\"拍照上传/我要拍照/抓拍照片\"},\n" +
            "{\"key\":\"录像指令\",\"value\":\"我要录像/抓拍视频/流媒体上传/时空流上传\"},\n" +
            "{\"key\":\"打开电子狗指令\",\"value\":\"打开电子狗/电子狗开启/开启电子狗\"},\n" +
            "{\"key\":\"关闭电子狗指令\",\"value\":\"关闭电子狗/电子狗关闭\"},\n" +
            "{\"key\":\"锁定视频指令\",\"value\":\"锁定视频\"},\n" +
            "{\"key\":\"关闭录音指令\",\"value\":\"关闭声音/不录制声音/关闭录音\"},\n" +
            "{\"key\":\"打开录音指令\",\"value\":\"录制声音/录制音频/打开录音\"},\n" +
            "{\"key\":\"格式化内存卡指令\",\"value\":\"格式化内存卡\"},\n" +
            "{\"key\":\"投诉指令\",\"value\":\"我要投诉\"}]";

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_voice_option;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.Voice_command);
    }

    @Override
    public void initData() {
        LogUtils.error("===json==" + commandJson.toString());
        // Any parse failure, such as a missing "key" or "value" field, is caught and printed.
        // Entries added before the failure stay in options, so the list can end up partly filled.
        try {
            JSONArray array = new JSONArray(commandJson.toString());
            for (int i = 0; i < array.length(); i++) {
                OptionBeen been = new OptionBeen();
                    // The cast assumes every element is an object; a non-object element throws
                    // ClassCastException, which the catch below also absorbs.
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    been.key = jsonObject.getString("key");
                    been.value = jsonObject.getString("value");
                    options.add(been);
            }
            } catch(Exception e){
                e.printStackTrace();
            }
            // The list view is built only when at least one pair parsed; with an empty list the
            // RecyclerView never gets an adapter.
            if(options != null && options.size() >0){
                initOptionList();
            }
    }

    private void initOptionList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);

        // dp2px turns 20dp into pixels for the current density; on a density-3 screen that is
        // 60px.
        CloudItemDecoration itemDecoration = new CloudItemDecoration(ScreenUtils.dp2px(this, 20.0F));
        rl.addItemDecoration(itemDecoration);

        OptionAdapter optionAdapter = new OptionAdapter(options);
        rl.setAdapter(optionAdapter);

    }

    @Override
    public void initViews() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreVoiceOptionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Has a single delegate, so every OptionBeen uses the same row layout.
     */
    public class OptionAdapter extends MultiItemTypeAdapter<OptionBeen> {

        public OptionAdapter(List<OptionBeen> list) {
            super(list);
            addItemViewDelegate(new OptionItemDelegate());
        }

        public class OptionItemDelegate extends ItemViewDelegate<OptionBeen, VoiceOptionMirrorBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.voice_option_mirror;
            }

            @Override
            public boolean isForViewType(OptionBeen item, int position) {
                // Always true, so this one delegate handles every position.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, OptionBeen optionBeen, int position) {

                // binding comes from ItemViewDelegate. The value is wrapped in curly quotation
                // marks, so a value A/B shows as “A/B”.
                binding.tvKey.setText(optionBeen.key);
                binding.tvValue.setText("“" + optionBeen.value + "”");
            }
        }
    }

    /**
     * Plain holder for one parsed command. As a non-static inner class, each instance keeps a
     * reference to the activity.
     */
    public class OptionBeen {

        public String key;
        public String value;

    }

}
