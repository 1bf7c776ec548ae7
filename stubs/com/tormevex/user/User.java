// Stand-in for the maker's sign-in account, which can't be had here: the user a sign-in saved.
package com.tormevex.user;

public class User {
    private final String openId;
    private final String loginType;
    private final String nickname;
    private final String headImgUrl;

    public User(String openId, String loginType, String nickname, String headImgUrl) {
        this.openId = openId;
        this.loginType = loginType;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
