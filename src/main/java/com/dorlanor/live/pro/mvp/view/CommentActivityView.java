package com.dorlanor.live.pro.mvp.view;

import com.dorlanor.live.pro.bean.VideoCommentEntity;

import java.util.List;

public interface CommentActivityView {

    /**
     * page is passed back with the comment list it belongs to.
     */
    void showComments(List<VideoCommentEntity> comments, String page);

    void showCommentError(int tag);

}
