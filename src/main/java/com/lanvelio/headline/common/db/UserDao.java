/*
 * Keeps the signed-in user as a single UserInfo row through the ORMLite helper. Writes go through
 * create or createOrUpdate, while reads and the login check look up the row whose id is 1, and
 * clearUser empties the table. Every SQLException is caught and dropped, so callers get null,
 * false or a silent no-op instead of an exception.
 */
package com.lanvelio.headline.common.db;

import android.content.Context;

import com.j256.ormlite.table.TableUtils;
import com.lanvelio.headline.module.user.bean.UserInfo;

import java.sql.SQLException;

public class UserDao {
    private Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    public void setUserInfo(UserInfo userInfo) {

        try {
            DatabaseHelper.getHelper(context).getUserDao().create(userInfo);
        } catch (SQLException e) {
            e.getNextException();
        }
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = null;
        try {
            userInfo = DatabaseHelper.getHelper(context).getUserDao().queryForId(1);
        } catch (SQLException e) {
        }
        return userInfo;
    }

    /**
     * Login state is only whether a row with id 1 exists, so a failed query counts as logged out.
     */
    public boolean isLogin() {
        try {
            UserInfo userInfo = DatabaseHelper.getHelper(context).getUserDao().queryForId(1);
            if (userInfo != null) {
                return true;
            }
        } catch (SQLException e) {

        }
        return false;
    }

    public void setUserInfoUpdate(UserInfo userInfo) {
        try {
            DatabaseHelper.getHelper(context).getUserDao().createOrUpdate(userInfo);
        } catch (SQLException e) {
        }
    }

    /**
     * Removes every UserInfo row, after which getUserInfo returns null and isLogin returns false.
     */
    public void clearUser() {
        try {
            TableUtils.clearTable(DatabaseHelper.getHelper(context).getUserDao().getConnectionSource(), UserInfo.class);
        } catch (SQLException e) {

        }

    }

}
