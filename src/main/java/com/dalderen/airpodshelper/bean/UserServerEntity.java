/*
 * Keeps a user profile as a LiteOrm table row and lets it cross Android component boundaries as a
 * Parcelable. Apart from the integer id, every field is a String. writeToParcel and the Parcel
 * constructor handle the same twelve fields in the same order, and CREATOR ties them together. A
 * field added to one must be added to the other at the same position.
 */
package com.dalderen.airpodshelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("UserServerEntity")
public class UserServerEntity implements Parcelable {

    /**
     * Under AssignType.AUTO_INCREMENT the database assigns id on insert; until then it reads 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String autoid;
    private String city;
    private String gendertype;
    private String nickname;

    private String loginType;
    private String province;
    private String unionid;
    private String username;
    private String year;
    private String headimgurl;
    /**
     * isVip is kept as text, so any check on it compares strings.
     */
    private String isVip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAutoid() {
        return autoid;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGendertype() {
        return gendertype;
    }

    public void setGendertype(String gendertype) {
        this.gendertype = gendertype;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    @Override
    public String toString() {
        return "UserServerEntity{" +
                "id=" + id +
                ", autoid='" + autoid + '\'' +
                ", city='" + city + '\'' +
                ", gendertype='" + gendertype + '\'' +
                ", loginType='" + loginType + '\'' +
                ", nickname='" + nickname + '\'' +
                ", province='" + province + '\'' +
                ", unionid='" + unionid + '\'' +
                ", username='" + username + '\'' +
                ", year='" + year + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", isVip='" + isVip + '\'' +
                '}';
    }

    /**
     * Returns the literal "username", which matches the name of the username field.
     */
    public static String getUserNameName() {
        return "username";
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // nickname is written before loginType, unlike the order in toString. The Parcel
        // constructor reads in this same order, and a mismatch would shift every later string into
        // the wrong field.
        dest.writeInt(this.id);
        dest.writeString(this.autoid);
        dest.writeString(this.city);
        dest.writeString(this.gendertype);
        dest.writeString(this.nickname);
        dest.writeString(this.loginType);
        dest.writeString(this.province);
        dest.writeString(this.unionid);
        dest.writeString(this.username);
        dest.writeString(this.year);
        dest.writeString(this.headimgurl);
        dest.writeString(this.isVip);
    }

    /**
     * Creates an empty entity with null strings and id 0.
     */
    public UserServerEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; it is protected and is
     * reached through CREATOR.
     */
    protected UserServerEntity(Parcel in) {
        this.id = in.readInt();
        this.autoid = in.readString();
        this.city = in.readString();
        this.gendertype = in.readString();
        this.nickname = in.readString();
        this.loginType = in.readString();
        this.province = in.readString();
        this.unionid = in.readString();
        this.username = in.readString();
        this.year = in.readString();
        this.headimgurl = in.readString();
        this.isVip = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<UserServerEntity> CREATOR = new Creator<UserServerEntity>() {
        @Override
        public UserServerEntity createFromParcel(Parcel source) {
            return new UserServerEntity(source);
        }

        @Override
        public UserServerEntity[] newArray(int size) {
            // Returns an array of the given size whose elements are all null.
            return new UserServerEntity[size];
        }
    };
}
