/*
 * Sets up process-wide state when the application starts. AppConfig receives this context and the
 * installed version name, one greenDAO session is opened on kfapp.db for BaseActivity's DAO
 * getters, and ARouter is started last. The version helpers return 0 and an empty name when the
 * package lookup fails.
 */
package com.fennefen.kfapp;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fennefen.kfapp.api.AppConfig;

import my.bravito.greendao.DaoMaster;
import my.bravito.greendao.DaoSession;

/**
 * Application base of the kfapp module: opens its greenDAO database, gives AppConfig its
 * preferences and starts ARouter. ManagerApp extends it.
 */
public class KfappApplication extends Application {
    public static final String DB_NAME = "kfapp.db";
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        AppConfig.versionName = getVersionName();
        // DevOpenHelper, greenDAO's development helper, drops and recreates all tables when the
        // schema version rises, so stored rows do not survive such an upgrade.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, DB_NAME).getWritableDb()).newSession();
        ARouter.init(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public String getPackageName2() {
        return getPackageName();
    }

    /**
     * Flags 0 asks only for basic package data, which is all versionCode and versionName need.
     */
    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
