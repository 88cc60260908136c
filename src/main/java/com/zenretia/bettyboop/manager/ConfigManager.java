/*
 * A lazily created singleton whose constructor initialises Parse with the app id and server
 * address from string resources; getConfig then fetches the current remote config through that
 * setup.
 */
package com.zenretia.bettyboop.manager;

import android.content.Context;

import com.parse.Parse;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.main.BettyBoopApplication;

/**
 * Fetches the remote config from the Parse server; Parse is set up once, by the singleton.
 */
public final class ConfigManager {

    private static ConfigManager instance;

    private ConfigManager() {
        // Needs BettyBoopApplication.onCreate to have run first, or the context is null.
        final Context context = BettyBoopApplication.getContext();
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId(context.getString(R.string.parse_app_id))
                .server(context.getString(R.string.parse_server_url))
                .build());
    }

    /**
     * Synchronized so two threads cannot both build an instance and initialise Parse twice.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * A blocking network fetch, so call it off the main thread; failures arrive as ParseException.
     */
    public ParseConfig getConfig() throws ParseException {
        return ParseConfig.get();
    }
}
