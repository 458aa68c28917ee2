/*
 * Holds one account user's profile: the account id, nickname, gender and two avatar URIs, with
 * plain getters and setters. The fields are public, so they can also be read or set directly
 * without going through these methods.
 */
package com.vivo.hybrid.game.feature.account;

/**
 * openid,头像等属性
 */
public class UserInfoBean {
    /**
     * 账号id
     */
    public String openId;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 性别
     */
    public int gender;
    /**
     * 小头像uri
     */
    public String smallAvatar;
    /**
     * 大头像uri
     */
    public String biggerAvatar;

    /**
     * 获取到大头像uri
     */
    public String getBiggerAvatar() {
        return biggerAvatar;
    }

    /**
     * 性别
     */
    public int getGender() {
        // Returns 0 if setGender was never called, because int fields start at zero; the code
        // gives no meaning to particular values.
        return gender;
    }

    /**
     * 昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * openid
     */
    public String getOpenId() {
        return openId;
    }

    /**
     * 获取小头像uri
     */
    public String getSmallAvatar() {
        return smallAvatar;
    }

    /**
     * 设置大头像uri
     */
    public void setBiggerAvatar(String biggerAvatar) {
        this.biggerAvatar = biggerAvatar;
    }

    /**
     * 设置性别
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * 昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * openid
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 设置小头像uri
     */
    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }
}
