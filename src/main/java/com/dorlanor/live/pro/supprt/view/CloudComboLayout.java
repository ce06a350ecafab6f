/*
 * A compound panel that inflates a fixed layout, has Butter Knife fill its child fields, and shows
 * quota figures whose titles depend on a Mode. Callers chain the setters and then call refresh,
 * which applies the mode, stateEnabled and showLookPlate. Only refresh's PLATE branch attaches
 * click handlers. Those handlers let two tab headers switch a ViewPager page and animate the pager
 * and the look-plate container taller or shorter by expandDistance. The animation state lives in
 * expanded, currentTab and collapseAnimator, and the stored heights serve as the base for each
 * animation step.
 */
package com.dorlanor.live.pro.supprt.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.ComboDetailAdapter;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.ComboPagerAdapter;

/**
 * Extends FrameLayout so the inflated layout attaches directly beneath it. It acts as the single
 * click handler for its own header and look-plate views.
 */
public class CloudComboLayout  extends FrameLayout implements View.OnClickListener {

    @Bind(R.id.tv_all_title)
    TextView tvAllTitle;
    @Bind(R.id.tv_all_content)
    TextView tvAllContent;
    @Bind(R.id.tv_last_title)
    TextView tvLastTitle;
    @Bind(R.id.tv_last_content)
    TextView tvLastContent;
    @Bind(R.id.tv_plate_content)
    TextView tvPlateContent;
    @Bind(R.id.rl_plate)
    RelativeLayout rlPlate;
    @Bind(R.id.tv_time_dead)
    TextView tvTimeDead;
    @Bind(R.id.iv_state)
    ImageView ivState;
    @Bind(R.id.tv_look_plate)
    TextView tvLookPlate;
    @Bind(R.id.rl_look_plate)
    RelativeLayout rlLookPlate;
    @Bind(R.id.tv_dead_line_title)
    TextView tvDeadLineTitle;
    @Bind(R.id.ll_rl)
    LinearLayout llRl;
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.ll_combo_detail)
    LinearLayout llComboDetail;
    @Bind(R.id.rl_combo_detail)
    RelativeLayout rlComboDetail;
    @Bind(R.id.rl_my_combo)
    RecyclerView rlMyCombo;
    @Bind(R.id.tv_combo_content)
    TextView tvComboContent;
    @Bind(R.id.main_container)
    LinearLayout mainContainer;
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.view_gray_line)
    View viewGrayLine;
    @Bind(R.id.tv_combo_use_content)
    TextView tvComboUseContent;
    @Bind(R.id.iv_use_arrow)
    ImageView ivUseArrow;
    @Bind(R.id.ll_combo_use_detail)
    LinearLayout llComboUseDetail;
    /**
     * Read only by refresh; it defaults to STREAM until setMode is called.
     */
    private Mode mode = Mode.STREAM;
    private boolean stateEnabled;
    private boolean showLookPlate = true;
    private LookPlatClickListener lookPlateClickListener;
    /**
     * The same object as this, because View.inflate with a parent attaches the layout and returns
     * that parent.
     */
    private View rootView;
    /**
     * 0 means the detail tab and 1 the usage tab; each equals the ViewPager page index that tab
     * selects.
     */
    private int currentTab = 0;
    /**
     * Set to true only when an expand animation ends and to false when a collapse ends. While an
     * expand runs it is still false, and updateHeights uses it to choose which base height to add
     * to.
     */
    private boolean expanded;
    /**
     * Holds the running collapse animation so a tab switch can cancel it. It is cleared when that
     * animation ends.
     */
    private ValueAnimator collapseAnimator;

    /**
     * Look-plate height captured by refresh in PLATE mode before any expansion, and used as the
     * base while expanding.
     */
    private int lookPlateCollapsedHeight;
    /**
     * Pager and look-plate heights captured at the end of an expand, and used as the base while
     * collapsing.
     */
    private int pagerExpandedHeight;
    private int lookPlateExpandedHeight;
    /**
     * 展开距离
     */
    private int expandDistance;
    @Bind(R.id.tv_can_use_time)
    TextView tvCanUseTime;
    @Bind(R.id.tv_last_can_use_time)
    TextView tvLastCanUseTime;
    @Bind(R.id.iv_third)
    ImageView ivThird;
    @Bind(R.id.iv_second)
    ImageView ivSecond;
    @Bind(R.id.view_cover)
    View viewCover;


    /**
     * Only receives clicks after refresh in PLATE mode with stateEnabled and showLookPlate true,
     * since that is the only place this handler is attached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_plate:
                if (lookPlateClickListener != null) {
                    lookPlateClickListener.onLookPlateClick();
                }
                break;
            case R.id.ll_combo_detail:
                selectComboDetail();
                break;
            case R.id.ll_combo_use_detail:
                selectComboUse();
                break;
        }
    }

    /**
     * Highlights the detail header. Coming from the usage tab, it turns the pager to page 0 and
     * expands if not already open. Tapping the already current tab toggles between expanded and
     * collapsed instead.
     */
    private void selectComboDetail() {
        tvComboContent.setTextColor(getResources().getColor(R.color.blue_4f));
        tvComboUseContent.setTextColor(getResources().getColor(R.color.black_9));
        ivArrow.setImageResource(R.drawable.ic_on3x);
        ivUseArrow.setImageResource(R.drawable.bt_down3x);
        if (currentTab != 0) {
            currentTab = 0;
            vp.setCurrentItem(0);
            // cancel() reports onAnimationEnd synchronously, so the collapse listener has already
            // set expanded to false and cleared collapseAnimator by the next check. The expand
            // then starts from the collapsed base.
            if (collapseAnimator != null) {
                collapseAnimator.cancel();
            }
            if (!expanded) {
                expand();
            }
        } else {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        }
    }

    /**
     * Mirror of selectComboDetail for the usage header and pager page 1.
     */
    private void selectComboUse() {
        tvComboContent.setTextColor(getResources().getColor(R.color.black_9));
        tvComboUseContent.setTextColor(getResources().getColor(R.color.blue_4f));
        ivArrow.setImageResource(R.drawable.bt_down3x);
        ivUseArrow.setImageResource(R.drawable.ic_on3x);
        if (currentTab != 1) {
            currentTab = 1;
            vp.setCurrentItem(1);
            if (collapseAnimator != null) {
                collapseAnimator.cancel();
            }
            if (!expanded) {
                expand();
            }
        } else {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        }
    }

    /**
     * Animates a fraction from 0 to 1 over 500 ms and grows both views by fraction times
     * expandDistance. With expandDistance 420 px at fraction 0.5, the pager height is 210 and the
     * look plate is its collapsed height plus 210. The pager base is 0 here because expanded is
     * still false.
     */
    private void expand() {
        ValueAnimator vaShowDetail = new ValueAnimator();
        vaShowDetail.setFloatValues(0, 1);
        vaShowDetail.setDuration(500);
        vaShowDetail.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // setFloatValues makes the animated value a Float, so this cast holds.
                int deltaH = (int) ((float) animation.getAnimatedValue() * expandDistance);
                updateHeights(deltaH, deltaH);
            }
        });
        vaShowDetail.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Records the final heights so a later collapse subtracts from where this expand
                // actually stopped.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vp.getLayoutParams();
                pagerExpandedHeight = params.height;
                LinearLayout.LayoutParams lookPlateParams = (LinearLayout.LayoutParams) rlLookPlate.getLayoutParams();
                lookPlateExpandedHeight = lookPlateParams.height;
                expanded = true;
            }
        });
        vaShowDetail.start();
    }

    /**
     * Greys both headers and shows both down arrows, then shrinks both views by up to
     * expandDistance from their recorded expanded heights. After a complete expand with
     * expandDistance 420, the pager goes from 420 back to 0.
     */
    private void collapse() {
        tvComboUseContent.setTextColor(getResources().getColor(R.color.black_9));
        tvComboContent.setTextColor(getResources().getColor(R.color.black_9));
        ivArrow.setImageResource(R.drawable.bt_down3x);
        ivUseArrow.setImageResource(R.drawable.bt_down3x);
        ValueAnimator vaShowDetail = new ValueAnimator();
        // Stored so selectComboDetail or selectComboUse can cancel it when the user switches tabs
        // mid-collapse.
        collapseAnimator = vaShowDetail;
        vaShowDetail.setFloatValues(0, 1);
        vaShowDetail.setDuration(500);
        vaShowDetail.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int deltaH = (int) ((float) animation.getAnimatedValue() * expandDistance);
                // expanded stays true during the collapse, so updateHeights subtracts from the
                // expanded base heights.
                updateHeights(-deltaH, -deltaH);
            }
        });
        vaShowDetail.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                expanded = false;
                collapseAnimator = null;
            }
        });
        vaShowDetail.start();
    }

    public CloudComboLayout(@NonNull Context context) {
        this(context, null);
    }

    public CloudComboLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudComboLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before binding, because Butter Knife looks the child ids up
        // inside it.
        rootView = View.inflate(context, R.layout.cloud_combo_layout, this);
        ButterKnife.bind(rootView);
        expandDistance =ScreenUtils.dp2px(getContext(),140);
    }

    /**
     * Applies mode, stateEnabled and showLookPlate as they stand, so it must run after the setters
     * that change them. Setters called afterwards take effect only on the next refresh.
     */
    public void refresh() {
        switch (mode) {
            case STREAM:
                rlLookPlate.setVisibility(GONE);
                tvAllTitle.setText(R.string.purchased_traffic);
                tvLastTitle.setText(R.string.remaining_flow);
                break;
            case PLATE:
                if (stateEnabled) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlLookPlate.getLayoutParams();
                    // Reads the look-plate height from its layout params before anything has
                    // expanded, giving the base that expand grows from.
                    lookPlateCollapsedHeight = params.height;
                    if (showLookPlate) {
                        ivArrow.setImageResource(R.drawable.bt_down3x);
                        ivUseArrow.setImageResource(R.drawable.bt_down3x);
                        rlLookPlate.setVisibility(VISIBLE);
                        // Click handlers are attached only here, so the tabs and the look-plate
                        // button react only in PLATE mode with both flags true.
                        tvLookPlate.setOnClickListener(this);
                        llComboDetail.setOnClickListener(this);
                        llComboUseDetail.setOnClickListener(this);
                    } else {
                        rlLookPlate.setVisibility(GONE);
                    }
                } else {
                    rlLookPlate.setVisibility(GONE);
                }
                rlPlate.setVisibility(GONE);
                tvAllTitle.setText(R.string.total_capacity);
                tvLastTitle.setText(R.string.remaining_capacity);
                break;
            case LIVE:
                rlLookPlate.setVisibility(GONE);
                rlPlate.setVisibility(GONE);
                tvAllTitle.setText(R.string.total_time);
                tvLastTitle.setText(R.string.time_left);
                break;
        }
        // Set on every refresh, so a title given earlier through setDeadLineTitle is replaced
        // here.
        tvDeadLineTitle.setText(R.string.recent_expiration_time);
        if (stateEnabled) {
            ivState.setVisibility(VISIBLE);
        } else {
            ivState.setVisibility(GONE);
        }
    }

    /**
     * Adds the deltas to bases chosen by expanded: the pager base is 0 while collapsed and
     * pagerExpandedHeight while expanded. The casts require vp to sit in a RelativeLayout and
     * rlLookPlate in a LinearLayout.
     */
    private void updateHeights(int deltaHLookPlate, int deltaHPager) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vp.getLayoutParams();
        if (!expanded) {
            params.height= deltaHPager;
        } else {
            params.height= pagerExpandedHeight + deltaHPager;
        }
        // Assigning the params back makes the view lay out again with the new height on each
        // animation frame.
        vp.setLayoutParams(params);


        LinearLayout.LayoutParams lookPlateParams = (LinearLayout.LayoutParams) rlLookPlate.getLayoutParams();
        if (!expanded) {
            lookPlateParams.height = lookPlateCollapsedHeight + deltaHLookPlate;
        } else {
            lookPlateParams.height = lookPlateExpandedHeight + deltaHLookPlate;
        }
        rlLookPlate.setLayoutParams(lookPlateParams);
    }

    public enum Mode {STREAM, PLATE, LIVE}

    /**
     * Each content setter writes to its view at once and returns this so calls can be chained.
     */
    public CloudComboLayout setAllContent(String allContent) {
        tvAllContent.setText(allContent);
        return this;
    }

    public CloudComboLayout setLastContent(String lastContent) {
        tvLastContent.setText(lastContent);
        return this;
    }

    public CloudComboLayout setTimeDead(String timeDead) {
        tvTimeDead.setText(timeDead);
        return this;
    }

    public CloudComboLayout setDeadLineTitle(String title) {
        tvDeadLineTitle.setText(title);
        return this;
    }

    /**
     * Only stored here; it takes effect when refresh runs.
     */
    public CloudComboLayout setStateEnabled(boolean stateEnabled) {
        this.stateEnabled = stateEnabled;
        return this;
    }

    public CloudComboLayout setShowLookPlate(boolean showLookPlate) {
        this.showLookPlate = showLookPlate;
        return this;
    }

    public CloudComboLayout setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public CloudComboLayout setLookPlatClickListener(LookPlatClickListener lookPlatClickListener) {
        this.lookPlateClickListener = lookPlatClickListener;
        return this;
    }

    /**
     * The tab headers select pages 0 and 1 of this adapter.
     */
    public void setPagerAdapter(ComboPagerAdapter adapter) {
        vp.setAdapter(adapter);
    }

    /**
     * Each call installs a fresh vertical LinearLayoutManager together with the adapter.
     */
    public void setComboDetailAdapter(ComboDetailAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlMyCombo.setLayoutManager(layoutManager);
        rlMyCombo.setAdapter(adapter);
    }

    public interface LookPlatClickListener {
        void onLookPlateClick();
    }

    public void setIvStateResource(int resId) {
        ivState.setImageResource(resId);
    }

    /**
     * Takes a color resource id and resolves it before applying it.
     */
    public void setMainBackgroundColor(int colorRes) {
        mainContainer.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setAllComboCanUseTimeInVideo(float allComboCanUseTimeInVideo) {
        // Divides by 7.5. Results above 60 are shown as whole hours, anything else as whole
        // minutes, truncated. 900 gives 120, shown as 2 hours; 892.5 gives 119, shown as 1 hour;
        // 300 gives 40 minutes; exactly 60 stays in minutes.
        float time = (float) (allComboCanUseTimeInVideo / 7.5);
        String timeStr;
        if (time > 60) {
            timeStr = (int) (time / 60) + "小时" + "的视频";
        } else {
            timeStr = (int) time + "分钟" + "的视频";
        }
        tvCanUseTime.setText(timeStr);
    }

    public void setLastComboCanUseTimeInVideo(float lastComboCanUseTimeInVideo) {
        float time = (float) (lastComboCanUseTimeInVideo / 7.5);
        String timeStr;
        if (time > 60) {
            timeStr = (int) (time / 60) + "小时" + "的视频";
        } else if (time > 0 && time < 1) {
            timeStr = "不足1分钟的视频";
        } else {
            timeStr = (int) time + "分钟" + "的视频";
        }
        tvLastCanUseTime.setText(timeStr);
    }

    public CloudComboLayout setSecondIcon(int secondIcon) {
        ivSecond.setImageResource(secondIcon);
        return this;
    }

    public CloudComboLayout setLastTitle(String lastTitle) {
        tvLastTitle.setText(lastTitle);
        return this;
    }

    public CloudComboLayout setThirdIcon(int thirdIcon) {
        ivThird.setImageResource(thirdIcon);
        return this;
    }

    /**
     * Like setMainBackgroundColor, it expects a color resource id rather than a color value.
     */
    public CloudComboLayout setCoverColor(int color) {
        viewCover.setBackgroundColor(getResources().getColor(color));
        return this;
    }
}
