/*
 * Carries a customer's nickname, seat image and member grade as Strings; the class only stores and
 * returns them, performs no validation, and is Serializable so instances can go through Java
 * serialization.
 */
package com.synedex.ecarvideocall.call.data.local.bean.mine;

import java.io.Serializable;

/**
 * 客户信息
 */
public class CustomerInfo implements Serializable {
    //昵称
    private String name;
    //座席图片
    private String seatImg;
    //会员等级
    private String memberGrade;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeatImg() {
        return seatImg;
    }

    public void setSeatImg(String seatImg) {
        this.seatImg = seatImg;
    }

    public String getMemberGrade() {
        return memberGrade;
    }

    public void setMemberGrade(String memberGrade) {
        this.memberGrade = memberGrade;
    }
}
