package com.dalderen.airpodshelper.bean;

import android.graphics.drawable.Drawable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * An app whose notifications can be spoken; stored by LiteOrm in "AppInfo.db". Column names are
 * the field names, which the static get*Name() methods return for where/orderBy strings.
 */
@Table("AppInfo")
public class AppInfo {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String packageName;
    private String label;
    private boolean isSelect;
    /**
     * Loaded from the PackageManager for the list only; never stored.
     */
    @Ignore
    private Drawable icon;

    public static String getIDName() {
        return "id";
    }

    public static String getPackageNameName() {
        return "packageName";
    }

    public static String getIsSelectName() {
        return "isSelect";
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
