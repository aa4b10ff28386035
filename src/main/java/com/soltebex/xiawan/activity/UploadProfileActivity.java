/*
 * Gathers a head photo, nickname, sex and school, then registers the account together with that
 * profile. The photo choice goes through a reusable album or camera dialog. PhotoResultHandler
 * routes the picker and crop results, and the final image path comes back through onTextChanged.
 * onTextChanged saves a rotated copy and uploads it with UploadTask. submitProfile requires a
 * photo path and a nickname, then calls registerUserWithProfile with the phone and password from
 * the intent. The school comes back through onActivityResult under schoolRequestCode. The image
 * upload and the registration share the same uploadCallback.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.activityresult.TextListener;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.http.UploadTask;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ImagePicker;
import com.soltebex.xiawan.util.PhotoSaver;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.PreferenceRightDetailView;

import java.io.File;

/**
 * Profile step after registration. The phone and password come from the intent, and the cropped
 * photo path comes back through onTextChanged.
 */
public class UploadProfileActivity extends SwipeBackActivity implements TextListener {

    /**
     * The request code checked in onActivityResult; a school is read only when the result is
     * RESULT_OK.
     */
    protected final int schoolRequestCode = 1234;

    private PreferenceRightDetailView schoolItem;
    private TextView skipButton;
    private TextView finishButton;
    PreferenceRightDetailView sexItem;
    ImageView headPhotoView;
    AnanEditText nameEdit;
    private View headPanel;
    String headPhotoPath;
    /**
     * Stays 0 until the sex dialog's listener changes it, and is sent as is.
     */
    int sex;
    SchoolBean school;
    String phone;
    String password;

    View sexDialogView;
    RadioGroup sexGroup;
    Dialog sexDialog;
    AlertDialog photoDialog;
    View photoDialogView;
    /**
     * One listener serves both the album icon and the camera icon in the photo dialog.
     */
    View.OnClickListener photoClickListener = new AvatarSourceClickListener(this);
    HttpCallback uploadCallback = new UploadProfileResponseHandler(this);

