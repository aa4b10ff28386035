/*
 * Abstract activity-result listener holding a request code and a Uri, set through chained setters
 * that return this; handling the result is left to subclasses.
 */
package com.soltebex.xiawan.activityresult;

import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * 带请求码和Uri的onActivityResult监听
 */
public abstract class ImagePickerBase implements PreferenceManager.OnActivityResultListener {
    private int requestCode;

    private Uri uri;

    public ImagePickerBase useDefaultRequestCode() {
        requestCode = 300;
        return this;
    }

    public ImagePickerBase setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

}
