/*
 * A stateless static call that opens one connection per request and disconnects it in finally, on
 * every return path.
 */
package com.quaralio.allcricketinfo.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Performs a RequestPackage over HttpURLConnection, its encoded parameters on the uri's query.
 */
public class HttpManager {

    /**
     * Returns the response body, or null when the request fails: no connection, an error status or
     * an unreadable answer. Callers take null as "Please check network connection".
     */
    public static String getData(RequestPackage p) {
        String uri = p.getUri();
        String params = p.getEncodedParams();
        // With empty params no "?" is added, so the uri is used as given.
        if (!params.isEmpty()) {
            uri += "?" + params;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(uri).openConnection();
            con.setRequestMethod(p.getMethod());
            // getResponseCode sends the request; integer division keeps only the status class, so
            // 200 and 204 give 2 and reading goes on, while 404 or 500 return null.
            if (con.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1 at the end of the stream, keeping only
            // the n bytes filled each time.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                // Runs after either return and after a caught failure as well, so every call
                // releases its connection.
                con.disconnect();
            }
        }
    }
}
