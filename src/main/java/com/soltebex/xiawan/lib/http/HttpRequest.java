/*
 * Sends form-encoded HTTP requests and turns JSON replies into typed objects with Gson. request
 * builds name-value pairs from the map and puts them in the body for POST and PUT or in the query
 * string for GET and DELETE. It returns the body only for status 200 and otherwise null, and any
 * exception is logged and also gives null. parseJson treats null or empty text as the built-in
 * no-network reply with errcode 404 and turns a parse failure into errcode 405, so callers get an
 * error object instead of an exception.
 */
package com.soltebex.xiawan.lib.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
    private static final String TAG = HttpRequest.class.getSimpleName();

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    /**
     * Built when the class loads from an app string, so FanrApp must already have an instance; the
     * unquoted keys rely on Gson reading JSON leniently.
     */
    private static final String NO_NETWORK_JSON = "{errcode:404, errmsg:'"
            + FanrApp.getInstance().getString(R.string.error_tip_no_network)
            + "'}";

    // json to bean
    private static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Any Date fields in replies must match this pattern to parse.
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = builder.create();
    }

    /**
     * 以post方式请求url
     * 
     * @param params 参数列表
     * @param url 网址
     */
    public static String post(Map<String, String> params, String url) {
        return request(params, url, HttpMethod.POST);
    }

    /**
     * 以get方式请求url。
     * 
     * @param params 参数列表
     * @param url 网址
     */
    public static String get(Map<String, String> params, String url) {
        return request(params, url, HttpMethod.GET);
    }

    /**
     * 向url发送请求
     *
     */
    private static String request(Map<String, String> mapParams, String url,
            HttpMethod method) {
        Logger.logDebug(TAG, "-----request url = " + url);
        String httpResult = null;
        try {
            // Thrown inside the try, so a null method is only logged and the call returns null.
            if (method == null) {
                throw new IllegalArgumentException(" http mehtod is null");
            }
            HttpClient http = HttpClientFactory.getClient();

            // 封装参数
            ArrayList<BasicNameValuePair> nameValueParis = null;
            if (mapParams != null) {
                nameValueParis = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                    String value = entry.getValue();
                    // A null value is sent as the literal text null rather than dropped.
                    if (value != null) {
                        nameValueParis.add(new BasicNameValuePair(entry
                                .getKey(), value));
                    } else {
                        nameValueParis.add(new BasicNameValuePair(entry
                                .getKey(), "null"));
                    }
                }
            }

            HttpUriRequest httpRequest = null;
            switch (method) {
                case POST:
                    httpRequest = new HttpPost(url);
                    if (nameValueParis != null) {
                        ((HttpPost) httpRequest)
                                .setEntity(new UrlEncodedFormEntity(
                                        nameValueParis, HTTP.UTF_8));
                    }
                    break;
                case PUT:
                    httpRequest = new HttpPut(url);
                    if (nameValueParis != null) {
                        ((HttpPut) httpRequest)
                                .setEntity(new UrlEncodedFormEntity(
                                        nameValueParis, HTTP.UTF_8));
                    }
                    break;
                case GET:
                    // GET and DELETE carry no body, so the pairs go into the URL instead.
                    url = appendParams(url, nameValueParis);
                    httpRequest = new HttpGet(url);
                    break;
                case DELETE:
                    url = appendParams(url, nameValueParis);
                    httpRequest = new HttpDelete(url);
                    break;
            }

            Logger.logDebug(
                    TAG,
                    "-----request params = "
                            + (nameValueParis != null ? URLEncodedUtils.format(nameValueParis, "utf-8") : ""));

            // 获取返回数据
            HttpResponse httpResponse = http
                    .execute(httpRequest);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Logger.logDebug(TAG, "-----result code = " + statusCode);
            httpResult = EntityUtils.toString(httpResponse.getEntity(),
                    HTTP.UTF_8);
            Logger.logDebug(TAG, "-----response string = " + httpResult);
            // A non-200 reply is reported as null even though its body was read and logged;
            // parseJson then treats that null as no network.
            if (statusCode != 200) {
                httpResult = null;
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.toString());
        }
        return httpResult;
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseJson(String jsonString, Type type) {
        T result = null;
        try {
            // Null or empty input stands for a failed request and becomes the 404 error object.
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = NO_NETWORK_JSON;
            }
            // without a type the raw json string is returned
            result = (T) jsonString;
            if (null != type) {
                result = (T) gson.fromJson(jsonString, type);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.toString());
            // On a parse failure the reply is replaced by an errcode 405 object of the requested
            // type.
            result = gson.fromJson("{errcode:405, errmsg:'\u6570\u636e\u89e3\u6790\u51fa\u9519'}", type);
        }
        return result;
    }

    private static String appendParams(String url, ArrayList<BasicNameValuePair> nameValueParis) {
        if (nameValueParis != null) {
            String query = URLEncodedUtils.format(nameValueParis, "utf-8");
            // An existing query string is extended with an ampersand so earlier parameters stay,
            // e.g. a?x=1 plus y=2 gives a?x=1&y=2; a null list leaves the URL unchanged.
            if (url.contains("?")) {
                url = url.concat("&").concat(query);
            } else {
                url = url.concat("?").concat(query);
            }
        } 
        return url;
    }
}
