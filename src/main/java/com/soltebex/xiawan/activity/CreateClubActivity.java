/*
 * Screen for creating a club: it gathers the club name, contact details, a verification code, a
 * rich-text description and an avatar, then posts them to the server. onCreate binds the views and
 * hands each click to a separate listener class, which calls back into the package-private methods
 * here. An avatar path goes from PhotoPickResultHandler (camera or gallery, then crop) into
 * onTextChanged, which uploads it with uploadCallback. The description returns from
 * ClubIntroductionActivity through onActivityResult. uploadDescImages uploads any images in the
 * description, or calls submitClub at once when there are none.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.activityresult.TextListener;
import com.soltebex.xiawan.beans.ClubBean;
import com.soltebex.xiawan.lib.http.CodeResultA;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.UploadTask;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ImagePicker;
import com.soltebex.xiawan.util.PhotoSaver;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建社团
 */
public class CreateClubActivity extends SwipeBackActivity implements TextListener {

    String clubId;

    AnanEditText clubNameEdit;
    private TextView descView;

    /**
     * 联系人相关
     */
    AnanEditText manNameEdit;
    EditText phoneEdit;
    private EditText qqEdit;

    TextView sendCodeView;
    EditText regCodeEdit;
    private EditText emailEdit;

    /**
     * 游戏详情
     */
    private View gameDetailLayout;

    /**
     * 社团头像
     */
    private RelativeLayout headPhotoPanel;

    private ImageView headPhotoView;

    AlertDialog photoDialog;
    private View photoDialogView;

    ResendCountDownTimer timeCount;

    /**
     * Avatar address from the upload. submitClub sends it as logo only when it is non-null, and
     * showLogo adds the download host when it is a relative path.
     */
    String logoUrl;

    /**
     * Request code for the introduction screen. It is a compile-time constant, so onActivityResult
     * can use it as a switch case.
     */
    public final int descRequestCode = 10;

    /**
     * Raw HTML of the description. It starts empty rather than null, so it can be passed to the
     * introduction screen and parsed before any description exists.
     */
    String descText = "";
    private boolean submitted = false;

    ClubBean club = new ClubBean();
    /**
     * Reset to zero at the start of each round of description uploads.
     */
    int uploadIndex;

    /**
     * One listener serves both the album button and the camera button of the photo dialog.
     */
    private View.OnClickListener photoDialogClickListener = new CreateClubPhotoPickerClickListener(this);

    /**
     * 新建社团页面布局
     *
     * @see "activity_create_club.xml"
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_club);
        setTitleText("创建社团");

        sendCodeView = (TextView) findViewById(R.id.tv_send_valify);
        clubNameEdit = (AnanEditText) findViewById(R.id.et_club_name);
        descView = (TextView) findViewById(R.id.et_club_detail);

        manNameEdit = (AnanEditText) findViewById(R.id.et_man_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        regCodeEdit = (EditText) findViewById(R.id.et_reg_valify);
        qqEdit = (EditText) findViewById(R.id.et_qq_number);
        emailEdit = (EditText) findViewById(R.id.et_email_address);

        // 游戏详情栏
        gameDetailLayout = findViewById(R.id.rl_game_detil);

        headPhotoPanel = (RelativeLayout) findViewById(R.id.panel_head_photo);
        headPhotoView = (ImageView) findViewById(R.id.iv_head_photo);

        // 小队头像点击监听
        headPhotoPanel.setOnClickListener(new CreateClubStepClickListener(this));
        // 游戏详情栏
        gameDetailLayout.setOnClickListener(new CreateClubCancelClickListener(this));

        // 注册小按钮响应
        sendCodeView.setOnClickListener(new CreateClubSendCodeClickListener(this));
        TextView finishView = (TextView) findViewById(R.id.tv_finish_btn);
        finishView.setOnClickListener(new CreateClubSubmitClickListener(this));
    }

    public final void openIntroduction() {
        Intent intent = new Intent(this, ClubIntroductionActivity.class);
        // The current HTML is passed on, so the introduction screen opens with the text already
        // entered.
        intent.putExtra("detail", descText);
        startActivityForResult(intent, descRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and the previous description stays. A RESULT_OK result is
        // expected to carry data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case descRequestCode: // 小队简介
                    descText = (String) data.getSerializableExtra("detail");
                    club.setDesc((String) data.getSerializableExtra("detail"));
                    // Html.fromHtml turns each img tag into U+FFFC, and that character is stripped
                    // so the summary shows only text. For example, "<p>Hi<img src=a></p>" shows as
                    // "Hi".
                    descView.setText(Html.fromHtml(descText).toString().replaceAll("\uFFFC", ""));
                    break;
            }
        }
    }

    /**
     * 弹出设置头像的选择框
     */
    protected final void showPhotoDialog() {
        // The dialog is built on first use and reused afterwards, so the listeners are attached
        // only once.
        if (photoDialog == null) {
            photoDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
            photoDialog = new AlertDialog.Builder(this).create();
            photoDialogView.findViewById(R.id.iv_album_selected).setOnClickListener(photoDialogClickListener);
            photoDialogView.findViewById(R.id.iv_camera_selected).setOnClickListener(photoDialogClickListener);
        }

        photoDialog.show();
        // The custom layout is installed after show(), once the dialog's window exists.
        photoDialog.setContentView(photoDialogView);

        // On a 1080 px wide screen the dialog is 1020 px wide and 180 dp tall.
        photoDialog.getWindow().setLayout(DensityUtils.getScreenSize(this).x - 60,
                DensityUtils.dpToPx(180.0F, this));
    }

