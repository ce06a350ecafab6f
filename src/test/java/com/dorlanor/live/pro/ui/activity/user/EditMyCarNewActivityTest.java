/*
 * Robolectric test of EditMyCarNewActivity rejecting a plate that has no province. The car model
 * arrives over EventBus, the plate field is filled without a province, and the title bar's right
 * button is tapped. The test expects the province-missing toast and expects the screen to stay
 * open.
 */
package com.dorlanor.live.pro.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.model.EditeCar;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.Screens;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The user's car: its model and plate, kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditMyCarNewActivityTest {

    @Test
    public void aPlateWithoutItsProvinceIsNotKept() throws Exception {
        Screens.prepare();
        Screens.signIn();
        // An empty stored plate means the screen opens with no province already filled in.
        PhoneUtils.setCarNum(""); // no plate kept yet
        EditMyCarNewActivity edit = Screens.open(Screens.intent(EditMyCarNewActivity.class));
        EditeCar car = new EditeCar();
        car.setCar_model("X3");
        // Event 140 carries the model "X3", so the model is already set and only the province is
        // left unset.
        EventBus.getDefault().post(new EventBusMsg(140, car)); // the series picked, as SelectCarSysActivity posts it
        ((EditText) edit.findViewById(R.id.tv_select_carnum)).setText("B12345");
        ((CommonTitleBar) edit.findViewById(R.id.title_bar)).rightLayout.performClick();
        // The toast is shown synchronously from the save tap, so no waiting is needed here.
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(Collections.singletonList("车牌省份未选择"), Start.texts(ShadowToast.getLatestToast().getView()));
        // The screen must stay open, since it did not keep the plate.
        assertFalse(edit.isFinishing());
    }
}
