/*
 * Starts an image pick from the camera or the album depending on the source string; any other
 * value does nothing. The camera route chooses a timestamped JPEG path under the app's photo
 * directory, records its Uri on the result receiver and launches the capture intent with request
 * code 101. When no path can be chosen, nothing is launched. The album route registers an
 * AlbumResultCallback on the shared AlbumManager and opens AlbumListActivity, so its result
 * arrives through that callback with request code 102 rather than through the launcher.
 */
package com.soltebex.xiawan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.AlbumListActivity;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.callback.ActivityLauncher;
import com.soltebex.xiawan.manager.AlbumManager;
import com.soltebex.xiawan.widget.PoastToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImagePicker {

    public static void pickImage(String imageSrc, ActivityLauncher launcher, ImagePickerBase resultReceiver) {
        if ("camera".equals(imageSrc)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = null;
            // Without mounted external storage a toast is shown, imageFile stays null and no
            // intent is launched.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(getPhotoDir());
                // The free-space check runs only when the photo directory does not exist yet; an
                // existing directory is used directly.
                if (!file.exists()) {
                    File external = Environment.getExternalStorageDirectory();
                    // Share of free blocks on the external storage.
                    StatFs stat = new StatFs(external.getPath());
                    long blockSize = stat.getBlockSize();
                    long totalBlocks = stat.getBlockCount();
                    long freecount = stat.getAvailableBlocks();

                    // Share of free space; the block size cancels out, so 15 available blocks out
                    // of 1000 gives 0.015, below the 2% limit, and the user sees a storage-full
                    // toast.
                    float rate = ((float) (freecount * blockSize))
                            / (float) (totalBlocks * blockSize);
                    if (rate < 0.02) {
                        PoastToast.createToast(
                                FanrApp.getInstance(),
                                FanrApp.getInstance().getString(
                                        R.string.storage_is_full),
                                0).show();
                    } else if (!file.mkdirs()) {
                        // A failed mkdirs is only logged, so imageFile stays null and no intent is
                        // sent.
                        Logger.logDebug("MediaUtils", "failed to create directory");
                    } else {
                        String fileName = "";
                        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                                "yyyyMMdd_HHmmss");
                        Date date = new Date();
                        String timestamp = timeStampFormat.format(date);
                        // Names have one-second resolution from the yyyyMMdd_HHmmss pattern, so
                        // two captures within the same second map to the same file.
                        fileName = "IMG_" + timestamp + ".jpg";
                        imageFile = new File(file.getPath() + File.separator
                                + fileName);
                    }
                } else {
                    String fileName = "";
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                            "yyyyMMdd_HHmmss");
                    Date date = new Date();
                    String timestamp = timeStampFormat.format(date);
                    fileName = "IMG_" + timestamp + ".jpg";
                    imageFile = new File(file.getPath() + File.separator
                            + fileName);
                }

            } else {
                PoastToast.createToast(FanrApp.getInstance(),
                        FanrApp.getInstance().getString(R.string.sdcard_not_found),
                        0).show();
            }
            Uri uri = null;
            if (imageFile != null) {
                uri = Uri.fromFile(imageFile);
            }
            // The capture intent carries the target Uri in EXTRA_OUTPUT, and the same Uri is
            // stored on the receiver before launch.
            if (uri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                resultReceiver.setUri(uri).useDefaultRequestCode();
                launcher.startForResult(intent, 101, resultReceiver);
            }
        } else if ("album".equals(imageSrc)) {
            AlbumManager albumManager = FanrApp.getInstance().cacheManager;
            // The launcher must also be an Activity on this route; any other ActivityLauncher
            // throws ClassCastException.
            Activity activity = (Activity) launcher;
            // The manager comes from the FanrApp instance, so this replaces any callback left by
            // an earlier album pick.
            albumManager.pickCallback = new AlbumResultCallback(resultReceiver);
            // Mode 111 is set both on the manager and in the intent's "select_mode" extra.
            albumManager.selectMode = 111;
            Intent intent = new Intent();
            intent.putExtra("select_mode", 111);
            intent.putExtra("can_rechoose", true);
            intent.setClass(albumManager.context, AlbumListActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Both directories sit directly under AppUtil.getAppDir(); the path is only built here, not
     * created.
     */
    public static String getPhotoDir() {
        return AppUtil.getAppDir() + File.separator + "photo";
    }

    public static String getBackgroundDir() {
        return AppUtil.getAppDir() + File.separator + "background";
    }

}
