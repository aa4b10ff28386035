/*
 * Runs one request on a pool thread. It sends the request through HttpRequest as a POST or GET,
 * parses the reply into the request's Gson type and stores it in request.result. A missing or
 * unparsed result and the no-network case both become a 404-style error built from the no-network
 * string resource. If the callback is present and not cancelled, the result goes to the main
 * thread through CallbackDispatcher. A DataObject with status 10001 is the exception: it is queued
 * in HttpExecutor.retryQueue and a login with the stored user is started.
 */
package com.soltebex.xiawan.lib.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.Logger;

import java.util.HashMap;

public class HttpTask implements Runnable {

    private final static String TAG = HttpTask.class.getSimpleName();
    /**
     * Offline reply; when responseType is null, this string itself becomes the result.
     */
    private final static String NO_NETWORK_JSON =
            "{errcode:404, errmsg:'" + FanrApp.getInstance().getString(R.string.error_tip_no_network) + "'}";
    /**
     * Parses only the local fallback replies. It is built in the static block below, which runs
     * after NO_NETWORK_JSON because static initializers go in source order.
     */
    private final static Gson gson;

    HttpResponse2 request;
    private Object result;
    private String rawResponse;

    public HttpTask(HttpResponse2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (AppUtil.isNetworkAvailable(FanrApp.getInstance())) {
            switch (this.request.method) {
                case POST:
                    // Absolute URLs are sent with the caller's params as they are; relative paths
                    // get the common params added first.
                    if (this.request.url.startsWith("http")) {
                        rawResponse = HttpRequest.post(this.request.params, HttpConfig.buildUrl(this.request.url, this.request.useHttps));
                    } else {
                        rawResponse = HttpRequest.post(addCommonParams(this.request.params), HttpConfig.buildUrl(this.request.url, this.request.useHttps));
                    }
                    result = HttpRequest.parseJson(rawResponse, this.request.responseType);
                    break;
                case GET:
                    // GET also skips the common params for request codes 100000 to 199999; for
                    // example, 150001 / 100000 = 1.
                    if (this.request.url.startsWith("http") || this.request.requestCode / 100000 == 1) {
                        rawResponse = HttpRequest.get(this.request.params, HttpConfig.buildUrl(this.request.url, this.request.useHttps));
                    } else {
                        rawResponse = HttpRequest.get(addCommonParams(this.request.params), HttpConfig.buildUrl(this.request.url, this.request.useHttps));
                    }
                    result = HttpRequest.parseJson(rawResponse, this.request.responseType);
                    break;
                default:
                    break;
            }
            // Runs when nothing was parsed or the method was neither POST nor GET; it falls back
            // to an error object of the expected type.
            if (result == null) {
                result = gson.fromJson("{errcode:404, ret:0, errmsg:'" + FanrApp.getInstance().getString(R.string.error_tip_no_network) + "'}", this.request.responseType);
            }
        } else {
            if (this.request.responseType == null) {
                result = NO_NETWORK_JSON;
            } else {
                result = gson.fromJson(NO_NETWORK_JSON, this.request.responseType);
            }
        }
        // Stored before the cancellation check, so a cancelled request still holds its result.
        this.request.result = result;
        if ((this.request.callback == null) || (this.request.callback.cancelled)) {
            Logger.logDebug(TAG, Thread.currentThread().getId() + "===========任务取消");
            return;
        }
        // Raw strings and any DataObject whose status is not 10001 are posted to the main thread.
        if (!(result instanceof DataObject) || ((DataObject) result).getStatus() != 10001) {
            Logger.logDebug(TAG, Thread.currentThread().getId() + "===========任务完成");
            HttpExecutor.mainHandler.post(new CallbackDispatcher(this));
        } else {
            // status 10001: the verify token is no longer valid, queue the request and log in again
            Logger.logDebug(TAG, Thread.currentThread().getId() + "===========verify is invalidete");
            HttpExecutor.retryQueue.add(this.request);
            FanrApp.getInstance().loginWithStoredUser();
        }
    }

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = builder.create();
    }


    /**
     * Adds to and returns the caller's map, which must be non-null and writable. device_type,
     * device_id and version are always overwritten. uid ("0" when logged out), city_id ("10") and
     * school_id ("0") are set only if absent, and verify is added whenever a user is logged in.
     */
    private static HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        params.put("device_type", "android");
        params.put("device_id", AppUtil.buildDeviceId());
        if (!params.containsKey("uid")) {
            if (FanrApp.getInstance().accountManager.isLoggedIn()) {
                params.put("uid", "" + FanrApp.getInstance().accountManager.getUser().getId());
            } else {
                params.put("uid", "0");
            }
        }
        if (FanrApp.getInstance().accountManager.isLoggedIn()) {
            params.put("verify", FanrApp.getInstance().accountManager.getUser().getVerify());
        }
        if (!params.containsKey("city_id")) {
            params.put("city_id", "10");
        }
        if (!params.containsKey("school_id")) {
            params.put("school_id", "0");
        }
        params.put("version", AppUtil.getVersionName(FanrApp.getInstance()));
        return params;
    }
}
