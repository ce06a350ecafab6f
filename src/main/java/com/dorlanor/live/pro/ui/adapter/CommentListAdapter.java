/*
 * Backs a list of video comments: each row shows the author's nickname, avatar, time, text and
 * like count, plus a quoted original comment when the entry is a reply. Tapping reply or like
 * first checks for a stored token. Without one, it shows a login dialog whose confirm button opens
 * the login screen. With a token, reply fills in and opens the shared ReplyDialog, which must be
 * supplied through setReplyDialog beforehand. Like sends a request, and the response updates the
 * row's count.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.VideoCommentEntity;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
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

public class CommentListAdapter extends BaseAdapter{
    private List<VideoCommentEntity> comments;
    private String tag = CommentListAdapter.class.getSimpleName();
    /**
     * Supplied from outside through setReplyDialog and null until then; the reply click writes its
     * target into it and shows it.
     */
    private ReplyDialog replyDialog;
    /**
     * Built once in the constructor and shared by every row; shown whenever reply or like is
     * tapped with no token.
     */
    private UnBindDeviceDialog loginDialog;

    public void setReplyDialog( ReplyDialog replyDialog){
        this.replyDialog = replyDialog;
    }

    public CommentListAdapter(List<VideoCommentEntity> comments, Activity activity) {
        this.activity = activity;
        this .comments = comments;
        loginDialog = UnBindDeviceDialog.LoginDialogFactory.create(activity);
        loginDialog.setCancelTextColor(R.color.black_2).setCancelBackground(activity.getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(activity.getResources().getDrawable(R.drawable.shape_bottom_right_sys)).setGravity(Gravity.CENTER);
        loginDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                LoginActivity.startLoginNeedToMain(activity,false);
            }
        });
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the list can be attached before
        // data arrives.
        if (comments != null && comments.size() > 0){
            return comments.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Expects a non-null list and an index below getCount().
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the comment, across
        // setComments and addComments.
        return i;
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    public class ViewHolder {
        private View itemView;
        private CircleImageView headImage;
        private TextView nickname;
        private TextView time;
        private TextView praiseNum;
        private LinearLayout replyLayout;
        private TextView content;
        private TextView originName;
        private TextView originContent;
        private LinearLayout originLayout;
        private LinearLayout praiseLayout;

        public ViewHolder(View convertView) {
            itemView = convertView;
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            praiseNum = (TextView) itemView.findViewById(R.id.tv_praise_num);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            originName = (TextView) itemView.findViewById(R.id.tv_origin_name);
            originContent = (TextView) itemView.findViewById(R.id.tv_origin_content);
            originLayout = (LinearLayout) itemView.findViewById(R.id.ll_origin);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise);
        }
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final VideoCommentEntity comment = comments.get(position);
        ViewHolder viewHolder = null;
        // Only a new row is inflated and given a holder; a recycled row already carries its holder
        // as the view tag, which the next line reads back in both cases.
        if (convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.video_comment_item_layout,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.nickname.setText(comment.getNick_name());
        viewHolder.time.setText(comment.getCreate_time());
        viewHolder.content.setText(comment.getContent());
        viewHolder.praiseNum.setText(comment.getHot()+"");
        // These keyed tags record, by reference, which comment the row now shows; the avatar
        // callback and likeComment compare against them when their results arrive.
        viewHolder.praiseNum.setTag(R.id.tv_praise_num, comment);
        viewHolder.headImage.setTag(R.id.iv_head, comment);
        // A final copy so the anonymous callbacks below can reach the holder.
        final ViewHolder finalViewHolder = viewHolder;
        // The image goes through a SimpleTarget, not into(headImage), so Glide never ties the
        // request to the reused ImageView. The keyed tag marks which comment the row shows, and a
        // slow load for an earlier comment is dropped.
        Glide.with(activity).load(ActivityUtils.decodeUrl(comment.getHead_img()))
                .placeholder(R.drawable.default_head3x)
                .error(R.drawable.default_head3x).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
               if (finalViewHolder.headImage.getTag(R.id.iv_head) != comment) {
                   return;
               }
               // Clears any request Glide has tracked on the view before the drawable is set by
               // hand.
               Glide.clear(finalViewHolder.headImage);
               finalViewHolder.headImage.setImageDrawable(resource);
            }
        });

        // Listeners are replaced on every bind so a recycled row acts on its current comment, not
        // the one it was first built for.
        viewHolder.replyLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.hasToken()){
                    loginDialog.show();
               }else {
                    // Marks the dialog as a reply to this comment's id before showing it with the
                    // keyboard.
                    replyDialog.replyToId = comment.getComment_id();
                    replyDialog.isReply = true;
                    replyDialog.showWithKeyboard();
                }
            }
        });

        viewHolder.praiseLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.hasToken()){
                     loginDialog.show();
                }else {
                    // The TextView is captured now. If the row is recycled before the response
                    // arrives, the keyed tag no longer matches and the count is not written.
                    likeComment(comment.getComment_id()+"", finalViewHolder.praiseNum);
                }
            }
        });

        // Both branches set visibility because a recycled row may still show the quoted block from
        // an earlier reply.
        if (comment.getIs_reply() == 1){
            viewHolder.originLayout.setVisibility(View.VISIBLE);
            viewHolder.originName.setText(comment.getOrigin_name());
            viewHolder.originContent.setText(comment.getOrigin_content());
        } else {
            viewHolder.originLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void addComments(List<VideoCommentEntity> comments) {
        // Appends into the list the adapter holds, the same instance given to the constructor or
        // setComments, so the caller's list grows too.
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    private void likeComment(String likeId, final TextView textView){
        // Read when the tap is made; compared by reference when the response arrives.
        final Object boundComment = textView.getTag(R.id.tv_praise_num);
        ApiUtils.likeComment(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The body is decoded with the platform default charset and parsed as one JSON
                    // object carrying status_code.
                    String s = new String(bytes);
                    JSONObject jsonObject = new JSONObject(s);
                    int status_code = jsonObject.getInt("status_code");
                    // Status 0 carries the new total in hot, e.g. {"status_code":0,"hot":12} makes
                    // the label read 12; 27 and 28 only show a toast; any other code does nothing.
                    switch (status_code) {
                        case 0:
                            int hot = jsonObject.getInt("hot");
                            if (textView.getTag(R.id.tv_praise_num) == boundComment) {
                                textView.setText(""+hot);
                            }
                            // The success toast shows even when the row has been recycled and the
                            // label write was skipped.
                            ToastUtil.makeText(MyLiveApplication.getInstance(), MyLiveApplication.getInstance().getResources().getString(R.string.like_success), Toast.LENGTH_SHORT).show();
                            break;
                        case 27:
                            ToastUtil.makeText(MyLiveApplication.getInstance(), activity.getString(R.string.Can_not_repeat_the_like), Toast.LENGTH_SHORT).show();
                            break;
                        case 28:
                            ToastUtil.makeText(MyLiveApplication.getInstance(), activity.getString(R.string.can_not_praise_yourself), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        }, likeId);
    }
    /**
     * Set once in the constructor; used for Glide requests, the login dialog and toast strings.
     */
    private final Activity activity;

    public void setComments(List<VideoCommentEntity> comments){
        // Replaces the reference rather than copying, so later addComments calls append to this
        // new list.
        this.comments = comments;
        notifyDataSetChanged();
    }

}
