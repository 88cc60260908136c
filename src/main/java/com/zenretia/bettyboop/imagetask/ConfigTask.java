/*
 * Fetches the config from the ConfigManager singleton on a background thread through CallbackTask
 * and hands it to the callback; an exception from getConfig becomes a MessageError.
 */
package com.zenretia.bettyboop.imagetask;

import com.zenretia.bettyboop.manager.ConfigManager;
import com.zenretia.bettyboop.imagetask.base.CallbackTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.parse.ParseConfig;

public class ConfigTask extends CallbackTask<ParseConfig> {

    public ConfigTask(TaskCallback<ParseConfig> callback) {
        super(callback);
    }

    public ParseConfig loadConfig() throws Exception {
        return ConfigManager.getInstance().getConfig();
    }

    @Override
    public ParseConfig call() throws Exception {
        return loadConfig();
    }
}