    // Shows the sex picker dialog, creating it on first use
    static void showSexDialog(UploadProfileActivity activity) {
        // The view is inflated once and then reused, so the radio selection lasts across openings.
        if (activity.sexGroup == null) {
            activity.sexDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_set_sex, null);
            activity.sexGroup = (RadioGroup) activity.sexDialogView.findViewById(R.id.rg_sex);
        }
        if (activity.sexDialog == null) {
            activity.sexDialog = new Dialog(activity, R.style.login_dialog);
            activity.sexDialog.setContentView(activity.sexDialogView);
            // The change listener is attached only once, when the dialog is first built.
            activity.sexGroup.setOnCheckedChangeListener(new GenderCheckedListener(activity));
        }
        activity.sexDialog.show();
        // The size is set after show: the width is the screen width minus 60 px (1080 becomes
        // 1020), and the height is 180 dp converted to pixels.
        activity.sexDialog.getWindow().setLayout(DensityUtils.getScreenSize(activity).x - 60,
                DensityUtils.dpToPx(180.0F, activity));
    }

    // Shows the album / camera chooser dialog, creating it on first use
    static void showPhotoDialog(UploadProfileActivity activity) {
        if (activity.photoDialog == null) {
            activity.photoDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_photo, null);
            activity.photoDialog = new AlertDialog.Builder(activity).create();
            activity.photoDialogView.findViewById(R.id.iv_album_selected).setOnClickListener(activity.photoClickListener);
            activity.photoDialogView.findViewById(R.id.iv_camera_selected).setOnClickListener(activity.photoClickListener);
            // The dialog is built once; tapping outside it dismisses it.
            activity.photoDialog.setCanceledOnTouchOutside(true);
        }
        activity.photoDialog.show();
        // The custom view is set after show, because AlertDialog installs its own content when it
        // is first shown.
        activity.photoDialog.setContentView(activity.photoDialogView);
        activity.photoDialog.getWindow().setLayout(DensityUtils.getScreenSize(activity).x - 60,
                DensityUtils.dpToPx(180.0F, activity));
    }

    // Checks the required fields and sends the profile
    static void submitProfile(UploadProfileActivity activity) {
        // The fields are checked in order, photo first and then nickname, so only the first
        // missing one gets a toast.
        if (TextUtils.isEmpty(activity.headPhotoPath)) {
            activity.showToast(R.string.tip_upload_photo);
        } else if (TextUtils.isEmpty(activity.nameEdit.getText().toString().trim())) {
            activity.showToast(R.string.tip_input_nickname);
        } else {
            String schoolName = activity.school != null ? activity.school.getSchool() : null;
            // With no school chosen, the name is null and String.valueOf(null Integer) sends the
            // string "null" as the id.
            Integer schoolId = activity.school != null ? activity.school.getId() : null;
            ServerApi.getInstance(activity).registerUserWithProfile(activity.phone, activity.password, activity.headPhotoPath,
                    activity.nameEdit.getText().toString().trim(), activity.sex, schoolName,
                    String.valueOf(schoolId), activity.uploadCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_profile);
        setTitleText(R.string.finish_profile);
        // These keys must match what the registration step puts in the intent; if an extra is
        // missing, null is sent to the server.
        phone = getIntent().getStringExtra("KEY_REG_PHONE");
        password = getIntent().getStringExtra("KEY_REG_PWD");
        view_init();
        event_handle();
    }

    private void view_init() {
        sexItem = (PreferenceRightDetailView) findViewById(R.id.user_info_sex);
        schoolItem = (PreferenceRightDetailView) findViewById(R.id.user_info_school);
        headPhotoView = (ImageView) findViewById(R.id.iv_head_photo);
        nameEdit = (AnanEditText) findViewById(R.id.user_name_et);
        skipButton = (TextView) findViewById(R.id.tv_skip);
        finishButton = (TextView) findViewById(R.id.tv_finish_btn);
        headPanel = findViewById(R.id.panel_head_photo);
    }

    private void event_handle() {
        skipButton.setOnClickListener(new UploadProfileCloseListener(this));
        schoolItem.setOnClickListener(new SchoolPickClickListener(this));
        sexItem.setOnClickListener(new UploadProfileOptionListener(this));
        headPanel.setOnClickListener(new UploadProfileClickListener(this));
        finishButton.setOnClickListener(new UploadProfileSaveListener(this));
    }

    @Override
    public final void onTextChanged(String imagePath) {
        // A null or empty path is ignored, so no upload starts and no loading dialog appears.
        if (!TextUtils.isEmpty(imagePath)) {
            // The photo is saved as a rotated copy; its path replaces the original only when that
            // path is not empty.
            File file = PhotoSaver.saveRotatedPhoto(imagePath);
            String newPath = file.getAbsolutePath();
            if (newPath != null && !TextUtils.isEmpty(newPath)) {
                imagePath = newPath;
            }
            HttpResponse2 request = new HttpResponse2(HttpConfig.getUploadImageUrl(), imagePath, uploadCallback);
            // The upload runs as an UploadTask with this activity, and its result goes to
            // uploadCallback.
            new UploadTask(request, this).execute();
            showLoadingDialog();
        }
    }

    /**
     * Routes picker and crop results for the head photo, using the context and the TextListener
     * that receives the final path.
     */
    public final class PhotoResultHandler extends ImagePickerBase {

        private Context context;
        private TextListener callback;
        private Uri sourceUri;
        private int outputSize;

        public PhotoResultHandler(Context context, TextListener callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public final ImagePickerBase useDefaultRequestCode() {
            // Only sets outputSize to 300 and returns this, so calls can be chained.
            this.outputSize = 300;
            return this;
        }

        @Override
        public final ImagePickerBase setUri(Uri uri) {
            // Stores the Uri that request code 101 later sends on to HeadPhotoActivity.
            this.sourceUri = uri;
            return this;
        }

        @Override
        public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                // Request 101 sends the stored sourceUri to HeadPhotoActivity for cropping under
                // 2013, with this handler receiving the result.
                case 101:
                    Intent intent = new Intent(context, HeadPhotoActivity.class);
                    intent.putExtra("BITMATSRC", sourceUri);
                    intent.putExtra("OBTAINTYPE", 2013);
                    UploadProfileActivity.this.startForResult(intent, 2013, this);
                    break;
                // Request 102 sends the Uri returned in the intent data for cropping under 2012,
                // with RATIO set to 1.0.
                case 102:
                    Intent intent2 = new Intent(context, HeadPhotoActivity.class);
                    intent2.putExtra("BITMATSRC", data.getData());
                    intent2.putExtra("OBTAINTYPE", 2012);
                    intent2.putExtra("RATIO", 1.0);
                    UploadProfileActivity.this.startForResult(intent2, 2012, this);
                    break;
                // Both crop codes return the image path in "BITMATSRC" and pass it to the
                // callback's onTextChanged.
                case 2012:
                case 2013:
                    String path = data.getStringExtra("BITMATSRC");
                    callback.onTextChanged(path);
                    break;
                default:
                    break;
                }
                break;
            // Result code 100 restarts camera picking with a new handler, except when the request
            // was 2012.
            case 100:
                if (requestCode != 2012) {
                    ImagePicker.pickImage("camera", AppUtil.getRootActivity((Activity) context),
                            new PhotoResultHandler(context, UploadProfileActivity.this));
                }
                break;
            default:
                break;
            }
            // Returns true for every request and result code, including the ones it does not
            // handle.
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The school is read only for this activity's own request code with RESULT_OK; the chosen
        // name then fills the row.
        if (requestCode == schoolRequestCode && resultCode == RESULT_OK) {
            school = (SchoolBean) data.getSerializableExtra("school");
            schoolItem.setContentText(school.getSchool());
        }
    }

}
