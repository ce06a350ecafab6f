/*
 * Lists a video's comments with avatar, nickname, time, text, like count and, for replies, the
 * quoted original. Reply and like taps first check PhoneUtils.hasToken(). Without a token, they
 * show one shared login dialog whose confirm opens LoginActivity. Replies open the ReplyDialog,
 * which must be supplied through setReplyDialog before any reply tap. Likes call
 * ApiUtils.likeComment and update the tapped row from the server's answer. addComments appends to
 * the current list and setComments replaces it; both refresh the list.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.VideoCommentEntity;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ReplyDialog;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

public class CommentJurneyAdapter extends BaseAdapter {

    private String       logTag = "CommentListAdapter";
    private List<VideoCommentEntity> comments;

    /**
     * The login dialog is built once here and shared by all rows. The activity is kept for Glide,
     * string lookups and starting the login screen.
     */
    public CommentJurneyAdapter(List<VideoCommentEntity> comments, Activity activity) {
        this.activity = activity;
        this.comments = comments;
        loginDialog = UnBindDeviceDialog.LoginDialogFactory.create(activity);
        loginDialog.setCancelTextColor(R.color.black_2)
                .setCancelBackground(activity.getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(activity.getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                .setGravity(Gravity.CENTER);
        loginDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                LoginActivity.startLoginNeedToMain(activity,false);
            }
        });
    }

    public void setReplyDialog(ReplyDialog replyDialog) {
        this.replyDialog = replyDialog;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (comments != null && comments.size() > 0) ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Final so the click listeners below can capture this position's comment.
        final VideoCommentEntity data = comments.get(position);
        final ViewHolder sharedHolder;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.video_comment_item_layout, null);
            sharedHolder = new ViewHolder(view);
            view.setTag(sharedHolder);
        } else {
            sharedHolder = (ViewHolder) view.getTag();
        }

        LogUtils.error("评论详情==Nickname=11="+data.getNick_name());

        // A null or empty nickname falls back to a fixed display name.
        if(data.getNick_name()==null || "".equals(data.getNick_name())){
            sharedHolder.nicknameText.setText("我在征途");
        }else{
            sharedHolder.nicknameText.setText(data.getNick_name());
        }
        sharedHolder.timeText.setText(data.getCreate_time());
        sharedHolder.contentText.setText(data.getContent());
        sharedHolder.praiseNumText.setText("" + data.getHot());
        LogUtils.error("征途点赞===="+data.getIs_hot());
        // The filled icon follows the total like count: a count of 3 shows it filled, 0 shows the
        // empty one. getIs_hot() is only logged.
        if (data.getHot()>0) {
            sharedHolder.praiseImage.setImageResource(R.drawable.img_like_big);
        } else {
            sharedHolder.praiseImage.setImageResource(R.drawable.img_like_not);
        }



        final ViewHolder shaHolder= sharedHolder;
        LogUtils.error("征途详情=111=Comment_id=="+0+"=" + data.getComment_id());
        LogUtils.error("征途详情=111=data.getHead_img()=="+0+"=" + data.getHead_img());
        // The avatar URL is decoded before loading. DiskCacheStrategy.NONE keeps avatars out of
        // Glide's disk cache, and dontAnimate shows the image without a fade.
        Glide.with(activity).load(ActivityUtils.decodeUrl(data.getHead_img())).error(R.drawable.default_head3x).placeholder(R.drawable.default_head3x).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(shaHolder.headImage);
        // Listeners are set again on every bind so that a recycled row acts on its current item,
        // not on the one it showed before.
        sharedHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.hasToken()) {
                    loginDialog.show();
                }else{
                    // Sets the dialog's reply target fields for this comment before showing it
                    // with the keyboard.
                    replyDialog.replyToId = data.getComment_id();
                    replyDialog.isReply = true;
                    replyDialog.showWithKeyboard();
                }

            }
        });

        sharedHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.hasToken()) {
                    loginDialog.show();
                }else{
                    // Passes the comment id as a string along with this row's views, so the
                    // response can update the count and icon in place.
                    praiseComment(data.getComment_id()+"", shaHolder.praiseNumText, shaHolder.praiseImage);
                }

            }
        });

        // Any value other than 1 hides the quote block. A quoted name gets a trailing colon, e.g.
        // origin name "abc" shows as "abc:", and an empty name uses the same fallback as the
        // nickname.
        if (data.getIs_reply() == 1) {//为1是回复
            sharedHolder.originLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(data.getOrigin_name())){
                sharedHolder.originNameText.setText("我在征途"+ ":");
            }else{
                sharedHolder.originNameText.setText(data.getOrigin_name() + ":");
            }
            sharedHolder.originContentText.setText(data.getOrigin_content());
        } else {
            sharedHolder.originLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Appends into the list object the adapter currently holds, so a list passed in by the caller
     * grows as well.
     */
    public void addComments(List<VideoCommentEntity> list) {
        comments.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row; the holder is stored as the row's tag and
     * reused when the row is recycled.
     */
    public class ViewHolder {
        private View itemView;
        private CircleImageView headImage;
        private TextView nicknameText;
        private TextView timeText;
        private TextView praiseNumText;
        private LinearLayout replyLayout;
        private TextView contentText;
        private TextView originNameText;
        private TextView originContentText;
        private LinearLayout originLayout;
        private LinearLayout praiseLayout;
        private ImageView praiseImage;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            praiseNumText = (TextView) itemView.findViewById(R.id.tv_praise_num);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            originNameText = (TextView) itemView.findViewById(R.id.tv_origin_name);
            originContentText = (TextView) itemView.findViewById(R.id.tv_origin_content);
            originLayout = (LinearLayout) itemView.findViewById(R.id.ll_origin);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            praiseImage = (ImageView) itemView.findViewById(R.id.img_praise);
        }
    }

    /**
     * Stays null until setReplyDialog is called; the reply click dereferences it.
     */
    private ReplyDialog replyDialog;
    private final Activity activity;
    private UnBindDeviceDialog loginDialog;

    /**
     * 点赞评论
     */
    private void praiseComment(String commentId, final TextView praiseNumText, final ImageView praiseImage) {
        // Parses the body as JSON and switches on status_code. A code of 0 takes the new total
        // from "hot", fills the icon and shows a success toast; for example,
        // {"status_code":0,"hot":5} sets the text to "5". Code 27 shows an already-liked toast and
        // 28 a cannot-like-own-comment toast. Other codes change nothing. Parse errors are only
        // printed, and onFailure is empty, so network failures give no feedback.
        ApiUtils.likeComment(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    int apiStatusCode = object.getInt("status_code");
                    switch (apiStatusCode) {

                        case 0:
                            int hot = object.getInt("hot");
                            praiseNumText.setText("" + hot);
                            praiseImage.setImageResource(R.drawable.img_like_big);

                            ToastUtil.makeText(MyLiveApplication.getInstance(), MyLiveApplication.getInstance().getResources().getString(R.string.like_success), 0).show();
                            break;

                        case 27:
                            ToastUtil.makeText(MyLiveApplication.getInstance(), activity.getString(R.string.Can_not_repeat_the_like), 0).show();
                            break;

                        case 28:
                            ToastUtil.makeText(MyLiveApplication.getInstance(), activity.getString(R.string.can_not_praise_yourself), 0).show();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        }, commentId);
    }

    /**
     * Replaces the list reference; later addComments calls append to this new list.
     */
    public void setComments(List<VideoCommentEntity> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }
}
