/*
 * Stores the application context in a static field at process start, then copies the shipped
 * sticker packs to storage, logging rather than crashing when the copy fails.
 */
package com.zenretia.bettyboop.main;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zenretia.bettyboop.manager.StorageHelper;

import java.io.IOException;

/**
 * Keeps the application context for code without one and installs the sticker packs.
 */
public class BettyBoopApplication extends Application {

    /**
     * Null until onCreate runs, so static callers such as ConfigManager and PhotoItemFactory need
     * the application to have started.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        try {
            StorageHelper.installPacks(this);
        } catch (IOException e) {
            Log.e("BettyBoopApplication", "Sticker packs not installed", e);
        }
    }
}
