/*
 * Draws the profile tab from the login state stored in PhoneUtils, then refines it with server
 * data. initView wires every entry to onClick and both service grids to openService, and registers
 * with EventBus. initData, onResume, the auth callbacks and EventBus messages all redraw through
 * showUser and showCar, which read PhoneUtils each time. loadUserInfo, which also starts
 * loadServices, fills the static userInfo that showUser prefers for the nick name. Logout clears
 * the stored login, posts LOGOUT and broadcasts a login change, so other screens and this one
 * redraw.
 */
package com.dorlanor.live.pro.ui.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.PorAndName;
import com.dorlanor.live.pro.databinding.FragmentUserBinding;
import com.dorlanor.live.pro.model.TaoServiceBean;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.activity.AboutActivity;
import com.dorlanor.live.pro.ui.activity.GoldMemberActivity;
import com.dorlanor.live.pro.ui.activity.LocalDownloadsActivity;
import com.dorlanor.live.pro.ui.activity.SosDisosActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity;
import com.dorlanor.live.pro.ui.activity.user.EditMyCarNewActivity;
import com.dorlanor.live.pro.ui.activity.user.FlowCardActivity;
import com.dorlanor.live.pro.ui.activity.user.SettingActivity;
import com.dorlanor.live.pro.ui.activity.user.UserSettingActivity;
import com.dorlanor.live.pro.ui.adapter.TaocanAdpter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fourth tab of MainActivity ("mine"): the user's head, nick name and gold membership, the car,
 * the package and life service sections, settings, sharing, about, downloads and logout. Each entry
 * view of fragment_user opens the screen it names.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The last user info answered by getUserInfo; UserSettingActivity compares a new nick name
     * with it.
     */
    public static PorAndName.ResultBean userInfo;
    /**
     * The user info the nick name screen starts from (EditNickNameActivity).
     */
    public static PorAndName.ResultBean nickEditUserInfo;

    /**
     * Null until initView binds it, which is why onResume, the EventBus handler and the server
     * callbacks check it before redrawing.
     */
    private FragmentUserBinding binding;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView() {
        binding = FragmentUserBinding.bind(rootView);
        binding.loginHeadLayout.setOnClickListener(this);
        binding.headImage.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.nickText.setOnClickListener(this);
        binding.goldText.setOnClickListener(this);
        binding.addCarInfoLayout.setOnClickListener(this);
        binding.editImage.setOnClickListener(this);
        binding.carInfoLayout.setOnClickListener(this);
        binding.setLayout.setOnClickListener(this);
        binding.shareLayout.setOnClickListener(this);
        binding.reportLayout.setOnClickListener(this);
        binding.downLayout.setOnClickListener(this);
        binding.tvLogout.setOnClickListener(this);
        // One listener serves both grids: each adapter item is a TaoServiceBean, and its icon name
        // picks the screen to open.
        AdapterView.OnItemClickListener openService = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openService(((TaoServiceBean) parent.getItemAtPosition(position)).getIcon_name());
            }
        };
        binding.taocanGridView.setOnItemClickListener(openService);
        binding.lifeGridView.setOnItemClickListener(openService);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        showUser();
        showCar();
        // Draws from stored values first so the tab shows at once, then asks the server, whose
        // answer redraws through showUser.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return from the screens this tab opens, since they may have changed the
        // stored nick name, head or car; skipped before initView has bound the view.
        if (binding != null) {
            showUser();
            showCar();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAuthSuccess() {
        showUser();
        // A successful auth reloads the server's user info; a failed one only redraws from the
        // stored state.
        loadUserInfo();
    }

    @Override
    public void onAuthFailure() {
        showUser();
    }

    /** Shows the head, nick name, gold membership, the service sections and the login or logout controls. */
    private void showUser() {
        // Each control's visibility is set in both states, so one call fully switches the tab
        // between logged in and logged out.
        boolean login = PhoneUtils.isLogin();
        binding.loginButton.setVisibility(login ? View.GONE : View.VISIBLE);
        binding.tvLogout.setVisibility(login ? View.VISIBLE : View.GONE);
        binding.taocanServiceLayout.setVisibility(login ? View.VISIBLE : View.GONE);
        binding.lifeServiceLayout.setVisibility(login ? View.VISIBLE : View.GONE);
        if (login) {
            String nick = PhoneUtils.getNickName();
            // The server's nick name takes priority over the stored one when it is non-empty;
            // until loadUserInfo answers, the stored one is shown.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getNick_name())) {
                nick = userInfo.getNick_name();
            }
            binding.nickText.setText(nick);
            String color = PhoneUtils.getNickColor(getActivity());
            // An empty colour keeps the current text colour; a non-empty one must be in a form
            // Color.parseColor accepts, such as #RRGGBB, or that call throws.
            if (!TextUtils.isEmpty(color)) {
                binding.nickText.setTextColor(Color.parseColor(color));
            }
            Glide.with(this).load(PhoneUtils.getHeadImg()).error(R.drawable.default_head3x).into(binding.headImage);
            String expire = PhoneUtils.getMemberExpire();
            // With no expiry stored, the plain gold member label shows; otherwise the expiry text
            // replaces it.
            binding.goldText.setText(TextUtils.isEmpty(expire) ? getString(R.string.user_gold_member) : expire);
        } else {
            binding.nickText.setText(R.string.user_not_login);
            binding.headImage.setImageResource(R.drawable.default_head3x);
            binding.goldText.setText(R.string.user_gold_member);
        }
    }

    /** Shows the stored car, or the entry that adds one. */
    private void showCar() {
        // All three must hold: logged in, a bound car, and a non-empty plate number; a bound car
        // without a plate shows the add entry instead.
        if (PhoneUtils.isLogin() && PhoneUtils.isBindCar() && !TextUtils.isEmpty(PhoneUtils.getCarNum())) {
            binding.addCarInfoLayout.setVisibility(View.GONE);
            binding.carInfoContainer.setVisibility(View.VISIBLE);
            binding.cardNumText.setText(PhoneUtils.getCarNum());
            binding.carBrandText.setText(PhoneUtils.getCarName());
            // The xiaojing logo channel uses the car icon and every other channel uses the logo
            // URL; ic_other3x covers both loading and a failed load.
            String icon = "xiaojing".equals(PhoneUtils.getLogoChannel()) ? PhoneUtils.getCarIcon() : PhoneUtils.getLogoUrl();
            Glide.with(this).load(icon).placeholder(R.drawable.ic_other3x).error(R.drawable.ic_other3x).into(binding.carIconImage);
        } else {
            binding.addCarInfoLayout.setVisibility(View.VISIBLE);
            binding.carInfoContainer.setVisibility(View.GONE);
            binding.carNoticeText.setText(R.string.user_add_car);
        }
    }

    /** Asks the app server for the user info (nick name and the rest) and keeps it, and for the user's services. */
    private void loadUserInfo() {
        // A logged-out user gets neither request; showUser hides both service sections in that
        // state.
        if (!PhoneUtils.isLogin()) {
            return;
        }
        // Services are requested alongside the user info, not after it, so the two answers can
        // arrive in either order.
        loadServices();
        ApiUtils.getUserInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes == null || bytes.length == 0) {
                    return;
                }
                try {
                    PorAndName porAndName = new Gson().fromJson(new String(bytes), PorAndName.class);
                    // Both status_code 0 and a non-null result are required; any other answer
                    // leaves the previous userInfo in place.
                    if (porAndName != null && porAndName.getStatus_code() == 0 && porAndName.getResult() != null) {
                        userInfo = porAndName.getResult();
                        // Both statics point at the same object, so a change made through one is
                        // seen through the other.
                        nickEditUserInfo = userInfo;
                        // The answer arrives later; by then the fragment may have lost its view or
                        // been detached.
                        if (binding != null && isAdded()) {
                            showUser();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils.error("getUserInfo failed");
            }
        });
    }

    /** Fills the package and life service grids from the server's list of the user's services. */
    private void loadServices() {
        ApiUtils.getUserServices(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes == null || bytes.length == 0) {
                    return;
                }
                try {
                    JsonObject answer = new Gson().fromJson(new String(bytes), JsonObject.class);
                    JsonObject services = answer.getAsJsonObject("data");
                    // The TypeToken carries the List element type Gson needs to build
                    // TaoServiceBean items.
                    Type list = new TypeToken<List<TaoServiceBean>>() {}.getType();
                    // If ret or data is missing, a call on null throws; the catch below swallows
                    // it and the grids stay unchanged.
                    if (answer.get("ret").getAsInt() == 0 && binding != null && isAdded()) {
                        // Each answer builds new adapters, so a reload replaces the grids'
                        // contents rather than adding to them.
                        binding.taocanGridView.setAdapter(new TaocanAdpter(getActivity(), new Gson().<List<TaoServiceBean>>fromJson(services.get("package"), list)));
                        binding.lifeGridView.setAdapter(new TaocanAdpter(getActivity(), new Gson().<List<TaoServiceBean>>fromJson(services.get("life"), list)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils.error("getUserServices failed");
            }
        });
    }

    /** Opens the screen the app has for a service (by its icon name); a service without one opens nothing. */
    private void openService(String name) {
        // Three icon names map to a CloudType sent as the type extra, and 0 means none of them
        // matched. For example, cloud_storage_space opens CloudTaoCanActivity with TYPE_SPACE,
        // while sos_rescue falls through to SosDisosActivity.
        int cloudType = "cloud_recorder_time".equals(name) ? CloudTaoCanActivity.CloudType.TYPE_TIME
                : "cloud_storage_space".equals(name) ? CloudTaoCanActivity.CloudType.TYPE_SPACE
                : "live_time_pkg".equals(name) ? CloudTaoCanActivity.CloudType.TYPE_LIVE : 0;
        if (cloudType != 0) {
            startActivity(new Intent(getActivity(), CloudTaoCanActivity.class).putExtra("type", cloudType));
        } else if ("sos_rescue".equals(name)) {
            SosDisosActivity.start(getActivity());
        } else if ("flow_service".equals(name)) {
            FlowCardActivity.start(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMsg(EventBusMsg msg) {
        // A message that arrives before initView binds the view is dropped; initData draws the
        // current state anyway.
        if (binding == null) {
            return;
        }
        if (msg.code == EventBusMsg.REFRESH_CAR_INFO || msg.code == EventBusMsg.UPDATE_CAR_NAME) {
            showCar();
        } else if (msg.code == EventBusMsg.LOGIN_SUCCESS) {
            showUser();
            showCar();
            loadUserInfo();
        } else if (msg.code == EventBusMsg.LOGOUT) {
            // The cached server info is cleared so that showUser falls back to the stored values.
            userInfo = null;
            nickEditUserInfo = null;
            showUser();
            showCar();
        } else if (msg.code == EventBusMsg.TYPE_NICK_NAME) {
            // The new name is written into the cached userInfo because showUser prefers that over
            // the stored one; without this step the old name would keep showing.
            if (userInfo != null && msg.data instanceof String) {
                userInfo.setNick_name((String) msg.data);
            }
            showUser();
        } else if (msg.code == EventBusMsg.TYPE_NICK_COLOR || msg.code == EventBusMsg.MSG_37
                || msg.code == EventBusMsg.TYPE_HEAD_IMG) {
            showUser();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getActivity();
        int id = v.getId();
        // Logout, share and about work without a login; every other entry first sends a logged-out
        // user to LoginActivity.
        if (id == R.id.tv_logout) {
            logout();
            return;
        }
        if (id == R.id.lay_share) {
            shareApp();
            return;
        }
        if (id == R.id.lay_about) {
            AboutActivity.start(context);
            return;
        }
        if (!PhoneUtils.isLogin()) {
            LoginActivity.startLogin(context);
            return;
        }
        if (id == R.id.rl_login_head || id == R.id.iv_head || id == R.id.tv_nick) {
            // Refreshes the shared copy so the settings screen starts from the latest server
            // answer.
            nickEditUserInfo = userInfo;
            UserSettingActivity.start(context);
        } else if (id == R.id.tv_gold) {
            GoldMemberActivity.start(context);
        } else if (id == R.id.rl_add_car_info || id == R.id.img_edit || id == R.id.lay_car) {
            // The add entry, the edit icon and the car row all open the same editor with the same
            // false argument.
            EditMyCarNewActivity.start(context, false);
        } else if (id == R.id.lay_set) {
            startActivity(new Intent(context, SettingActivity.class));
        } else if (id == R.id.lay_down) {
            LocalDownloadsActivity.start(context);
        }
    }

    /** Shares the app's name through the system share sheet. */
    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        startActivity(Intent.createChooser(intent, getString(R.string.user_share)));
    }

    /** Clears the stored login and the bound camera, and tells the other screens. */
    private void logout() {
        // showUser and showCar below read PhoneUtils again, so they must run after these setters.
        PhoneUtils.setToken("");
        PhoneUtils.setMirrorImei("");
        PhoneUtils.setUserId("");
        PhoneUtils.setLoginInfo("");
        MyLiveApplication.justLoggedIn = false;
        userInfo = null;
        nickEditUserInfo = null;
        // This fragment is itself subscribed, so its own handler also receives this LOGOUT and
        // redraws.
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.LOGOUT, null));
        // Screens that listen through LocalBroadcastManager rather than EventBus learn of the
        // change through this action.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
        showUser();
        showCar();
    }
}
