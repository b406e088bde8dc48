/*
 * Stores the user record in its own LiteOrm database, named after UserEntity. Lookups go by openid
 * or take the first row of the table. saveSynchronize replaces the row with the same openid, while
 * save with isDelete clears every user row before inserting, which leaves one stored user.
 */
package com.dalderen.airpodshelper.utils.dbhelper;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.dalderen.airpodshelper.bean.UserEntity;

import java.util.List;

public class UserDBHelper {

    private final String DB_NAME = UserEntity.class.getSimpleName() + ".db";
    private LiteOrm liteOrm;


    public UserDBHelper(Context context) {
        liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        liteOrm.setDebugged(false);
    }

    /**
     * 通过openid查询用户信息
     *
     * @param openid
     * @return
     */
    public UserEntity findDataByOpenid(String openid) {
        UserEntity userEntity = null;
        // A null or empty openid returns null without querying; otherwise the first matching row
        // is returned.
        if (!TextUtils.isEmpty(openid)) {
            List<UserEntity> list = liteOrm.query(new QueryBuilder<>(UserEntity.class)
                    .where(UserEntity.getOpendIdName() + "= ?", openid));

            if (list.size() > 0) {
                userEntity = list.get(0);
            }
        }
        return userEntity;
    }
    

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserEntity getUser() {
        // No ordering is applied, so when several rows are stored this code does not fix which one
        // comes first.
        List<UserEntity> list = liteOrm.query(new QueryBuilder<>(UserEntity.class));
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 保存数据
     *
     * @param userEntity
     * @param isDelete   是否删除通过openid删除之前的数据
     * @return
     */
    public long saveSynchronize(UserEntity userEntity, boolean isDelete) {

        // A null user returns -1 before anything is deleted.
        if (userEntity == null) return -1;

        // Without an openid nothing is deleted, so this save can add a second row.
        if (isDelete && !TextUtils.isEmpty(userEntity.getOpenid())) {
            deleteByOpenIdName(userEntity.getOpenid());
        }

        return save(userEntity);
    }


    /**
     * 保存数据
     *
     * @param userEntity
     * @return
     */
    public long save(UserEntity userEntity) {
        return liteOrm.save(userEntity);
    }

    /**
     * 保存数据
     *
     * @param userEntity
     * @param isDelete   是否删除之前的所有数据
     * @return
     */
    public long save(UserEntity userEntity, boolean isDelete) {

        // Deletion runs before the null check, so save(null, true) clears the table and still
        // returns -1.
        if (isDelete) {
            deleteData();
        }

        if (userEntity == null) return -1;

        return save(userEntity);
    }


    /**
     * 删除数据
     *
     * @return
     */
    public int deleteData() {
        return liteOrm.deleteAll(UserEntity.class);
    }


    /**
     * 通过openid 删除
     *
     * @param openId
     */
    public void deleteByOpenIdName(String openId) {
        liteOrm.delete(new WhereBuilder(UserEntity.class)
                .where(UserEntity.getOpendIdName() + "= ?", openId));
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
