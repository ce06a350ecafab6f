/*
 * Wraps a status code and a list of ResultBean entries. Each entry holds one published video's
 * author, file and thumbnail names, counts and position values. Only result has a getter, so
 * status_code is stored but not exposed here.
 */
package com.dorlanor.live.pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The hot public videos (getPubCloudVideoByHot).
 */
public class HotVideo implements Serializable {
    private int status_code;
    /**
     * Null until filled, so callers check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Static nested, so it can be built and serialised without a HotVideo instance. It has to be
     * Serializable as well, or serialising the outer list throws NotSerializableException.
     */
    public static class ResultBean implements Serializable {
        private String image_id;
        private String nickname;
        private String head;
        private String content;
        private String file_name;
        private String thumb_name;
        private String from;
        private int type;
        /**
         * A long, so values above 2^31 - 1 fit.
         */
        private long pub_time;
        private int comment;
        private int like;
        private int is_hot;
        private int played;
        /**
         * The elements are boxed Doubles, so an element may be null, and unboxing a null element
         * throws NullPointerException.
         */
        private List<Double> posData;

        public String getImage_id() {
            return image_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getContent() {
            return content;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getThumb_name() {
            return thumb_name;
        }

        public void setThumb_name(String thumb_name) {
            this.thumb_name = thumb_name;
        }

        public String getFrom() {
            return from;
        }

        public int getType() {
            return type;
        }

        public long getPub_time() {
            return pub_time;
        }

        public int getComment() {
            return comment;
        }

        /**
         * comment, like and is_hot can be changed on an entry in place; played and the other
         * fields have no setter.
         */
        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public int getPlayed() {
            return played;
        }

        public List<Double> getPosData() {
            return posData;
        }
    }
}
