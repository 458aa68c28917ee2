/* Stand-in for the vendor account SDK (not served by any registry): the signed-in user's public profile. */
package com.evmerel.account.oauth;

public class UserInfoResult {
    private final String openid;
    private final String nickname;
    private final String avatar;

    public UserInfoResult(String openid, String nickname, String avatar) {
        this.openid = openid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
