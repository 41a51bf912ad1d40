package com.melranix.melranix.YoutubeVideo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the YouTube Data API requests. The body is returned on an HTTP error status
 * too, since callers read the API's "error" object.
 */
public class WebClient {

    public String doGetReq(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            // From 400 upward the body is on the error stream; getInputStream would throw instead.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream gives null when the server sent no body.
            if (in == null) {
                throw new IOException("HTTP " + status + " without a body: " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
