/*
 * Holds one video comment: hot count, avatar, creation time, content, nickname, self flag, comment
 * id, and the reply fields (is_reply, origin_name, origin_content, is_hot). The only getter with
 * logic is getCreate_time, which turns the stored time string into a short "MM-dd HH:mm" display
 * form using the shared static formatToDate.
 */
package com.dorlanor.live.pro.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoCommentEntity {
    /**
     * These three formatters are static, so every instance shares the same objects; getCreate_time
     * uses only formatToDate from them.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sss'Z'");

    public static SimpleDateFormat formatToDate = new SimpleDateFormat("MM-dd HH:mm");

    public static SimpleDateFormat formatToOriginDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private String Tag = "VideoCommentEntity";
    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    private int hot;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    private String head_img;


    /**
     * Builds its result by first rewriting create_time in place, turning each "Z" into " UTC",
     * then parsing it with a local pattern that ends in a zone field. For example
     * "2017-12-21T13:00:23.612Z" is stored back as "2017-12-21T13:00:23.612 UTC" and formatted as
     * "12-21" plus hour and minute in the default time zone. A second call finds no "Z" left, so
     * the string is unchanged. On a ParseException the stack trace is printed and "" is returned.
     * A null create_time throws a NullPointerException, which is not caught here.
     */
    public String getCreate_time() {
        String time = "";
        // This local format shadows the static field of the same name, so the static pattern plays
        // no part in parsing here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        try {
            create_time = create_time.replace("Z", " UTC");
            Date date = format.parse(create_time);
            time = formatToDate.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String create_time;

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    private int isSelf;

    public String getContent() {

        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    private String nick_name;

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    private int comment_id;

    private int is_reply;  //是否回复0为不回复1为回复

    private String origin_name;//回复人名称

    private String origin_content;

    private int is_hot;

    public int getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }

    public String getOrigin_name() {
        return origin_name;
    }

    public void setOrigin_name(String origin_name) {
        this.origin_name = origin_name;
    }

    public String getOrigin_content() {
        return origin_content;
    }

    public void setOrigin_content(String origin_content) {
        this.origin_content = origin_content;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }
}
