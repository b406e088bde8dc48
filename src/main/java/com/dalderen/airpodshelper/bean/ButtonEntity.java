/*
 * Describes one button: a title and an optional second-line rich title, each with its own colour
 * and size, plus a background drawable or URL, a selected flag and a type. getVipFunListData
 * builds a fixed list of six entries with the seven-argument constructor.
 */
package com.dalderen.airpodshelper.bean;

import com.dalderen.airpodshelper.R;

import java.util.ArrayList;
import java.util.List;

public class ButtonEntity {

    private String title;

    private String richTitle;

    /**
     * Colours are ARGB ints that default to opaque 0xFF242424. The defaults survive only with the
     * no-argument and four-argument constructors, because the seven-argument one overwrites them.
     */
    private int textColor = 0xFF242424;
    private int richTextColor = 0xFF242424;
    /**
     * Both sizes default to 13 unless the seven-argument constructor passes other values.
     */
    private int titleSize = 13;
    private int richTitleSize = 13;

    private int bgResId;

    private String bgUrl;

    /**
     * isSelect and type are set only by the four-argument constructor or by their setters.
     */
    private boolean isSelect;

    private int type;

    public ButtonEntity() {
    }

    /**
     * Leaves richTitle and bgUrl null, and the colours and sizes at their defaults.
     */
    public ButtonEntity(String title, int bgResId, boolean isSelect, int type) {
        this.title = title;
        this.bgResId = bgResId;
        this.isSelect = isSelect;
        this.type = type;
    }

    /**
     * Leaves isSelect false, type 0 and bgUrl null; every colour and size passed here replaces the
     * field default.
     */
    public ButtonEntity(String title, String richTitle, int textColor, int richTextColor, int titleSize, int richTitleSize, int bgResId) {
        this.title = title;
        this.richTitle = richTitle;
        this.textColor = textColor;
        this.richTextColor = richTextColor;
        this.titleSize = titleSize;
        this.richTitleSize = richTitleSize;
        this.bgResId = bgResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRichTitle() {
        return richTitle;
    }

    public void setRichTitle(String richTitle) {
        this.richTitle = richTitle;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getRichTextColor() {
        return richTextColor;
    }

    public void setRichTextColor(int richTextColor) {
        this.richTextColor = richTextColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getRichTitleSize() {
        return richTitleSize;
    }

    public void setRichTitleSize(int richTitleSize) {
        this.richTitleSize = richTitleSize;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ButtonEntity{" +
                "title='" + title + '\'' +
                ", richTitle='" + richTitle + '\'' +
                ", textColor=" + textColor +
                ", richTextColor=" + richTextColor +
                ", titleSize=" + titleSize +
                ", richTitleSize=" + richTitleSize +
                ", bgResId=" + bgResId +
                ", bgUrl='" + bgUrl + '\'' +
                ", isSelect=" + isSelect +
                ", type=" + type +
                '}';
    }


    /**
     * Returns a new list on every call, so callers may change it freely. Each entry passes 0 for
     * both colours, which replaces the 0xFF242424 defaults, and the second entry has an empty rich
     * title.
     */
    public static List<ButtonEntity> getVipFunListData() {
        List<ButtonEntity> buttonEntities = new ArrayList<>();
        buttonEntities.add(new ButtonEntity("更多电量", "显示方式", 0, 0, 13, 13, R.drawable.battery_50));
        buttonEntities.add(new ButtonEntity("实时收听", "", 0, 0, 13, 13, R.drawable.ear_50));
        buttonEntities.add(new ButtonEntity("语音播报", "应用通知", 0, 0, 13, 13, R.drawable.mic_50));
        buttonEntities.add(new ButtonEntity("任务列表", "中隐藏", 0, 0, 13, 13, R.drawable.eye_50));
        buttonEntities.add(new ButtonEntity("查找耳机", "精准定位", 0, 0, 13, 13, R.drawable.search_50));
        buttonEntities.add(new ButtonEntity("更多权益", "即将上线", 0, 0, 13, 13, R.drawable.huangguan_50));
        return buttonEntities;
    }


}
