/*
 * Lists voice commands, each as a command name with its accepted phrases. A fixed JSON array kept
 * in the activity is parsed into OptionBeen entries when the views are set up. The list is shown
 * only if at least one entry was parsed. The inner adapter reads the shared options list directly
 * and binds each entry's key, plus its value in quotes, into one row.
 */
package com.torneren.V3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/xj_recorder/MoreQ3VoiceOptionActivity")
public class MoreQ3VoiceOptionActivity extends AppCompatActivity {
    private TornerenHeadView headView;
    private ImmersionBar immersionBar;
    RecyclerView recyclerView;

    /**
     * Each element has a key naming the command and a value of alternative phrases separated by
     * "/". The newlines between elements are whitespace to the JSON parser and do not change the
     * result.
     */
    String optionsJson = "[{\"key\":\"拍照指令\",\"value\":\"拍照上传/我要拍照/抓拍照片\"},\n" +
            "{\"key\":\"录像指令\",\"value\":\"我要录像/抓拍视频/流媒体上传/时空流上传\"},\n" +
            "{\"key\":\"打开电子狗指令\",\"value\":\"打开电子狗/电子狗开启/开启电子狗\"},\n" +
            "{\"key\":\"关闭电子狗指令\",\"value\":\"关闭电子狗/电子狗关闭\"},\n" +
            "{\"key\":\"锁定视频指令\",\"value\":\"锁定视频\"},\n" +
            "{\"key\":\"关闭录音指令\",\"value\":\"关闭声音/不录制声音/关闭录音\"},\n" +
            "{\"key\":\"打开录音指令\",\"value\":\"录制声音/录制音频/打开录音\"},\n" +
            "{\"key\":\"格式化内存卡指令\",\"value\":\"格式化内存卡\"},\n" +
            "{\"key\":\"投诉指令\",\"value\":\"我要投诉\"}]";

    /**
     * Filled once in initViews before the adapter is attached. The adapter reads it by position.
     */
    private List<OptionBeen> options = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is public, so a subclass can change the layout. initViews must run after
        // setContentView so that findViewById can find head and rl.
        setContentView(getLayoutId());
        initViews();
        initImmersionBar();
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();
        ScreenUtils.setStatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    public int getLayoutId() {
        return R.layout.q3_voice_command_layout;
    }


    public void initViews() {
        headView = (TornerenHeadView) findViewById(R.id.head);
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rl);
        headView.setCenterDetail(getString(R.string.voice_command));
        LogUtils.logDebug("===json==" + optionsJson.toString());
        // A malformed element throws out of the loop, so entries parsed before it are kept and the
        // rest are dropped. The error is only printed.
        try {
            JSONArray jsonArray = new JSONArray(optionsJson.toString());
            for (int i =0;i< jsonArray.length();i++){
                OptionBeen optionBeen = new OptionBeen();
                JSONObject obj = (JSONObject)jsonArray.get(i);
                optionBeen.key = obj.getString("key");
                optionBeen.value = obj.getString("value");
                options.add(optionBeen);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The RecyclerView is set up only when at least one entry parsed; otherwise it is left
        // without an adapter.
        if (options != null && options.size() > 0) {
            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 竖直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CloudItemDecoration itemDecoration =
                new CloudItemDecoration(ScreenUtils.dpToPx(this, 20));
        recyclerView.addItemDecoration(itemDecoration);
        OptionAdapter adapter = new OptionAdapter();
        recyclerView.setAdapter(adapter);
    }

    public class OptionAdapter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with no parent, so it is attached later by the RecyclerView
            // rather than here.
            View view = View.inflate(parent.getContext(), R.layout.voice_option_item_layout, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder)holder;
            OptionBeen optionBeen = options.get(position);
            viewHolder.keyText.setText(optionBeen.key);
            // Phrases are shown wrapped in curly quotes. For example, a value of a/b is shown as
            // “a/b”.
            viewHolder.valueText.setText("“"+optionBeen.value+"”");
        }

        @Override
        public int getItemCount() {
            // The item count comes straight from options, which no longer changes after parsing.
            return options.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView keyText;
        private TextView valueText;
        public ViewHolder(View itemView) {
            super(itemView);
            // Both row views are looked up once per holder and reused each time a new entry is
            // bound.
            keyText = (TextView) itemView.findViewById(R.id.tv_key);
            valueText = (TextView) itemView.findViewById(R.id.tv_value);
        }

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MoreQ3VoiceOptionActivity.class));
    }

    /**
     * Plain holder for one parsed element: key is the command name and value is the
     * slash-separated phrase list.
     */
    public class OptionBeen {
        public String key;
        public String value;
    }
}
