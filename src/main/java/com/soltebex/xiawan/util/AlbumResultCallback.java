/*
 * Turns an album pick into an Intent and hands it to the receiver's onActivityResult, so album and
 * camera picks share one result path.
 */
package com.soltebex.xiawan.util;

import android.content.Intent;
import android.net.Uri;

import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.manager.AlbumManager;

final class AlbumResultCallback implements AlbumManager.PickResultCallback {
    final ImagePickerBase resultReceiver;

    AlbumResultCallback(ImagePickerBase resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    @Override
    public final void onImagePicked(boolean cancel, String path) {
        Intent data = new Intent();
        data.putExtra("BITMATSRC", path);
        data.setData(Uri.parse(path));
        // Request code 102; cancel maps to 0 and success to -1, the RESULT_CANCELED and RESULT_OK
        // values.
        this.resultReceiver.onActivityResult(102, cancel ? 0 : -1, data);
    }
}
