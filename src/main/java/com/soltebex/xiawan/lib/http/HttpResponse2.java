/*
 * Carries one request's code, URL, parameters, method, expected Gson type and callback, and later
 * receives the result the callback reads.
 */
package com.soltebex.xiawan.lib.http;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class HttpResponse2 implements Comparable {
    public int requestCode;
    public Object result;
    HttpCallback callback;
    Type responseType;
    public String filePath;
    public HashMap<String, String> params;
    public HttpRequest.HttpMethod method;
    String url;
    public boolean useHttps;
    public boolean needSession;

    /**
     * Sorts by ascending requestCode, so retryQueue yields the lowest code first; for example,
     * this=200 against another=300 gives -1, and equal codes give 0.
     */
    @Override
    public final int compareTo(Object another) {
        HttpResponse2 o = (HttpResponse2) another;
        return o.requestCode == requestCode ? 0 : o.requestCode > requestCode ? -1 : 1;
    }

    public HttpResponse2(int requestCode, String url, HashMap<String, String> params, HttpCallback callback, Type responseType, HttpRequest.HttpMethod method) {
        this.requestCode = requestCode;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.responseType = responseType;
        this.method = method;
    }

    /**
     * Upload form: it sets a fixed code of 304, no method and a null response type, so UploadTask
     * hands back the raw reply string.
     */
    public HttpResponse2(String url, String filePath, HttpCallback callback) {
        this.requestCode = 304;
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
        this.responseType = null;
    }
}
