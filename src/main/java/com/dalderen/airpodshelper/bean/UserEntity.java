package com.dalderen.airpodshelper.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The signed-in user: filled by fastjson from WeChat's /sns/userinfo answer (openid, nickname, sex,
 * province, city, headimgurl, unionid), completed with the login type and the server's VIP flag, and
 * stored by LiteOrm in "UserEntity.db".
 */
@Table("UserEntity")
public class UserEntity {

    /**
     * Action of the broadcast sent when the user signs in or out.
     */
    public static final String login_out_broadcast = "com.dalderen.airpodshelper.login_out_broadcast";

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String openid;
    private String userid;
    private String nickname;
    /**
     * WeChat sends 1 for male, 2 for female, 0 when unknown.
     */
    private int sex;
    private String province;
    private String city;
    private String headimgurl;
    private String unionid;
    private String loginType;
    /**
     * The server's "isvip" string; "1" means VIP.
     */
    private String isVip;

    /**
     * Column of the openid, for queries; it must change along with the field if the field is
     * renamed.
     */
    public static String getOpendIdName() {
        return "openid";
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public boolean isVip() {
        return "1".equals(isVip);
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
