/*
 * Keeps one process-wide ORMLite helper for the headline.db SQLite file and hands out a cached DAO
 * for UserInfo rows. The user table is created when the database is first built. Any version
 * change drops the table and recreates it, so the stored user is lost. Callers reach the instance
 * only through getHelper.
 */
package com.lanvelio.headline.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanvelio.headline.module.user.bean.UserInfo;

import java.sql.SQLException;

/**
 * ORMLite helper holding the single-row user table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "headline.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper instance;
    private Dao<UserInfo, Integer> userDao;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // Storing the application context keeps this static singleton from holding on to the
            // Activity that was passed in.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserInfo.class);
        } catch (SQLException e) {
            // The exception is rethrown unchecked because this override cannot declare
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument ignores errors, so a missing table does not stop the recreate
            // below.
            TableUtils.dropTable(connectionSource, UserInfo.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both build the DAO.
     */
    public synchronized Dao<UserInfo, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(UserInfo.class);
        }
        return userDao;
    }
}
