/*
 * Holds a signed-in user's profile and session values, namely ids, nickname, avatars, gender,
 * account, phone number, last sign time and token, as public fields with plain getters and
 * setters.
 */
package com.vivo.minigamecenter.bean;

import com.vivo.minigamecenter.core.utils.NotProguard;

@NotProguard
public class LoginBean {
    public String openId;
    public String nickName; //昵称
    public String smallAvatar;
    public String biggerAvatar;
    public String gender;
    public String account;
    public String phoneNumb;
    /**
     * Stored as a raw long with no conversion anywhere in this class.
     */
    public long lastSignTime;
    /**
     * The only field that toString leaves out.
     */
    public String token;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBiggerAvatar() {
        return biggerAvatar;
    }

    public void setBiggerAvatar(String biggerAvatar) {
        this.biggerAvatar = biggerAvatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getLastSignTime() {
        return lastSignTime;
    }

    public void setLastSignTime(long lastSignTime) {
        this.lastSignTime = lastSignTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhoneNumb() {
        return phoneNumb;
    }

    public void setPhoneNumb(String phoneNumb) {
        this.phoneNumb = phoneNumb;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Prints every field except token; lastSignTime appears unquoted because it is numeric, and
     * null strings print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "openId='" + openId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", smallAvatar='" + smallAvatar + '\'' +
                ", biggerAvatar='" + biggerAvatar + '\'' +
                ", gender='" + gender + '\'' +
                ", account='" + account + '\'' +
                ", phoneNumb='" + phoneNumb + '\'' +
                ", lastSignTime=" + lastSignTime +
                '}';
    }
}
