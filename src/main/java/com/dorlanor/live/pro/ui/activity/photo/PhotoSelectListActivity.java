/*
 * Lets the user pick pictures from a list grouped by day and place, and passes the chosen set on
 * as an event. loadPictures reads the "photoSelectLast" limit and the pictures from PictureDao.
 * groupPicturesByDate splits the pictures into days, and appendMomentGroup turns each day into
 * PhotoMomentBean groups with an address label. The adapter reports every selection change, which
 * updates the "selected/limit" counter and the shared selectedPictures set; confirming posts that
 * set as an MSG_26 event.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.PhotoMomentBean;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.PhotoSelectAdapter;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoSelectListActivity extends AppCompatActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rl)
    RecyclerView rl;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Upper bound on selections: it is passed to the adapter and shown after the slash in tvNum,
     * and is 0 when the extra is absent.
     */
    private int selectLimit;
    private PhotoSelectAdapter adapter;

    private PictureDao pictureDao;
    /**
     * Assigned only by the adapter's listener, so it stays null until the first selection change.
     */
    private HashSet<PictureInfo> selectedPictures;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select_list);
        ButterKnife.bind(this);

        initListeners();

        loadPictures();
    }

    private void initListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is posted when no picture is selected, but the screen closes either way.
                if (selectedPictures != null && selectedPictures.size() > 0){
                    EventBusMsg eventBusMsg = new EventBusMsg<>(EventBusMsg.MSG_26, selectedPictures);
                    EventBus.getDefault().post(eventBusMsg);
                }
                finish();
            }
        });
    }

    private void loadPictures() {
        selectLimit = getIntent().getIntExtra("photoSelectLast",0);
        // The '/' character is appended to the string, so a limit of 5 shows "0/5".
        tvNum.setText("0" + '/' + selectLimit);
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        List<PictureInfo> list = pictureDao.findByPictureType();
        // With no pictures, no adapter or listener is set up and the list stays empty.
        if (list != null && list.size() > 0){
            List<PhotoMomentBean> momentList = groupPicturesByDate(list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rl.setLayoutManager(linearLayoutManager);
            adapter = new PhotoSelectAdapter(momentList, this, selectLimit);
            rl.setAdapter(adapter);
            adapter.setSelectionListener(new PhotoSelectAdapter.ItemSelectChangedListener() {
                @Override
                public void onSelectionChanged(HashSet<PictureInfo> pictureInfoHashSet) {
                    // Keeps the adapter's set as it is, so the counter and the posted event both
                    // reflect the adapter's current selection.
                    PhotoSelectListActivity.this.selectedPictures = pictureInfoHashSet;
                    tvNum.setText(pictureInfoHashSet.size() + "/" + selectLimit);
                }
            });
        }
    }

    /**
     * 按照日期分组 存放到PhotoMomentBean的List中
     */
    private List<PhotoMomentBean> groupPicturesByDate(List<PictureInfo> list) {
        // Walks the list in order and expects descending timestamps. A picture between the start
        // of the current group's day and that group's first picture joins the group; an earlier
        // one closes it and opens a new day; a later one matches neither branch and joins no
        // group. For example, D 15:00, D 09:00, D-1 20:00 gives [D 15:00, D 09:00] and [D-1
        // 20:00]. Null or empty input returns null.
        if (list == null || list.isEmpty()) return null;
        //定义集合用来 存放每天的一组照片
        List<PhotoMomentBean> resultGroups = new ArrayList<>();
        //每个分组所在当天的起始时间
        long groupMakerTime = 0;
        //每组照片的第一张
        PictureInfo groupMakerPic = null;

        List<PictureInfo> tempPicGroup = new ArrayList<>();//用来添加的
        for (int i = 0; i < list.size(); i++) {
            PictureInfo picture = list.get(i);
            if (groupMakerPic == null) {
                // The first element of getDayRange becomes the group's lower bound.
                long[] dayRange = TimeUtils.getDayRange(Long.parseLong(picture.timeStamp), 0);
                groupMakerTime = dayRange[0];
                groupMakerPic = picture;
            }


            if (groupMakerTime != 0) {
                if (Long.parseLong(picture.timeStamp) >= groupMakerTime
                        && Long.parseLong(picture.timeStamp) <= Long.parseLong(groupMakerPic.timeStamp)) {

                    //应该放到同组
                    tempPicGroup.add(picture);
                    // The last picture has no successor to close its group, so the open group is
                    // appended here.
                    if (i == list.size() - 1) {
                        appendMomentGroup(resultGroups, tempPicGroup, groupMakerPic);
                    }


                } else if (Long.parseLong(picture.timeStamp) < groupMakerTime) {//不是同一天的

                    //不满足条件 将上一组的照片加入集合
                    appendMomentGroup(resultGroups, tempPicGroup, groupMakerPic);

                    //新分组从当前图片所在当天的起始时间开始算
                    long[] dayRange = TimeUtils.getDayRange(Long.parseLong(picture.timeStamp), 0);

                    //新的一个分组的第一张图
                    groupMakerTime = dayRange[0];
                    tempPicGroup = new ArrayList<>();
                    tempPicGroup.add(picture);
                    // A new group whose first picture is also the last one in the list is appended
                    // at once.
                    if (i == list.size() - 1) {
                        appendMomentGroup(resultGroups, tempPicGroup, picture);
                    }

                    groupMakerPic = picture;

                }
            }

        }
        return resultGroups;
    }

    /**
     * 给每天下的照片分 地点顺序  如：xx市,yy市
     * @param resultGroups 用来存放分组后的集合
     * @param tempPicGroup 一天的照片照片 已经分组
     * @param groupMakerPic 一天的第一张照片 用来设置时间的
     */
    private void appendMomentGroup(List<PhotoMomentBean> resultGroups, List<PictureInfo> tempPicGroup, PictureInfo groupMakerPic) {
        List<PictureInfo> noLocationList = new ArrayList<>();
        int size = tempPicGroup.size();
        int cityAdded = 0, provinceAdded = 0;
        HashSet<String> addressSet = new HashSet<>();
        for (int i = 0; i < size; i++) {
            PictureInfo current = tempPicGroup.get(i);
            // Pictures for which TextUtils.isEmpty holds on provinceName or cityName are moved out of
            // tempPicGroup. Decrementing i and size makes the loop also check the next picture,
            // which has shifted down to index i.
            if (TextUtils.isEmpty(current.provinceName) || TextUtils.isEmpty(current.cityName)){
                tempPicGroup.remove(current);
                noLocationList.add(current);
                --i;
                --size;
            }else {
                // Each located picture is compared with the next one. Same province with different
                // cities adds both city names; different provinces add both province names.
                // cityAdded and provinceAdded keep the other kind out once one kind has been used.
                // For example, cities X and Y in one province give {X, Y}.
                if (i+1 <= size - 1){
                    PictureInfo next = tempPicGroup.get(i+1);
                    if (current.provinceName.equals(next.provinceName)){//同省
                        if (!current.cityName.equals(next.cityName) && !TextUtils.isEmpty(current.cityName) && !TextUtils.isEmpty(next.cityName) && provinceAdded ==0){
                            addressSet.add(current.cityName);
                            addressSet.add(next.cityName);
                            cityAdded = 1;
                        }
                    }else {
                        if (!TextUtils.isEmpty(current.provinceName) && !TextUtils.isEmpty(next.provinceName)&& cityAdded ==0) {
                            addressSet.add(current.provinceName);
                            addressSet.add(next.provinceName);
                            provinceAdded = 1;
                        }
                    }
                }
            }

        }

        // Pictures without a location form their own group with an empty address, added before the
        // located group of the same day. Both groups take their date and timestamp from
        // groupMakerPic.
        if (!noLocationList.isEmpty()){
            PhotoMomentBean gprsMakerPhotoMomentBean = new PhotoMomentBean(TimeUtils.formatChineseDate(Long.parseLong(groupMakerPic.timeStamp)), "", Long.parseLong(groupMakerPic.timeStamp));
            gprsMakerPhotoMomentBean.pictureInfoList.addAll(noLocationList);

            resultGroups.add(gprsMakerPhotoMomentBean);
        }

        if (!tempPicGroup.isEmpty()){
            //处理有xx市，yy市无序
            if (cityAdded == 0 && provinceAdded ==0){
                addressSet.add(tempPicGroup.get(0).cityName);
            }
            // Each name is followed by a space and the names come in HashSet iteration order, so
            // {X, Y} may read "X Y " or "Y X ".
            Iterator<String> iterator = addressSet.iterator();
            String address = "";
            while (iterator.hasNext()){
                address += iterator.next() + " ";
            }
            PhotoMomentBean gprsMakerPhotoMomentBean = new PhotoMomentBean(TimeUtils.formatChineseDate(Long.parseLong(groupMakerPic.timeStamp)), address, Long.parseLong(groupMakerPic.timeStamp));
            gprsMakerPhotoMomentBean.pictureInfoList.addAll(tempPicGroup);

            resultGroups.add(gprsMakerPhotoMomentBean);
        }
    }

    /**
     * The limit travels in the "photoSelectLast" extra that loadPictures reads.
     */
    public static void start(Context context,int photoSelectLast) {
        Intent intent = new Intent(context, PhotoSelectListActivity.class);
        intent.putExtra("photoSelectLast",photoSelectLast);
        context.startActivity(intent);
    }
}