    /**
     * 头像上传及创建社团请求的回调监听
     */
    protected HttpCallback uploadCallback = new CreateClubResponseCallback(this);

    /**
     * 图片选择的回调函数
     */
    @Override
    public final void onTextChanged(String imageFilePath) {
        // An empty path produces no upload and no dialog.
        if (!TextUtils.isEmpty(imageFilePath)) {
            // When saving the upright copy gives a non-empty path, that copy is uploaded instead
            // of the original file.
            File photoFile = PhotoSaver.saveRotatedPhoto(imageFilePath);
            String realPath = photoFile.getAbsolutePath();
            if (realPath != null && !TextUtils.isEmpty(realPath)) {
                imageFilePath = realPath;
            }
            // 头像上传
            if (AppUtil.isNetworkAvailable(this)) {
                HttpResponse2 response = new HttpResponse2(HttpConfig.getUploadImageUrl(), imageFilePath, uploadCallback);
                new UploadTask(response, this).execute(new Void[0]);

                // The loading dialog appears only when an upload has actually started. Without a
                // network connection the user sees a toast instead.
                showLoadingDialog();
            } else {
                showToast(R.string.image_upload_fail_check_net);
            }
        }
    }

    protected final void submitClub() {

        // This reads the logged-in user and the selected city from the account manager, so both
        // must be set before submitting. The user id becomes a string by concatenation.
        String userId = FanrApp.getInstance().accountManager.getUser().getId() + "";
        String adminName = manNameEdit.getText().toString();
        String adminPhone = phoneEdit.getText().toString();
        String adminQq = qqEdit.getText().toString();
        String adminEmail = emailEdit.getText().toString();
        String logo = logoUrl;
        String name = clubNameEdit.getText().toString();
        String desc = club.getDesc();
        String school_id = FanrApp.getInstance().accountManager.getUser().getSchool_id();
        String school_name = FanrApp.getInstance().accountManager.getUser().getSchool_name();
        String city_id = FanrApp.getInstance().accountManager.getCity().getCode();
        String city_name = FanrApp.getInstance().accountManager.getCity().getCity();
        String code = regCodeEdit.getText().toString();

        HashMap<String, String> params = new HashMap<String, String>();
        // logo and desc are left out of the request while unset. The values read from the text
        // fields are always strings.
        if (logo != null) {
            params.put("logo", logo);
        }
        if (name != null) {
            params.put("name", name);
        }
        if (desc != null) {
            params.put("desc", desc);
        }
        if (adminName != null) {
            params.put("admin_name", adminName);
        }
        if (adminPhone != null) {
            params.put("admin_phone", adminPhone);
        }
        params.put("admin_qq", adminQq);
        params.put("admin_email", adminEmail);
        params.put("create_uid", userId);
        params.put("school_id", school_id);
        params.put("school_name", school_name);
        params.put("city_id", city_id);
        params.put("city_name", city_name);

        params.put("code", code);
        String url;
        url = "m=club&a=clubCreate";
        // The create request uses POST with a CodeResultA result type. Its reply goes to
        // uploadCallback, the same callback that the avatar upload uses.
        HttpResponse2 httpResponse2 = new HttpResponse2(8005, url, params,
                uploadCallback, new CodeResultA().getType(), HttpRequest.HttpMethod.POST);
        HttpExecutor.execute(httpResponse2);
    }

    /**
     * 手机号格式错误: the number turns the error colour.
     */
    void showPhoneError() {
        // Only the text colour changes. No message is shown.
        phoneEdit.setTextColor(getResources().getColor(R.color.text_err_color));
    }

    /**
     * 开始验证码重发倒计时
     */
    void startCountDown() {
        // The button stays disabled until the timer's onFinish. Any running timer is cancelled
        // first, so two timers never update the same label.
        sendCodeView.setEnabled(false);
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        timeCount = new ResendCountDownTimer();
        timeCount.start();
    }

