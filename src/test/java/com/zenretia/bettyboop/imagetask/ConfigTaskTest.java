/*
 * Checks ConfigTask end to end against a running Parse server. It first stores a config parameter
 * through the server's REST config endpoint using the master key. It then starts the task and
 * waits through Outcome for the ParseConfig the task hands back. The server address and
 * application id come from the app's string resources.
 */
package com.zenretia.bettyboop.imagetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseConfig;
import com.zenretia.bettyboop.Async.Outcome;
import com.zenretia.bettyboop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Needs the Parse server that server/start.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTaskTest {

    private static final String MASTER_KEY = "bettyboop-master-key";

    private static void setServerConfig(String key, String value) throws Exception {
        final String server = RuntimeEnvironment.getApplication().getString(R.string.parse_server_url);
        // The resource is joined to config with no separator, so it must end in a slash.
        final HttpURLConnection connection = (HttpURLConnection) new URL(server + "config").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Parse-Application-Id",
                RuntimeEnvironment.getApplication().getString(R.string.parse_app_id));
        connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The JSON is built by concatenation, so key and value must contain no quotes or
            // backslashes. The body has the form {"params":{key:value}}.
            out.write(("{\"params\":{\"" + key + "\":\"" + value + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 means the parameter was not stored, and the test stops here.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void configTaskHandsBackTheServersConfig() throws Exception {
        // nanoTime makes the value differ on every run, so a config left on the server by an
        // earlier run cannot pass.
        final String value = "hello " + System.nanoTime();
        setServerConfig("welcome", value);
        final Outcome<ParseConfig> outcome = new Outcome<>();
        new ConfigTask(outcome).start();
        final Object config = outcome.await();
        // On failure Outcome holds a message string, and using it as the assertion text shows that
        // message.
        assertTrue(String.valueOf(config), config instanceof ParseConfig);
        assertEquals(value, ((ParseConfig) config).getString("welcome"));
    }
}
