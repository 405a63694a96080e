/*
 * Holds one request's method (GET unless set), its uri and a parameter map that keeps insertion
 * order, and getEncodedParams turns that map into a URL-encoded query string.
 */
package com.quaralio.allcricketinfo.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One feed request: method, uri and parameters. HttpManager reads them back; the parameters keep
 * the order in which they were set, and a null value is sent as an empty one.
 */
public class RequestPackage {
    private String method = "GET";
    private String uri;
    private final Map<String, String> params = new LinkedHashMap<>();

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * The parameters as a URL query, e.g. "type=schedule&status=live", empty when there are none.
     */
    public String getEncodedParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value becomes an empty string, so a key set to null is still sent, as
                // "key=".
                String value = param.getValue() == null ? "" : param.getValue();
                // The '&' goes only between pairs, so "a=1&b=2" never starts or ends with one.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder encodes in form style: a space becomes '+', and '&' or '=' inside a
                // key or value is percent-escaped, so it cannot split a pair.
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this is not expected; wrapping it
            // unchecked spares callers a catch.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
