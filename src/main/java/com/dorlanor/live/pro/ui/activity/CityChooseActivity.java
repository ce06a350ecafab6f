/*
 * Shows a city picker: a vertical list whose first row is a grid of hot cities taken from the
 * local cities list, followed by one row per entry of the static CityBeen.cityBeens. Letter group
 * headers are painted over the list by an item decoration, and a SortView letter index moves the
 * list to a group. Adapter position 0 is always the header, so a city row at adapter position p
 * reads cityBeens.get(p - 1) in the adapter, the decoration and the click handlers alike. Picking
 * a city in either the grid or the list posts a CITY_SELECTED EventBusMsg carrying its name on
 * EventBus and finishes the activity.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.CityBeen;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.SortView;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityChooseActivity extends AppCompatActivity {
    /**
     * Filled by the view binder when ButterKnife.bind runs in onCreate; it holds the header row
     * plus one row per city.
     */
    @Bind(R.id.city_rl)
    RecyclerView cityRl;

    @Bind(R.id.sort_view)
    SortView sortView;

    /**
     * 城市Item
     */
    public class CityViewHolder extends RecyclerView.ViewHolder {

        private TextView cityNameView; // 城市名称
        /**
         * Made visible only when the city after this row starts a new letter group.
         */
        private View divider;
        public CityViewHolder(View itemView) {
            super(itemView);
            cityNameView = (TextView) itemView.findViewById(R.id.tv_city);
            divider = itemView.findViewById(R.id.line);
        }
    }

    /**
     * 热门城市头部
     */

    public class CityViewHeaderHolder extends RecyclerView.ViewHolder {

        /**
         * The nested grid's adapter is set once, the first time the header row is bound.
         */
        private RecyclerView hotCityList;//热门城市网格

        public CityViewHeaderHolder(View itemView) {
            super(itemView);
            hotCityList = (RecyclerView) itemView.findViewById(R.id.rl_hot);// 热门城市
        }
    }

    /**
     * 热门城市Item
     */

    public class CityViewHeaderItemHolder extends RecyclerView.ViewHolder {

        private TextView hotCityView;//热门城市

        public CityViewHeaderItemHolder(View itemView) {
            super(itemView);
            hotCityView = (TextView) itemView.findViewById(R.id.tv_hot_city);// 热门城市
        }
    }

    public class CityItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Height in pixels of one letter header, used both for the gap reserved above a group's
         * first row and for the strip painted into that gap.
         */
        public int headerHeight = ScreenUtils.dp2px(CityChooseActivity.this, 40);// 分组高度

        private Paint textPaint;

        public CityItemDecoration() {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(ScreenUtils.dp2px(CityChooseActivity.this, 16));
            textPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Reserves headerHeight above a city row only when its CityBeen is flagged isNewLetter;
         * for example the row at index 5 checks cityBeens.get(4). The header row and rows inside a
         * group get no gap.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) { // 头部
                outRect.top = 0;
            } else if (CityBeen.cityBeens.get(position - 1).isNewLetter) {
                outRect.top = headerHeight;
            } else {
                outRect.top = 0;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();
            for (int layoutPos = 0; layoutPos < count; layoutPos++) {
                View view = parent.getChildAt(layoutPos);
                int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition > 0) { // not the header, nor a row being removed (no position)
                    CityBeen contactBean = CityBeen.cityBeens.get(adapterPosition - 1);
                    String title = contactBean.firstLetter;
                    int viewBottom = view.getBottom();
                    int top = Math.max(headerHeight, view.getTop());
                    // When the next city starts a new letter and this row's bottom is above the
                    // clamped top, the strip follows the row's bottom so the next header pushes
                    // the pinned one out. Example with headerHeight 120: a row at top -50 and
                    // bottom 80 gives top max(120, -50) = 120, then 80, so the strip spans -40 to
                    // 80. The index check keeps the read of cityBeens.get(adapterPosition) inside
                    // the list.
                    if (adapterPosition - 1 < state.getItemCount() - 2 && CityBeen.cityBeens.get(adapterPosition).isNewLetter) {// 即将和下个Header相撞
                        if (viewBottom < top)
                            top = viewBottom;
                    }
                    // Only the pinned strip and each group's own first row are painted; other rows
                    // would just repaint the same pinned strip.
                    if (top <= headerHeight || contactBean.isNewLetter) {// 避免多余绘制
                        drawHeader(c, view, title, top);
                    }
                }
            }
        }

        private void drawHeader(Canvas c, View view, String title, int top) {
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the text vertically in the strip: strip middle (top - headerHeight / 2, in
            // integer division) plus half the text height, minus descent, gives the baseline.
            float baseline = top - headerHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
            // One paint is shared, so it is switched to white for the background and back to black
            // for the letter, which is drawn 20 px from the left.
            textPaint.setColor(Color.WHITE);
            c.drawRect(new Rect(view.getLeft(), top - headerHeight, view.getWidth(), top), textPaint);
            textPaint.setColor(Color.BLACK);
            c.drawText(title, 20, baseline, textPaint);
        }
    }

    /**
     * Hot cities for the header grid only, filled in loadCities and read by HeaderItemAdapter; it
     * is separate from CityBeen.cityBeens.
     */
    private List<CityBeen> cities = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        // Binding has to come before loadCities, which uses sortView and cityRl right away.
        ButterKnife.bind(this);
        loadCities();
    }

    private void loadCities() {
        // Must run before setLetters and setAdapter, since they and the decoration read CityBeen's
        // static letters, lettersBeans and cityBeens.
        CityBeen.getCityList();// 加载下面用到的城市列表

        // The same eight hot cities are added either way, with names picked by the language check.
        if (ActivityUtils.isChineseLanguage(this)) {
            cities.add(new CityBeen("北京"));
            cities.add(new CityBeen("上海"));
            cities.add(new CityBeen("深圳"));
            cities.add(new CityBeen("重庆"));
            cities.add(new CityBeen("杭州"));
            cities.add(new CityBeen("广州"));
            cities.add(new CityBeen("天津"));
            cities.add(new CityBeen("成都"));

        } else {
            cities.add(new CityBeen("Beijing"));
            cities.add(new CityBeen("Shanghai"));
            cities.add(new CityBeen("Shenzhen"));
            cities.add(new CityBeen("Chongqing"));
            cities.add(new CityBeen("Hangzhou"));
            cities.add(new CityBeen("Guangzhou"));
            cities.add(new CityBeen("Tianjin"));
            cities.add(new CityBeen("Chengdu"));
        }
        sortView.setLetters(CityBeen.letters);

        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(this);
        cityLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cityRl.setLayoutManager(cityLayoutManager);
        // Final copy so the anonymous letter listener below can capture the layout manager.
        final LinearLayoutManager layoutManager = cityLayoutManager;
        cityRl.addItemDecoration(new CityItemDecoration());
        cityRl.setAdapter(new CityAdapter());

        sortView.setOnSelectLetterChangeListener(new SortView.SelectLetterChangeListener() {
            @Override
            public void onLetterSelected(int index) {
                // The lettersBeans position is a cityBeens index; the +1 turns it into an adapter
                // position because row 0 is the header, and it is passed to b with offset 0.
                layoutManager.scrollToPositionWithOffset(CityBeen.lettersBeans.get(index).position + 1, 0);
            }
        });
    }

    public class CityAdapter extends RecyclerView.Adapter {
        /**
         * Only position 0 gets this type; every other row uses the type from super.getItemViewType.
         */
        private int headerViewType = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == headerViewType)
                return new CityViewHeaderHolder(View.inflate(parent.getContext(), R.layout.head_city_layout, null));
            else
                return new CityViewHolder(View.inflate(parent.getContext(), R.layout.city_item_layout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (position == 0) {
                CityViewHeaderHolder headerHolder = (CityViewHeaderHolder) holder;
                // The grid's layout manager and adapter are set only on the first bind, so
                // rebinding the header reuses the grid.
                if (headerHolder.hotCityList.getAdapter() == null) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(CityChooseActivity.this, 4);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    headerHolder.hotCityList.setLayoutManager(gridLayoutManager);
                    headerHolder.hotCityList.setAdapter(new HeaderItemAdapter());
                }
            } else {
                CityViewHolder cityViewHolder = (CityViewHolder) holder;
                cityViewHolder.cityNameView.setText(CityBeen.cityBeens.get(position - 1).cityName);
                // True when a next city exists at cityBeens index position. Example: with 10
                // cities getItemCount() is 11, so row 10 is last and 11 <= 10 fails, hiding its divider.
                if (position + 1 <= getItemCount() - 1) {
                    CityBeen currentCity = CityBeen.cityBeens.get(position);
                    if (currentCity.isNewLetter) {
                        cityViewHolder.divider.setVisibility(View.VISIBLE);
                    } else {
                        cityViewHolder.divider.setVisibility(View.GONE);
                    }
                } else {
                    cityViewHolder.divider.setVisibility(View.GONE);
                }
                // The listener captures the position at bind time and posts that city's name.
                cityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CITY_SELECTED, CityBeen.cityBeens.get(position - 1).cityName));
                        finish();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With an empty cityBeens the list holds just the header row.
            return CityBeen.cityBeens.size() + 1;// 头部占一项
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return headerViewType;
            }
            return super.getItemViewType(position);
        }
    }

    /**
     * Feeds the hot-city grid one cell per cities entry; a tap posts the same event as a list row
     * and finishes the activity.
     */
    public class HeaderItemAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CityViewHeaderItemHolder(View.inflate(parent.getContext(), R.layout.city_head_item_layout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CityViewHeaderItemHolder itemHolder = (CityViewHeaderItemHolder) holder;
            itemHolder.hotCityView.setText(cities.get(position).cityName);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CITY_SELECTED, cities.get(position).cityName));
                    finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return cities.size();
        }

    }

    /**
     * Opens the picker from the given context with a plain explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CityChooseActivity.class);
        context.startActivity(intent);
    }
}
