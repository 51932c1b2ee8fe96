/*
 * Holds the running Application in a static field and opens the Room database once in onCreate.
 * Other code reaches both through the static getters, which return null before onCreate has run.
 */
package com.teltezo.yydc;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.mob.MobSDK;
import com.teltezo.yydc.db.AppDatabase;

public class App extends Application {

    private static App my;

    private AppDatabase appDatabase;

    public static App getMy() {
        return my;
    }

    public static App getInstance() {
        return my;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        my = this;
        MobSDK.init(this);
        // allowMainThreadQueries lets the synchronous DAO methods be called from the UI thread
        // without Room throwing.
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, "yydc.db").allowMainThreadQueries().build();
    }
}
