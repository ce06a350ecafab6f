package com.dorlanor.live.pro.mvp.view;

import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.ui.activity.cloud_service.UserComboUseInfo;

import java.util.List;

/**
 * View for the cloud combo screen, showing purchased packages and available combos.
 */
public interface CloudComboActivityView {

    void showPackageList(List<UserBuyPlatePackageBeen> platePackageBeens,List<UserComboUseInfo> userComboInfos);

    /**
     * The SIM card type and ICCID read from a type-0 combo reply.
     */
    void showCardInfo(int cardType, String iccid);

    void showComboList(List<ComboInfoBeen> combos, int comboType);

}
