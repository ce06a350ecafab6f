/*
 * Shows a car brand picker: a vertical list of cars from CarInfoBeen, sorted by the uppercase
 * first letter of each brand's pinyin, under a header row holding a five-column grid of fixed
 * popular brands. onCreate loads carList, then initData tags and sorts the cars and builds
 * letterList and letterPositions, then initViews wires the adapter, the letter decoration and the
 * SortView listener. Adapter row 0 is the header and row n shows carList[n - 1], and every index
 * below keeps that offset. Tapping any brand either returns it as a result or opens
 * FillMyCarInfoActivity, chosen by the static requestCode, and then closes the screen.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.Activity;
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
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.CarInfoBeen;
import com.dorlanor.live.pro.supprt.utils.PinyinUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.SortView;
import com.dorlanor.live.pro.ui.activity.user.FillMyCarInfoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CarLogoActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; startForResult sets it and start resets it. A
     * value of -1 makes taps open FillMyCarInfoActivity, and any other value makes taps return the
     * car through setResult.
     */
    public static int requestCode = -1;
    private RecyclerView recyclerView;
    private SortView sortView;
    private String TAG = "CarLogoActivity";
    private List<CarInfoBeen.CarInfo> carList;
    /**
     * Maps each letter to the adapter row of the first car with that letter, already shifted by
     * one for the header row.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    private PinyinComparator pinyinComparator;
    /**
     * Distinct letters in the order they first appear in the sorted carList, so they come out
     * ascending; SortView indexes line up with this list.
     */
    private List<String> letterList;
    private LinearLayoutManager layoutManager;
    private CarInfoBeen.CarInfo selectedCar ;
    /**
     * Filled in initViews and read only when the header's grid is bound, so it must stay in step
     * with HeadAdpter.getItemCount.
     */
    private List<CarInfoBeen.CarInfo> hotCarList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra("requestCode", -1);
        // The views are looked up and carList is loaded before initData runs, because initData
        // sorts carList and passes letters to sortView.
        setContentView(R.layout.activity_car_logo);
        recyclerView = (RecyclerView) findViewById(R.id.rl);
        sortView = (SortView) findViewById(R.id.sortView);
        carList = CarInfoBeen.getCarInfoList();
        initData();
        initViews();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new CarItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CarInfoAdapter());
        sortView.setOnSelectLetterChangeListener(new SortView.SelectLetterChangeListener() {
            @Override
            public void onLetterSelected(int position) {
                // The index SortView reports is looked up in letterList, and the resulting letter
                // in letterPositions, giving a header-adjusted row number.
                layoutManager.scrollToPositionWithOffset(letterPositions.get(letterList.get(position)), 0);
            }
        });

        // This list is fixed by hand and does not come from carList.
        hotCarList.add(new CarInfoBeen.CarInfo("大众",R.drawable.ic_public3x,"ic_public3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("福特",R.drawable.ic_ford3x,"ic_ford3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("本田 ",R.drawable.ic_honda3x,"ic_honda3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("丰田",R.drawable.ic_toyota3x,"ic_toyota3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("别克",R.drawable.ic_buick3x,"ic_buick3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("奥迪",R.drawable.ic_audi3x,"ic_audi3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("现代",R.drawable.ic_modern3x,"ic_modern3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("雪佛兰",R.drawable.ic_chevrolet3x,"ic_chevrolet3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("奔驰",R.drawable.ic_mercedes3x,"ic_mercedes3x"));
        hotCarList.add(new CarInfoBeen.CarInfo("宝马",R.drawable.ic_bmw3x,"ic_bmw3x"));
    }

    private void initData() {
        letterList = new ArrayList<>();
        for (int i = 0; i < carList.size(); i++) {
            CarInfoBeen.CarInfo carInfo = carList.get(i);
            // Takes the first pinyin character and uppercases it; for example a brand whose pinyin
            // starts with "ao" gets "A".
            String substring = PinyinUtils.toPinyin(carInfo.brand).substring(0, 1);
            String letter = substring.toUpperCase();
            // Cars whose initial is not A–Z are not tagged here and keep whatever letters value
            // they already had.
            if (letter.matches("[A-Z]"))
                carInfo.setLetters(letter.toUpperCase());
        }
        pinyinComparator = new PinyinComparator();
        // Collections.sort is stable, so cars that share a letter keep their original relative
        // order.
        Collections.sort(carList, pinyinComparator);
        Collections.sort(letterList, new LetterComparator());
        //列表顶部有一个head view，所以记录的位置要加1
        for (int i = 0; i < carList.size(); i++) {
            // carList is sorted at this point, so the first car seen with each letter is the start
            // of its group; for letters [A, A, B] this gives letterList [A, B] and positions A→1,
            // B→3.
            CarInfoBeen.CarInfo carInfo = carList.get(i);
            if (!letterList.contains(carInfo.letters)) {
                letterList.add(carInfo.letters);
                letterPositions.put(carInfo.letters,i+1);
            }
        }
        sortView.setLetters(letterList);
    }

    public static void start(Context context) {
        CarLogoActivity.requestCode = -1;
        Intent starter = new Intent(context, CarLogoActivity.class);
        context.startActivity(starter);
    }

    /**
     * Stores the code statically before launching so that the click handlers can see it later.
     */
    public static void startForResult(Activity activity,int requestCode){
        CarLogoActivity.requestCode = requestCode;
        Intent starter = new Intent(activity, CarLogoActivity.class);
        starter.putExtra("requestCode", requestCode);
        activity.startActivityForResult(starter,requestCode);
    }

    /**
     * Adapter for the popular-brand grid inside the header row; each cell shows
     * hotCarList[position].
     */
    public class HeadAdpter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HeadItemViewHolder(View.inflate(parent.getContext(), R.layout.head_item_layout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            HeadItemViewHolder itemViewHolder = (HeadItemViewHolder) holder;
            itemViewHolder.nameText.setText(hotCarList.get(position).brand);
            Glide.with(CarLogoActivity.this)
                    .load(hotCarList.get(position).iconId)
                    .into(itemViewHolder.iconView);
            // The handler captures the bound position. In both branches the picker finishes after
            // the choice is handed on.
            itemViewHolder.itemView.setOnClickListener(v -> {
                if (requestCode != -1) {
                    Intent intent = new Intent();
                    // The Serializable cast throws a ClassCastException if CarInfo does not
                    // implement Serializable.
                    intent.putExtra("carInfo", (Serializable) hotCarList.get(position));
                    setResult(requestCode, intent);
                } else {
                    FillMyCarInfoActivity.start(CarLogoActivity.this, hotCarList.get(position));
                }
                CarLogoActivity.this.finish();
            });
        }

        @Override
        public int getItemCount() {
            return hotCarList.size();
        }
    }

    /**
     * Holds the nested RecyclerView that shows the popular-brand grid.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView hotList;

        public HeadViewHolder(View itemView) {
            super(itemView);
            hotList = (RecyclerView) itemView.findViewById(R.id.rl_hot);
        }
    }
    public class HeadItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameText;

        public HeadItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.tv_hot_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_hot_car);
        }
    }

    /**
     * Main list adapter: one header row followed by one row per car, so getItemCount is
     * carList.size() + 1.
     */
    public class CarInfoAdapter extends RecyclerView.Adapter {
        /**
         * The other rows get the default view type from super, which is 0, so the header's type of
         * 1 keeps the two layouts apart.
         */
        private int headViewType = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == headViewType) {
                return new HeadViewHolder(View.inflate(parent.getContext(), R.layout.car_head_layout, null));
            } else {
                return new CarViewHolder(View.inflate(parent.getContext(), R.layout.car_item_layout, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(position == 0){
                HeadViewHolder viewHolder = (HeadViewHolder) holder;
                // A recycled header already has its grid set up; these null checks stop it from
                // being rebuilt on every bind.
                if (viewHolder.hotList.getLayoutManager() == null) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(CarLogoActivity.this,5);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    viewHolder.hotList.setLayoutManager(gridLayoutManager);
                }
                if (viewHolder.hotList.getAdapter() == null) {
                    viewHolder.hotList.setAdapter(new HeadAdpter());
                }
            }else{
                CarViewHolder carViewHolder = (CarViewHolder) holder;
                // The position - 1 offset skips the header row.
                carViewHolder.nameText.setText(carList.get(position-1).brand);
                Glide.with(CarLogoActivity.this)
                        .load(carList.get(position - 1).getIconId(CarLogoActivity.this))
                        .into(carViewHolder.logoImage);
                // Runs for every car row. The car in this row, carList[position - 1], is compared
                // with the next row's car, carList[position], and a change of letter (or the last
                // row) switches from the inner divider to the bottom divider.
                if(!(position==0)){
                    if (position >= carList.size() || !carList.get(position - 1).letters.equals(carList.get(position).letters)) {
                        carViewHolder.line.setVisibility(View.GONE);
                        carViewHolder.lineBottom.setVisibility(View.VISIBLE);
                    } else {
                        carViewHolder.line.setVisibility(View.VISIBLE);
                        carViewHolder.lineBottom.setVisibility(View.GONE);
                    }
                }
                // Same selection rule as the header grid: return the car when a request code is
                // set, otherwise open the fill screen, then finish.
                carViewHolder.itemView.setOnClickListener(v -> {
                    if (requestCode != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("carInfo", (Serializable) carList.get(position - 1));
                        setResult(requestCode, intent);
                    }else{
                        FillMyCarInfoActivity.start(CarLogoActivity.this,carList.get(position-1));
                    }
                    CarLogoActivity.this.finish();
                });

            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return headViewType;
            } else {
                return super.getItemViewType(position);
            }
        }


        @Override
        public int getItemCount() {
            // The extra row is the header at position 0.
            return carList.size() + 1;
        }
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoImage;
        private TextView nameText;
        private LinearLayoutCompat line;
        private LinearLayoutCompat lineBottom;

        public CarViewHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_car_logo);
            nameText = (TextView) itemView.findViewById(R.id.tv_car_name);
            line = (LinearLayoutCompat) itemView.findViewById(R.id.line);
            lineBottom = (LinearLayoutCompat) itemView.findViewById(R.id.line_bottom);
        }
    }

    /**
     * Draws the letter group headers. getItemOffsets leaves a gap above the first car of each
     * letter, onDraw paints a band and the letter into that gap, and onDrawOver paints a white
     * letter bar pinned at the top that is pushed up as the next group arrives.
     */
    public class CarItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * These initializers use the enclosing activity for dp-to-px conversion, so the decoration
         * can only be built as an inner instance of that activity.
         */
        private int topHeight = ScreenUtils.dp2px(CarLogoActivity.this, 40);
        private int letterHeight =  ScreenUtils.dp2px(CarLogoActivity.this, 40);
        private int textOffset = 0;
        /**
         * One Paint is shared by every draw call, so each helper sets the colour right before it
         * draws.
         */
        private Paint paint;

        public CarItemDecoration() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize( ScreenUtils.sp2px(CarLogoActivity.this, 16));
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // The first car row always gets a gap because it always starts a group.
            if (pos == 1) {
                outRect.top = topHeight;
            } else if(pos < 2 || pos > state.getItemCount()-1 || carList.get(pos - 1).letters.equals(carList.get(pos - 2).letters)) {
                outRect.top = 0;
            }else{
                outRect.top = topHeight;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = parent.getChildAt(i);
                final int pos = parent.getChildAdapterPosition(child);
                // A negative position is skipped, which keeps the carList index lookups below from
                // running on it.
                if (pos > -1) {
                    if (pos == 1) {
                        drawStickyHeader(c, carList.get(0).letters, child);
                    } else if(pos < 2 || pos > state.getItemCount()-1) {
                    }else if(!carList.get(pos - 1).letters.equals(carList.get(pos - 2).letters)){
                        // Paints the group header for the first car of a new letter, inside the
                        // gap that getItemOffsets reserved above it.
                        drawStickyHeader(c, carList.get(pos - 1).letters, child);
                    }
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {

                View view = parent.getChildAt(i);
                int layoutPos = parent.getChildAdapterPosition(view);
                // The header row and a row being removed (no position) have no car and no letter.
                if(layoutPos <= 0) continue;
                String tag = carList.get(layoutPos- 1).letters;
                int viewTop = view.getTop();
        // Only children whose next car, carList[layoutPos], lies before the last list index are
        // handled here.
        if(layoutPos >= 1 && layoutPos + 1 < carList.size()-1) {
            // 最上面的View触发
            if (i == 0) {
                // 当前位置 与 后一个位置的数据不一致
                if (!tag.equals(carList.get(layoutPos).letters)) {
                    View nextChild = parent.getChildAt(i + 1);
                    int nextTop = nextChild.getTop();
                    // delta is how far the next group's top edge sits below the band two letter
                    // heights from the top of the list.
                    int delta = nextTop - 2 * letterHeight;
                    // 如果下一个置顶布局已经来到了 文字布局区域
                    if (delta <= 0) {
                        // The next group is pushing in, so the pinned bar's bottom moves up with
                        // it. With letterHeight 40 and nextTop 60, delta is -20 and the bar's
                        // bottom is 20, so half of it has slid off the top.
                        drawLetterHeader(c, tag, view, Math.min(delta + letterHeight,letterHeight));
                    } else {
                        // The bar's bottom never rises above letterHeight, but it follows the
                        // view's top while that is lower.
                        drawLetterHeader(c, tag, view, Math.max(viewTop,letterHeight));
                    }
                } else {
                    drawLetterHeader(c, tag, view, Math.max(viewTop,letterHeight));
                }
                continue;
            }
            // For a first-of-group child other than the top one, a full-height bar is drawn once
            // its top has reached the bar area.
            if (layoutPos >= 2&&!carList.get(layoutPos-2).letters.equals(tag)) {
                if(viewTop - letterHeight <= 0)
                    drawLetterHeader(c, tag, view, letterHeight);
            }
        }
            }
        }

        private void drawLetterHeader(Canvas c, String string, View view, int bottom) {
            final Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            paint.setColor(Color.parseColor("#FFFFFF"));
            c.drawRect(0,bottom - letterHeight, view.getWidth(),bottom,paint);
            // Puts the text baseline at the vertical centre of the bar: bottom minus half the bar
            // height, plus half the font height, minus the descent. This uses integer arithmetic.
            float y = (bottom - letterHeight / 2) + ((fmi.descent - fmi.ascent) / 2) - fmi.descent;
            paint.setColor(Color.parseColor("#000000"));
            c.drawText(string,20,y,paint);
        }

        private void drawStickyHeader(Canvas canvas,String letter,View view){
            final Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            paint.setColor(Color.parseColor("#f0f0f0"));
            // Fills the band from topHeight to letterHeight above the row's top, inside the gap
            // reserved by getItemOffsets.
            canvas.drawRect(0, view.getTop() - topHeight,view.getWidth(), view.getTop()-letterHeight, paint);
            paint.setColor(Color.parseColor("#000000"));
            canvas.drawText(letter,
                            20,
                            view.getTop() - (topHeight - textOffset) / 2  + ((fmi.descent - fmi.ascent) / 2) - fmi.descent,
                            paint);

            paint.setColor(Color.parseColor("#d0d0d0"));
            // A thin divider is drawn along the row's top edge under the band.
            canvas.drawLine(0,view.getTop(),view.getWidth(),view.getTop(),paint);

        }
    }

    /**
     * Orders cars by their letters string only; it throws a NullPointerException if a car was
     * never given a letter.
     */
    public class PinyinComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareCarLetters((CarInfoBeen.CarInfo) o1, (CarInfoBeen.CarInfo) o2);
        }

        public int compareCarLetters(CarInfoBeen.CarInfo o1, CarInfoBeen.CarInfo o2) {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }

    /**
     * Plain String order for letters.
     */
    public class LetterComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareLetters((String) o1, (String) o2);
        }

        public int compareLetters(String o1, String o2) {
            return o1.compareTo(o2);
        }
    }

}
