/*
 * View callbacks for a cloud package screen: the user's purchased plates with their combo usage,
 * combo lists of one combo type, and errors tagged by request.
 */
package com.dorlanor.live.pro.mvp.view;

import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.UserBuyPlateListBeen;
import com.dorlanor.live.pro.ui.activity.cloud_service.UserComboUseInfo;

import java.util.List;

public interface CloudTaoCanActivityView {
    void showPlateList(List<UserBuyPlateListBeen> platePackageBeens, List<UserComboUseInfo> userComboInfos);

    void showError(int tag, String error);

    void showComboList(List<ComboInfoBeen> combos, int comboType);
}
