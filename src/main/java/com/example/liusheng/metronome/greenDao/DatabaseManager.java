/*
 * Holds one shared greenDAO DaoMaster and DaoSession for the app, both built lazily on first
 * request. getDaoSession asks getDaoMaster for the master, which opens the writable database; it
 * then creates a session that is cached and returned on every later call.
 */
package com.example.liusheng.metronome.greenDao;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.lanvefen.metronome.greendao.gen.DaoMaster;
import com.lanvefen.metronome.greendao.gen.DaoSession;

public class DatabaseManager {

    /**
     * Created eagerly when the class loads, so the private constructor and its call to setup run
     * once.
     */
    private static volatile DatabaseManager INSTANCE = new DatabaseManager();

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Application application;

    private DatabaseManager() {
        setup();
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }


    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // The database is opened with the context from Utils.getApp(), not with the field set by
            // setApplication.
            SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(Utils.getApp(), "JPQ_DB", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Synchronized so that concurrent first callers cannot each create a separate session.
     */
    public synchronized DaoSession getDaoSession() {
        if (this.daoSession == null) {
            if (this.daoMaster == null)
                this.daoMaster = this.getDaoMaster();
            this.daoSession = this.daoMaster.newSession();
        }
        return daoSession;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setup() {
    }

}
