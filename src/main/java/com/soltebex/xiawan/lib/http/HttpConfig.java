/*
 * Turns request paths into full URLs. It reads each server address from the application's config
 * object on every call instead of keeping a copy.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.FanrApp;

public final class HttpConfig {
    private static String uploadImageUrl = "";

    /**
     * path must be non-null because startsWith is called on it first. Paths starting with "http"
     * are returned unchanged; otherwise the HTTPS or main base is prepended, so "a/b" with isHttps
     * false becomes main base + "a/b".
     */
    public static String buildUrl(String path, boolean isHttps) {
        if (!path.startsWith("http")) {
            StringBuffer builder = new StringBuffer();
            if (!isHttps) {
                builder.append(getMainServerUrl());
            } else {
                builder.append(getHttpsServerUrl());
            }
            if (path != null) {
                builder.append(path);
            }
            path = builder.toString();
        }
        return path;
    }

    private static synchronized String getMainServerUrl() {
        return FanrApp.getInstance().getConfig().getUrl_main_server();
    }

    public static synchronized String getMessageUrl() {
        return FanrApp.getInstance().getConfig().getUrl_message();
    }

    private static synchronized String getHttpsServerUrl() {
        return FanrApp.getInstance().getConfig().getUrl_main_server_https();
    }

    /**
     * The configured value must be non-empty, or substring(0, -1) throws
     * StringIndexOutOfBoundsException; for example, a value ending in "/" comes back without the
     * slash.
     */
    public static String getDownloadUrl() {
        String downloadUrl = FanrApp.getInstance().getConfig().getUrl_download();
        // drops the last character of the configured URL
        return downloadUrl.substring(0, downloadUrl.length() - 1);
    }

    /**
     * Appends "upload/image" directly to the configured base without adding a separator, and also
     * stores the result in uploadImageUrl.
     */
    public static synchronized String getUploadImageUrl() {
        return (uploadImageUrl = FanrApp.getInstance().getConfig().getUrl_upload() + "upload/image");
    }
}
