/*
 * Shows the detail of a driving-score summary: a polygon chart of five category averages, a
 * ranking list and a line chart of recent scores. start packs a StatisBean into the intent.
 * onCreate binds the views and draws the polygon from that bean, then fires two asynchronous
 * requests whose success callbacks build the ranking rows and the chart. Ranking rows go into
 * layRank or layMy depending on rank number, and the divider imgFenge is shown only when layMy has
 * rows. Analytics page tracking is paired across onResume and onPause.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.ScoreRank;
import com.dorlanor.live.pro.model.StatisBean;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.View.BrokenLineView;
import com.xj.common_lib.widget.View.PolygonView;
import com.xj.common_lib.widget.application.BaseApplication;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreDetailActivity extends AppCompatActivity {


    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.polygonView)
    PolygonView polygonView;
    @Bind(R.id.brokenLineView)
    BrokenLineView brokenLineView;
    @Bind(R.id.lay_rank)
    LinearLayout layRank;
    @Bind(R.id.lay_my)
    LinearLayout layMy;
    @Bind(R.id.img_fenge)
    ImageView imgFenge;
    /**
     * Summary passed in through start. It is read once, in setupPolygonView.
     */
    private StatisBean statisBean;
    private ImmersionBar immersionBar;
    /**
     * Points for the recent-score chart. loadRecentScores replaces both lists before its request,
     * and index i of one pairs with index i of the other.
     */
    List<String> xValues = new ArrayList<>();
    List<Double> yValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);
        // Binding must come after setContentView and before the setup calls, because those calls
        // use the bound fields polygonView, llBack and rlTitle.
        ButterKnife.bind(this);
        setupPolygonView();
        initBackListener();
        initImmersionBar();
    }

    private void setupPolygonView() {
        // Requires the activity to have been started through start, or with the same "statisBean"
        // extra. getExtras() returns null for an intent without extras.
        statisBean = (StatisBean) getIntent().getExtras().getSerializable("statisBean");
        List<String> data = new ArrayList<>();
        List<Double> valueData = new ArrayList<>();
        // Labels and values are appended in step, so label i describes value i. Keep both lists in
        // the same order when adding or removing a category.
        data.add("疲劳驾驶");
        // A negative average is drawn as zero, e.g. a brake average of -2.5 becomes 0.0. The same
        // clamp applies to each category and to the overall average below.
        if (statisBean.getScore_people_avg() < 0) valueData.add(0.0);
        else valueData.add(statisBean.getScore_people_avg());
        data.add("急减速");
        if (statisBean.getScore_brake_avg() < 0) valueData.add(0.0);
        else valueData.add(statisBean.getScore_brake_avg());
        data.add("超速");
        if (statisBean.getScore_speed_avg() < 0) valueData.add(0.0);
        else valueData.add(statisBean.getScore_speed_avg());
        data.add("急加速");
        if (statisBean.getScore_acc_avg() < 0) valueData.add(0.0);
        else valueData.add(statisBean.getScore_acc_avg());
        data.add("急转向");
        if (statisBean.getScore_turn_avg() < 0) valueData.add(0.0);
        else valueData.add(statisBean.getScore_turn_avg());

        polygonView.setValueData(valueData);
        polygonView.setData(data);
        // The overall average is clamped like the categories, then given to the polygon as its
        // radius value.
        if (statisBean.getScore_avg() < 0) polygonView.setRadiusValue(0.0);
        else polygonView.setRadiusValue(statisBean.getScore_avg());
        polygonView.setCenterIsMin(true);
        polygonView.invalidate();

        // Both requests run asynchronously, so the polygon is set up before either answers. The
        // two callbacks fill separate views, so their order does not matter.
        loadRankList();
        loadRecentScores();
    }

    /**
     * Back only closes this activity. No result is returned to the caller.
     */
    private void initBackListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: the name given to onPageStart must match the one given to onPageEnd
        // in onPause, so both calls refer to the same page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("驾驶评分详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("驾驶评分详情");
    }

    private void initImmersionBar() {
        // Applies the immersive status bar, then lets ImmersionBar adjust rlTitle to it. The bar
        // is kept in a field so that onDestroy can release it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.setupWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // immersionBar is null only if onCreate stopped before initImmersionBar ran.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    /**
     * Stores the bean under the "statisBean" key that setupPolygonView reads back, so the two key
     * strings must stay equal.
     */
    public static void start(Context context, StatisBean statisBean) {
        Intent starter = new Intent(context, ScoreDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("statisBean", statisBean);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Requests the ranking list and adds one row per entry through addRankView. Only a reply whose
     * "ret" is 0 is used. A missing "ret" or malformed JSON throws JSONException, which is only
     * printed, and onFailure does nothing, so on any error the ranking area stays empty.
     */
    public void loadRankList() {
        ConstantUtils.getTravelRank(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                LogUtils.error("行程排名数据:" + new String(responseBody));
                String str = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getInt("ret") == 0) {
                        JSONArray rankArray = jsonObject.optJSONArray("data");
                        // A missing or non-array "data" gives null, so the loop is skipped. A
                        // field missing from an entry falls back to the default of its opt getter.
                        for (int i = 0; rankArray != null && i < rankArray.length(); i++) {
                            JSONObject obj = rankArray.optJSONObject(i);
                            ScoreRank scoreRank = new ScoreRank();
                            scoreRank.setNo(obj.optInt("no"));
                            scoreRank.setName(obj.optString("name"));
                            scoreRank.setScore(obj.optDouble("score"));
                            scoreRank.setSelf(obj.optBoolean("isSelf"));
                            addRankView(scoreRank);
                        }
                        // This is checked after all rows are added. The divider appears only when
                        // at least one entry ranked above 100 landed in layMy.
                        if (layMy.getChildCount() > 0) {
                            imgFenge.setVisibility(View.VISIBLE);
                        } else {
                            imgFenge.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });

    }

    /**
     * Requests recent trip scores and draws them as a line chart, or hides the chart when fewer
     * than three scores arrive.
     */
    private void loadRecentScores() {
        // Fresh lists on each call, so a new load never appends to points from an earlier one.
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
        ConstantUtils.getTravelLast7(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                LogUtils.error("行程最近七次数据:" + new String(responseBody));
                String str = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getInt("ret") == 0) {
                        JSONArray rankArray = jsonObject.optJSONArray("data");
                        LogUtils.error("rankArray====" + (rankArray == null ? 0 : rankArray.length()));
                        LogUtils.error("rankArray====" + rankArray);
                        // The chart needs at least three scores. With zero to two scores, or with
                        // "data" absent, it is hidden instead.
                        if (rankArray != null && rankArray.length() > 2) {
                            for (int i = 0; i < rankArray.length(); i++) {
                                LogUtils.error("rankArray====" + i);
                                // X labels are just the positions "0", "1", ... in chart order.
                                xValues.add(i + "");

                                // scores arrive newest first; the chart is filled oldest first
                                if (rankArray.optDouble(rankArray.length() - 1 - i) < 0) {
                                    yValues.add(0.0);
                                } else {
                                    // The value is rounded through Utils.formatDecimal and parsed
                                    // back to a double. Negatives were already clamped to 0.0, so
                                    // the % 10 steps below always work on non-negative numbers.
                                    yValues.add(Double.parseDouble(Utils.formatDecimal(rankArray.optDouble(rankArray.length() - 1 - i))));
                                }

                                LogUtils.error("yValues====" + rankArray.optDouble(i));

                            }

                            // Y labels start at the decade of the lowest score and step by 10 up
                            // to, but not including, the decade of the highest. Example: min 63.4
                            // and max 87.9 give minLabel 60, maxLabel 80, ySize 2 and labels {60,
                            // 70}. If both scores fall in the same decade, ySize is 0 and the
                            // label array is empty.
                            double yminValue = Collections.min(yValues);
                            double ymaxValue = Collections.max(yValues);
                            int minLabel = ((int) yminValue - ((int) yminValue % 10));
                            int maxLabel = ((int) ymaxValue - ((int) ymaxValue % 10));
                            int ySize = (maxLabel - minLabel) / 10;
                            int labes[] = new int[ySize];
                            for (int i = 0; i < ySize; i++) {
                                labes[i] = minLabel + i * 10;
                            }

                            // Splits the screen width, less a 20dp margin, evenly among the
                            // points. For example, seven scores give each point a seventh of that
                            // width.
                            brokenLineView.setIntervalX((BaseApplication.portraitScreenWidth - dpToPx(20)) / yValues.size());
                            brokenLineView.setIntervalY(dpToPx(20));
                            brokenLineView.setYLables(labes);
                            // The axis minimum equals minLabel.
                            brokenLineView.setMinValueY((int) yminValue - ((int) yminValue % 10));
                            // The axis top is one decade above the highest score's decade, capped
                            // at 100. A max of 87.9 gives 90, and a max of 92 gives 100.
                            if (ymaxValue<90){
                                brokenLineView.setMaxValueY((int) ymaxValue -((int)ymaxValue % 10) + 10 );
                            }else {
                                brokenLineView.setMaxValueY(100);
                            }

                            LogUtils.error("yLablesSize====" + ySize);
                            // The height grows with the label count, at 20dp per label plus 60dp,
                            // so two labels give 100dp.
                            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(20) * ySize + dpToPx(60));

                            brokenLineView.setLayoutParams(layParams);
                            brokenLineView.setXValues(xValues);
                            brokenLineView.setYValues(yValues);
                            brokenLineView.invalidate();
                        } else {
                            brokenLineView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Builds one ranking row. Entries with no of 100 or less go into layRank in the ea colours,
     * and the rest go into layMy in the 6c colours. In layMy, a row that is not the user's own
     * loses its background and gets fixed text sizes. The user's own row shows a marker icon, with
     * a different drawable in each group.
     */
    private void addRankView(ScoreRank scoreRank) {
        // With a null root, the layout_ attributes on the row's root are not applied, so the
        // container's default layout params are used when the row is added.
        View view = LayoutInflater.from(this).inflate(R.layout.score_item_layout, null, false);
        ImageView imgRank = (ImageView) view.findViewById(R.id.img_rank);
        TextView tvPai = (TextView) view.findViewById(R.id.tv_one_pai);
        TextView tvOneName = (TextView) view.findViewById(R.id.tv_one_name);
        TextView tvOneScore = (TextView) view.findViewById(R.id.tv_one_fen);
        TextView tvFenbz = (TextView) view.findViewById(R.id.tv_fen_bz);
        LinearLayout layPaihang = (LinearLayout) view.findViewById(R.id.lay_paihang);

        // The font asset is loaded again for each row. The rank number is set italic in it and the
        // score upright.
        Typeface fontFace = Typeface.createFromAsset(this.getAssets(), "fonts/IMPACT.TTF");
        tvPai.setTypeface(fontFace, Typeface.ITALIC);
        tvOneScore.setTypeface(fontFace);
        tvPai.setText(scoreRank.getNo() + " ");
        tvOneName.setText(scoreRank.getName());
        // A negative score is shown as "0.0", matching the clamp used for the polygon and the
        // chart. Other scores go through Utils.formatDecimal.
        if (scoreRank.getScore() < 0) tvOneScore.setText("0.0");
        else tvOneScore.setText(Utils.formatDecimal(scoreRank.getScore()));
        if (scoreRank.getNo() <= 100) {
            tvPai.setTextColor(getResources().getColor(R.color.tuuyun_xc_ea));
            tvOneName.setTextColor(getResources().getColor(R.color.tuuyun_xc_ea));
            tvOneScore.setTextColor(getResources().getColor(R.color.tuuyun_xc_ea));
            tvFenbz.setTextColor(getResources().getColor(R.color.tuuyun_xc_ea));
            if (scoreRank.isSelf()) {
                imgRank.setImageResource(R.drawable.xcbg_ic_wdpm1);
                imgRank.setVisibility(View.VISIBLE);
            } else {
                imgRank.setVisibility(View.GONE);
            }

            layRank.addView(view);
        } else {
            tvPai.setTextColor(getResources().getColor(R.color.tuuyun_xc_6c));
            tvOneName.setTextColor(getResources().getColor(R.color.tuuyun_xc_6c));
            tvOneScore.setTextColor(getResources().getColor(R.color.tuuyun_xc_6c));
            tvFenbz.setTextColor(getResources().getColor(R.color.tuuyun_xc_6c));
            if (scoreRank.isSelf()) {
                imgRank.setImageResource(R.drawable.xcbg_ic_wdpm);
                imgRank.setVisibility(View.VISIBLE);
            } else {
                imgRank.setVisibility(View.GONE);
                // Only rows that are neither in the top 100 nor the user's own are restyled here,
                // e.g. rank 150 for another user. Rank 150 for the user keeps the layout's
                // background and sizes, and shows the marker.
                layPaihang.setBackground(null);
                tvPai.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvOneName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvOneScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvFenbz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
            layMy.addView(view);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 15dp gives 22.5
     * + 0.5 = 23 px.
     */
    public int dpToPx(int dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * Same rounding, but with scaledDensity, which includes the user's font-size setting.
     */
    public int spToPx(int sp) {
        return (int) (getResources().getDisplayMetrics().scaledDensity * sp + 0.5F);
    }
}
