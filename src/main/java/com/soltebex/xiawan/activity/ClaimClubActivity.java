/*
 * A form for claiming a club: it collects a contact name, a phone number and photos shown in two
 * image slots, checks them, uploads the photos one at a time, and then sends the claimClub
 * request. photoPaths holds the chosen local files in slot order. On publish, pendingUploads is
 * refilled from photoPaths as the upload queue, and uploadedUrls collects the results that
 * submitClaim sends as a JSON array. The photo uploads and the claim request share uploadCallback.
 * Leaving by back or swipe sets RESULT_CANCELED, and PhotoResultHandler turns camera or album
 * results into paths and refreshes the slots.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.StatusResult;
import com.soltebex.xiawan.lib.http.UploadTask;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.BitmapUtils;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ClaimClubActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Read from the "club_id" extra, and 0 when the extra is missing.
     */
    int clubId;
    AnanEditText nameEdit;
    EditText phoneEdit;
    ImageView firstPicView;
    ImageView secondPicView;
    View firstDeleteView;
    View secondDeleteView;

    /**
     * Index 0 fills the first slot and index 1 the second; refreshPhotos and the slot clicks read
     * it by index.
     */
    List<String> photoPaths = new ArrayList<String>();
    /**
     * Upload queue; uploadNextPhoto sends only its first entry, so it must not be empty when that
     * method is called.
     */
    List<String> pendingUploads = new ArrayList<String>();
    /**
     * Uploaded image URLs, sent by submitClaim in list order.
     */
    List<String> uploadedUrls = new ArrayList<String>();
    /**
     * One callback used both by each UploadTask and by the claimClub request.
     */
    HttpCallback uploadCallback = new ClaimClubResponseHandler(this);

    private View publishButton;
    /**
     * Built on first use in showPhotoDialog and reused afterwards.
     */
    AlertDialog photoDialog;
    private View dialogView;
    private View.OnClickListener dialogClickListener = new PhotoSourceClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_club);
        setTitleText(R.string.title_club_claim);
        clubId = getIntent().getIntExtra("club_id", 0);
        nameEdit = (AnanEditText) findViewById(R.id.name_et);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        firstPicView = (ImageView) findViewById(R.id.first_pic);
        secondPicView = (ImageView) findViewById(R.id.second_pic);
        firstDeleteView = findViewById(R.id.first_delete);
        secondDeleteView = findViewById(R.id.second_delete);
        publishButton = findViewById(R.id.btn_publish);
        firstPicView.setOnClickListener(this);
        secondPicView.setOnClickListener(this);
        firstDeleteView.setOnClickListener(this);
        secondDeleteView.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    /**
     * Sets the cancelled result before the base class decides whether to finish, so a swipe or
     * close reports that no claim was made.
     */
    @Override
    protected final boolean shouldFinish() {
        setResult(RESULT_CANCELED);
        return super.shouldFinish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Tapping a slot that already holds a photo opens a preview of it, and tapping an empty
        // slot opens the photo source dialog.
        switch (v.getId()) {
            case R.id.first_pic:
                if (photoPaths.size() > 0) {
                    GameUtils.openPhotoPreview(this, photoPaths.get(0));
                } else {
                    showPhotoDialog();
                }
                break;

            case R.id.second_pic:
                if (photoPaths.size() > 1) {
                    GameUtils.openPhotoPreview(this, photoPaths.get(1));
                } else {
                    showPhotoDialog();
                }
                break;

            // Deletion asks for confirmation first; the listener passed in carries out the
            // removal.
            case R.id.first_delete:
                final ConfirmDialog confirmDialog = ConfirmDialog.getInstance();
                confirmDialog.highlightCancel();
                confirmDialog.showDialog(getSupportFragmentManager(),
                        getString(R.string.tips_delete_photo),
                        new RemoveFirstImageClickListener(this, confirmDialog));
                break;

            case R.id.second_delete:
                final ConfirmDialog confirmDialog2 = ConfirmDialog.getInstance();
                confirmDialog2.highlightCancel();
                confirmDialog2.showDialog(getSupportFragmentManager(),
                        getString(R.string.tips_delete_photo),
                        new RemoveSecondImageClickListener(this, confirmDialog2));
                break;

            // Checks run in this order: name present, phone present, phone format, at least one
            // photo, network. The first check that fails shows a toast and stops the publish.
            case R.id.btn_publish:
                String name = nameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    PoastToast.createToast(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    PoastToast.createToast(this, "请输入负责人手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isPhoneNumber(phone)) {
                    PoastToast.createToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (photoPaths.isEmpty()) {
                    PoastToast.createToast(this, "请至少上传一张相关照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AppUtil.isNetworkAvailable(this)) {
                    PoastToast.createToast(this, R.string.toast_network_unavailable)
                            .show();
                    return;
                }
                // Both lists are reset so that a repeated publish uploads the current photos with
                // no leftover URLs.
                pendingUploads.clear();
                uploadedUrls.clear();
                pendingUploads.addAll(photoPaths);
                uploadNextPhoto();
                showLoading();
                break;
        }
    }

    // 根据已选照片数量刷新两个图片位
    final void refreshPhotos() {
        // With no photos, the first slot shows the add image and the second slot and both delete
        // buttons are hidden. With one photo, the first slot shows it and the second shows the add
        // image. With two or more, both slots show photos with delete buttons. Local paths are
        // wrapped as file URIs for the image loader.
        int size = photoPaths.size();
        if (size == 0) {
            firstPicView.setImageResource(R.drawable.auth_add_pic_sel);
            firstDeleteView.setVisibility(View.GONE);
            secondPicView.setVisibility(View.GONE);
            secondDeleteView.setVisibility(View.GONE);
        }
        if (size > 0) {
            ImageLoaderUtils.displayGamePost(firstPicView, ImageDownloader.Scheme.FILE.wrap(photoPaths.get(0)));
            firstDeleteView.setVisibility(View.VISIBLE);
            if (size >= 2) {
                secondPicView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayGamePost(secondPicView, ImageDownloader.Scheme.FILE.wrap(photoPaths.get(1)));
                secondDeleteView.setVisibility(View.VISIBLE);
            } else {
                secondPicView.setVisibility(View.VISIBLE);
                secondPicView.setImageResource(R.drawable.auth_add_pic_sel);
                secondDeleteView.setVisibility(View.GONE);
            }
        }
    }

    // 照片上传完成后提交认领申请
    final void submitClaim() {
        // The uploaded URLs become a JSON array string, such as ["u1","u2"], sent as the "pic"
        // parameter next to the club id, name and phone.
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        JSONArray picArray = new JSONArray();
        for (String url : uploadedUrls) {
            picArray.put(url);
        }
        String clubIdText = String.valueOf(clubId);
        String pics = picArray.toString();
        HttpCallback callback = uploadCallback;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("club_id", clubIdText);
        params.put("admin_name", name);
        params.put("admin_phone", phone);
        params.put("pic", pics);
        Type type = new StatusResult().getType();
        // Sent as a GET with these query parameters and action string; the response is parsed as a
        // StatusResult and handed to uploadCallback.
        HttpExecutor.execute(new HttpResponse2(8014, "m=club&a=claimClub", params, callback, type,
                HttpRequest.HttpMethod.GET));
    }

    /**
     * Uploads the head of pendingUploads to the configured image upload URL. onClick only calls it
     * after checking that photoPaths is non-empty.
     */
    final void uploadNextPhoto() {
        HttpResponse2 res = new HttpResponse2(HttpConfig.getUploadImageUrl(), pendingUploads.get(0),
                uploadCallback);
        new UploadTask(res, this).execute();
    }

    /**
     * The dialog and its album and camera listeners are set up only once. The content view and a
     * window size of screen width minus 60px by 180dp are applied after show() on every call.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            dialogView = inflater.inflate(R.layout.dialog_select_photo, null);
            photoDialog = new AlertDialog.Builder(this).create();
            dialogView.findViewById(R.id.iv_album_selected).setOnClickListener(
                    dialogClickListener);
            dialogView.findViewById(R.id.iv_camera_selected).setOnClickListener(
                    dialogClickListener);
        }
        photoDialog.show();
        photoDialog.setContentView(dialogView);
        photoDialog.getWindow().setLayout(DensityUtils.getScreenSize(this).x - 60,
                DensityUtils.dpToPx(180.0F, this));
    }

    public final class PhotoResultHandler extends ImagePickerBase {
        private int outputSize;
        private Uri outputUri;
        private Context context;

        public PhotoResultHandler(Context context) {
            this.context = context;
        }

        /**
         * Sets only the output size to 300 and returns this handler for chaining.
         */
        @Override
        public final ImagePickerBase useDefaultRequestCode() {
            this.outputSize = 300;
            return this;
        }

        @Override
        public final ImagePickerBase setUri(Uri uri) {
            this.outputUri = uri;
            return this;
        }

        /**
         * Only RESULT_OK adds a photo; every result code still returns true. Request 101 resolves
         * the path from the URI stored earlier by setUri, while request 102 resolves it from the
         * returned intent data and also clears the app cache manager. The new path is added as the
         * next photo and both slots are redrawn.
         */
        @Override
        public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String path = null;
                    switch (requestCode) {
                        case 101:
                            path = BitmapUtils.getPathFromUri(this.context, this.outputUri);
                            break;
                        case 102:
                            path = BitmapUtils.getPathFromUri(this.context, data.getData());
                            ClaimClubActivity.this.app.cacheManager.clear();
                            break;
                    }
                    photoPaths.add(path);
                    refreshPhotos();
                    break;
            }
            return true;
        }
    }
}
