/*
 * Hosts a LiveFragment inside a toolbar screen and shows its live status on a button. initViews
 * creates the fragment and registers a status listener on it. That listener flips isLiving and
 * swaps the button label between the turn-off and turn-on strings. initViews then adds the
 * fragment into the live_frag container. The toolbar shows the live broadcast title, and its left
 * text closes the screen.
 */
package com.dorlanor.live.pro.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.xj.common_lib.widget.live.LiveFragment;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayerNew;

public class LiveActivity extends BaseActivity {

    private Button liveOptionButton;
    private LiveFragment liveFragment;
    private FrameLayout fragmentContainer;
    /**
     * Set only by the fragment's status callbacks: true after onLiveStart and false after
     * onLiveStop. It stays false until the first callback arrives.
     */
    private boolean isLiving;

    @Override
    public void onToolbarReady(Toolbar toolBar) {
        setCenterText(getResources().getString(R.string.live_broadcast));
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
               finish();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_live;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the portrait case is handled, and it makes the toolbar visible again. A change to
        // landscape leaves the toolbar's visibility as it was.
        if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            toolbar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void initViews() {
        liveOptionButton = (Button)findViewById(R.id.btn_option_live);
        liveFragment = new LiveFragment();
        liveFragment.setStatusChangeListener(new LiveFragment.LiveStatusChangeListener() {


            @Override
            public void onLiveStart() {
                isLiving = true;
                liveOptionButton.setText(R.string.Turn_off_live_broadcast);
            }

            @Override
            public void onLiveStop() {
                isLiving = false;
                liveOptionButton.setText(R.string.Turn_on_live_broadcast);
            }

            @Override
            public void onLiveStateChanged(boolean mPlaySuccess, XJPlayer xjPlayer, XJPlayer xjPlayer1) {

            }

            @Override
            public void onLiveStateChanged(boolean mPlaySuccess, XJPlayer xjPlayer, XJPlayerNew xjPlayerNew) {

            }
        });
        // The listener is set before the fragment is added and committed, so every status callback
        // after attachment finds it in place.
        getSupportFragmentManager().beginTransaction().add(R.id.live_frag, liveFragment).commit();
        liveOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Needs only a Context, and the intent carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LiveActivity.class);
        context.startActivity(starter);
    }
}
