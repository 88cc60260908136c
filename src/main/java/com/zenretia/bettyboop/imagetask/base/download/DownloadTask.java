/*
 * Runs a blocking HTTP GET for the subclass's source address, wraps the status code and body
 * stream in a Response for processResponse, and always disconnects afterwards; subclasses supply
 * only the address and the parsing.
 */
package com.zenretia.bettyboop.imagetask.base.download;

import com.zenretia.bettyboop.imagetask.base.CallbackTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.imagetask.base.http.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches getSource() over HTTP and hands the response to processResponse. An I/O failure goes
 * to handleException, and call() returns null.
 */
public abstract class DownloadTask<T> extends CallbackTask<T> {

    public DownloadTask(TaskCallback<T> callback) {
        super(callback);
    }

    protected abstract String getSource();

    protected abstract T processResponse(Response response);

    @Override
    public T call() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getSource()).openConnection();
            final int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream because getInputStream throws
            // for them; 2xx and 3xx use the normal body.
            final InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return processResponse(new Response(code, stream));
        } catch (IOException e) {
            handleException(e);
            return null;
        } finally {
            if (connection != null) {
                // The connection closes as soon as processResponse returns, so processResponse
                // must read everything it needs from the stream before returning.
                connection.disconnect();
            }
        }
    }
}
