/*
 * Holds a finished request's status code and body stream; only the code decides success, and the
 * stream is passed on unread.
 */
package com.zenretia.bettyboop.imagetask.base.http.response;

import java.io.InputStream;

/**
 * An HTTP response: whether it succeeded and its body.
 */
public class Response {

    private final int code;
    private final InputStream stream;

    public Response(int code, InputStream stream) {
        this.code = code;
        this.stream = stream;
    }

    /**
     * True for a 2xx status.
     */
    public boolean isSuccessful() {
        // E.g. 200 and 204 succeed, while 304 and 404 do not, though DownloadTask gives a 304 the
        // normal body stream.
        return code >= 200 && code < 300;
    }

    public InputStream getStream() {
        return stream;
    }
}