    /**
     * 上传简介中的图片，没有图片时直接提交
     */
    void uploadDescImages() {
        // The loading dialog covers the whole chain of image uploads and the final submit.
        showLoadingDialog();
        uploadIndex = 0;
        ArrayList<String> imageSources = new ArrayList<>();
        CreateClubImageGetter imageGetter = new CreateClubImageGetter(this, imageSources);
        // The parse is used only to collect the src of each img into imageSources through the
        // image getter. The returned text is discarded.
        Html.fromHtml(descText, imageGetter, null);
        System.out.println(descText);
        // With no images the club is submitted at once, and the loop below then does nothing.
        if (imageSources.isEmpty()) {
            submitClub();
        }
        // Every image is saved upright and uploaded in its own task. Each callback gets its own
        // source and the shared list of all sources.
        for (String source : imageSources) {
            String absolutePath = PhotoSaver.saveRotatedPhoto(source).getAbsolutePath();
            HttpResponse2 request = new HttpResponse2(HttpConfig.getUploadImageUrl(),
                    absolutePath, new CreateClubDescUploadCallback(this, source, imageSources));
            new UploadTask(request, this).execute(new Void[0]);
        }
    }

    /**
     * 显示社团头像，相对地址补全图片服务器地址
     */
    void showLogo() {
        String url = !TextUtils.isEmpty(logoUrl)
                ? logoUrl.startsWith("http://") || logoUrl.startsWith("https://") ? logoUrl : HttpConfig.getDownloadUrl() + logoUrl : "";
        ImageLoaderUtils.displayAvatar(headPhotoView, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that no later tick touches the views of a destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Routes the results of the pick and crop steps. Camera results (101) open the crop screen
     * with the stored Uri. Gallery results (102) open it with the returned Uri and a 1:1 ratio.
     * Crop results (2012, 2013) pass the cropped path to callback.onTextChanged. The context must
     * be a CreateClubActivity, because it is cast to start the crop screen.
     */
    public final class PhotoPickResultHandler extends ImagePickerBase {
        private Context context;
        private TextListener callback;
        private Uri sourceUri;
        private int outputSize;

        public PhotoPickResultHandler(Context context, TextListener parent) {
            this.context = context;
            callback = parent;
        }

        @Override
        public final ImagePickerBase useDefaultRequestCode() {
            outputSize = 300;
            return this;
        }

        @Override
        public final ImagePickerBase setUri(Uri sourceUri) {
            // Stores the Uri that the camera writes to. It is read when result 101 arrives,
            // because the camera result's Intent is not used for the photo.
            this.sourceUri = sourceUri;
            return this;
        }

        @Override
        public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    switch (requestCode) {
                        // 拍照返回，进入裁剪
                        case 101: {
                            Intent intent = new Intent(context, HeadPhotoActivity.class);
                            intent.putExtra("BITMATSRC", sourceUri);
                            intent.putExtra("OBTAINTYPE", 2013);
                            ((CreateClubActivity) context).startForResult(intent,
                                    2013, this);
                        }
                        break;
                        // 相册返回，进入裁剪
                        case 102: {
                            Intent intent = new Intent(context, HeadPhotoActivity.class);
                            intent.putExtra("BITMATSRC", data.getData());
                            intent.putExtra("OBTAINTYPE", 2012);
                            intent.putExtra("RATIO", 1.0d);
                            ((CreateClubActivity) context).startForResult(intent,
                                    2012, this);
                        }
                        break;
                        // 裁剪完成
                        case 2012:
                        case 2013: {
                            // The crop screen returns the cropped file path under the same key
                            // that was used to send the source.
                            String imagePath = data.getStringExtra("BITMATSRC");
                            callback.onTextChanged(imagePath);
                        }
                        break;
                    }
                }
                break;
                // Result code 100 restarts a camera pick with a fresh handler, except when the
                // request was 2012.
                case 100: {
                    if (requestCode != 2012) {
                        ImagePicker.pickImage("camera", AppUtil.getRootActivity((Activity) context),
                                new PhotoPickResultHandler(context, CreateClubActivity.this));
                    }
                }
                break;
                default: {
                }
            }
            // Every result is reported as handled, including unknown codes.
            return true;
        }
    }

    // 重新发送验证码倒计时
    private final class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer() {
            // Runs for 60 seconds and ticks once a second.
            super(60000L, 1000L);
        }

        @Override
        public final void onFinish() {
            sendCodeView.setText(getString(R.string.re_send_valify_code));
            sendCodeView.setEnabled(true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds, truncated. For example, 59999 ms shows
            // as 59.
            sendCodeView.setText(getString(R.string.re_send_valify_code_delay, millisUntilFinished / 1000L));
        }
    }
}
