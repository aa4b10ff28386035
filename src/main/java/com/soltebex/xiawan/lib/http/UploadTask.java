/*
 * Uploads one file as a multipart POST on an AsyncTask background thread, then fills
 * request.result and calls the request's callback on the UI thread. The body holds a single part
 * named after the file. A 200 reply body becomes the result string, while any other status or any
 * exception gives null. onPostExecute passes a null or empty reply on as is, turns a reply
 * containing "Error" plus digits into null, and otherwise stores a parsed object or the raw
 * string.
 */
package com.soltebex.xiawan.lib.http;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.soltebex.xiawan.util.Logger;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;

public class UploadTask extends AsyncTask {

    private final static String TAG = UploadTask.class.getSimpleName();
    private HttpResponse2 request;
    private Activity activity;
    private Dialog dialog;
    private boolean showDialog = true;

    public UploadTask(HttpResponse2 request, Activity activity) {
        super();
        this.request = request;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        Logger.logDebug(TAG, " dialog : ");
    }

    @Override
    protected Object doInBackground(Object... params) {
        return upload();
    }

    private String upload() {
        String result = null;
        try {
            HttpPost post = new HttpPost(request.url);
            MultipartEntity multipartEntity = new MultipartEntity();
            post.setEntity(multipartEntity);
            File file = new File(request.filePath);
            FileBody body = new FileBody(file);
            Logger.logDebug(TAG, " file : " + file.getAbsolutePath() + " rul = " + request.url);
            multipartEntity.addPart(file.getName(), body);
            Logger.logDebug(TAG, " params : " + file.getName());
            // A new client, with its own connection manager, is built for each upload.
            HttpResponse rsp = HttpClientFactory.createClient().execute(post);
            int statusCode = rsp.getStatusLine().getStatusCode();

            Logger.logVerbose(TAG, "doInBackground statusCode=" + statusCode);
            // Only exactly 200 counts; any other status, including other 2xx codes, leaves result
            // null.
            if (statusCode == 200) {
                result = EntityUtils.toString(rsp.getEntity());
                Logger.logDebug(TAG, " response : " + result);
            } else {
                Logger.logError(TAG, "status code is not ok " + statusCode);
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, " Exception response : " + e);
        }
        return result;
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        Logger.logError(TAG, "onCancelled " + result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger.logError(TAG, "onCancelled -- none result");
    }

    @Override
    protected void onPostExecute(Object result) {
        Logger.logVerbose(TAG, "onPostExecute " + result);
        if (dialog != null) {
            dialog.dismiss();
        }
        Logger.logDebug(TAG, " dialog : stop");
        // A null or empty reply goes to the callback unparsed; callback must be non-null here and
        // below.
        if (TextUtils.isEmpty((String) result)) {
            request.result = result;
            request.callback.onResponse(request);
            return;
        }
        // a response like "Error123" is treated as a failed upload
        Matcher m = Pattern.compile("Error\\d+").matcher(((String) result).trim());
        // find() searches anywhere in the trimmed text, so a reply like {"msg":"Error42"} also
        // counts as failed.
        if (m.find()) {
            request.result = null;
        } else {
            // Requests built with the three-argument HttpResponse2 constructor have no
            // responseType, so they take the raw-string branch.
            if (request.responseType != null) {
                request.result = HttpRequest.parseJson((String) result, request.responseType);
            } else {
                request.result = result;
            }
        }
        request.callback.onResponse(request);
    }
}
