package com.quaralio.allcricketinfo.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Performs a RequestPackage over HttpURLConnection. For GET the encoded parameters go onto the
 * uri's query, for any other method into the request body.
 */
public class HttpManager {

    /**
     * Returns the response body, or null when the request fails: no connection, an error status or
     * an unreadable answer. Callers take null as "Please check network connection".
     */
    public static String getData(RequestPackage p) {
        String uri = p.getUri();
        String params = p.getEncodedParams();
        boolean get = "GET".equalsIgnoreCase(p.getMethod());
        if (get && !params.isEmpty()) {
            uri += (uri.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(uri).openConnection();
            con.setRequestMethod(get ? "GET" : p.getMethod());
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            if (!get) {
                con.setDoOutput(true);
                OutputStream out = con.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            if (con.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
