/*
 * Keeps the user's chosen apps in a local LiteOrm database and merges them with the apps the
 * package manager reports. Rows are AppInfo objects looked up by package name. The save variants
 * either wipe the table or replace the row for one package, and the single-app save writes only
 * selected apps. getSelectListNameToString reads the selected rows into a comma-joined string,
 * which synchronizeDataByDB uses to mark matching installed apps as selected while it builds a
 * fresh list that is not saved.
 */
package com.dalderen.airpodshelper.utils.dbhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.dalderen.airpodshelper.bean.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppInfoDBHelper {

    /**
     * The database file is named after the entity class, giving AppInfo.db.
     */
    private final String DB_NAME = AppInfo.class.getSimpleName() + ".db";
    private LiteOrm liteOrm;

    /**
     * 特殊列表筛选
     */
    String specialPackName = "com.tencent.mm,com.tencent.mobileqq,com.qzone,com.tencent.mobileqq," +
            "com.android.contacts,com.android.mms,com.sdu.didi.gsui,com.sankuai.meituan.takeoutnew,me.ele";


    public AppInfoDBHelper(Context context) {
        liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        liteOrm.setDebugged(false);
    }

    /**
     * 通过包名查询应用信息
     *
     * @param packName
     * @return
     */
    public AppInfo findDataByPackName(String packName) {
        // Returns null for a null or empty name or when no row matches; if several rows share the
        // name, the first one returned is used.
        AppInfo appInfo = null;
        if (!TextUtils.isEmpty(packName)) {
            List<AppInfo> list = liteOrm.query(new QueryBuilder<>(AppInfo.class)
                    .where(AppInfo.getPackageNameName() + "= ?", packName));

            if (list.size() > 0) {
                appInfo = list.get(0);
            }
        }
        return appInfo;
    }


    /**
     * 获取已选中的数据按id递增排序
     *
     * @return
     */
    public List<AppInfo> findSelectDataListByIdAsc() {
        // Returns only rows whose select flag is stored true, lowest id first; this order is also
        // the order of the joined string built below.
        return liteOrm.query(new QueryBuilder<>(AppInfo.class)
                .where(AppInfo.getIsSelectName()+ "= ?", true)
                .orderBy(AppInfo.getIDName() + " asc"));
    }


    /**
     * 获取所有数据按id递增排序
     *
     * @return
     */
    public List<AppInfo> findDataListByIdAsc() {
        return liteOrm.query(new QueryBuilder<>(AppInfo.class)
                .orderBy(AppInfo.getIDName() + " asc"));
    }


    /**
     * 保存数据
     *
     * @param isDelete 是否删除之前的数据
     * @return
     */
    public long save(List<AppInfo> list, boolean isDelete) {

        // With isDelete the whole table is cleared before inserting, so the list replaces all
        // stored apps.
        if (isDelete) {
            deleteData();
        }
        return save(list);
    }

    /**
     * 保存数据
     *
     * @param list
     * @return
     */
    public long save(List<AppInfo> list) {
        return liteOrm.save(list);
    }

    /**
     * 保存数据
     *
     * @param appInfo
     * @param isDelete 是否通过包名删除之前的数据
     * @return
     */
    public long save(AppInfo appInfo, boolean isDelete) {
        long i;

        // A null app returns -1 without touching the database.
        if (appInfo == null) return -1;

        // Any earlier row for the same package is removed first, so a reselected app is not stored
        // twice.
        if (isDelete && !TextUtils.isEmpty(appInfo.getPackageName())) {
            deleteByPackName(appInfo.getPackageName());
        }

        // An unselected app is not written and 0 is returned, so with isDelete this call acts as
        // an unselect: the old row is removed and nothing replaces it.
        if (appInfo.isSelect()) {
            i = save(appInfo);
        } else {
            i = 0;
        }

        return i;
    }


    /**
     * 保存数据
     *
     * @param appInfo
     * @return
     */
    public long save(AppInfo appInfo) {
        return liteOrm.save(appInfo);
    }


    /**
     * 获取已经选中的数组转字符串,,逗号隔开
     * @return
     */
    public String getSelectListNameToString() {

        List<AppInfo> list = findSelectDataListByIdAsc();

        // No selected rows gives null, not an empty string.
        if (list == null || list.size() == 0) return null;

        StringBuffer buffer = new StringBuffer();

        for (AppInfo app : list) {

            // Rows without a package name are skipped; the select check repeats the query filter.
            if (TextUtils.isEmpty(app.getPackageName()) || !app.isSelect()) continue;
            buffer.append(app.getPackageName());
            buffer.append(",");

        }


        // Drops the trailing comma: apps a and b build "a,b," and return "a,b". If every row was
        // skipped, the result is an empty string.
        if (buffer.length() > 1) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }


    /**
     * 同步数据
     *
     * @param list
     * @return
     */
    public List<AppInfo> synchronizeDataByDB(List<ResolveInfo> list, PackageManager mPm) {

        List<AppInfo> resultList = new ArrayList<>();

        // Null or empty input gives an empty list, and the database is not read.
        if (list == null || list.size() == 0) return resultList;

        String nameList = getSelectListNameToString();


        for (ResolveInfo info : list) {

            AppInfo appInfo = new AppInfo();

            appInfo.setPackageName(info.activityInfo.packageName);
            appInfo.setLabel(info.loadLabel(mPm).toString());
            appInfo.setIcon(info.loadIcon(mPm));

            // Selection is an exact package match against the comma-joined names.
            if (!TextUtils.isEmpty(nameList) && Arrays.asList(nameList.split(",")).contains(appInfo.getPackageName())) {
                appInfo.setSelect(true);
            }

            // Apps whose package name occurs in the special list string are inserted at index 0,
            // so among themselves they end in reverse order: input X (special), Y, Z (special)
            // yields Z, X, Y.
            if (specialPackName.contains(appInfo.getPackageName())) {
                resultList.add(0, appInfo);
            } else {
                resultList.add(appInfo);
            }

        }

        // The list exists only in memory; saving it is up to the caller.
        return resultList;
    }

    /**
     * 删除数据
     *
     * @return
     */
    public int deleteData() {
        return liteOrm.deleteAll(AppInfo.class);
    }


    /**
     * 删除数据
     *
     * @param list
     */
    public void deleteList(List<AppInfo> list) {
        liteOrm.delete(list);
    }


    /**
     * 通过包名删除
     *
     * @param packName
     */
    public void deleteByPackName(String packName) {
        liteOrm.delete(new WhereBuilder(AppInfo.class)
                .where(AppInfo.getPackageNameName() + "= ?", packName));
    }


    /**
     * 关闭数据库
     */
    public void closeDB() {
        if (liteOrm != null) {
            liteOrm.close();
        }
    }
}
