/*
 * Edits a club's profile, starting from the MyClubBean passed in the "myclubbean" extra, and posts
 * the changes to the modifyClub endpoint. The view fields are filled from that bean, and separate
 * listener classes handle each click. A new logo comes from the photo dialog: PhotoResultHandler
 * sends the camera or album image to HeadPhotoActivity and hands the returned path to
 * onTextChanged for upload. The description is edited in ClubIntroductionActivity and written back
 * into club. uploadDescImages uploads the images found in it, or calls submitModify at once when
 * there are none. The club and logoUrl fields are the shared state that submitModify reads.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.activityresult.TextListener;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.StringStatusResult;
import com.soltebex.xiawan.lib.http.UploadTask;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ImagePicker;
import com.soltebex.xiawan.util.PhotoSaver;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanEditText;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements TextListener so PhotoResultHandler can hand the image path it gets back from
 * HeadPhotoActivity to onTextChanged.
 */
public class EditClubActivity extends SwipeBackActivity implements TextListener {

    /**
     * 用来拍照获取图片
     */
    private static final int REQUEST_CAMERA = 101;
    /**
     * 用来选择相册
     */
    private static final int REQUEST_SELECT = 102;
    /**
     * Both codes start HeadPhotoActivity and are also sent to it as "OBTAINTYPE"; both replies are
     * handled the same way in PhotoResultHandler.
     */
    private static final int AVATAR_CUT_ERROR = 2012;
    private static final int AVATAR_CUT_SUCCESS = 2013;

    private RelativeLayout headPhotoLayout;
    private ImageView headPhotoView;
    private TextView clubNameView;
    private TextView clubDetailView;
    private View gameDetailLayout;
    AnanEditText manNameEdit;
    private TextView phoneView;
    private EditText qqNumberEdit;
    private EditText emailEdit;
    private RelativeLayout phoneLayout;
    private TextView sendNumberView;
    TextView clubNumberView;
    private TextView finishButton;

    String pendingDesc;

    /**
     * Reset to 0 at the start of every uploadDescImages run.
     */
    int clubFlag;
    /**
     * Sent as the "logo" parameter. It may be a full http URL or a path relative to
     * HttpConfig.getDownloadUrl(), as loadHeadPhoto shows.
     */
    String logoUrl;

    AlertDialog photoDialog;
    private View photoDialogView;

    MyClubBean club;
    /**
     * Matched against the returned request code in onActivityResult.
     */
    public final int requestCodePhone = 15;
    public final int requestCodeDesc = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_club);
        setTitleText("编辑社团");

        // initViews must run first, because initActions and initDatas both use the view fields it
        // assigns.
        initViews();
        initActions();
        initDatas();
    }


    private void initViews() {
        headPhotoLayout = (RelativeLayout) findViewById(R.id.panel_head_photo);
        headPhotoView = (ImageView) findViewById(R.id.iv_head_photo);
        clubNameView = (TextView) findViewById(R.id.et_club_name);
        clubDetailView = (TextView) findViewById(R.id.et_club_detail);
        gameDetailLayout = findViewById(R.id.rl_game_detil);
        manNameEdit = (AnanEditText) findViewById(R.id.et_man_name);
        phoneView = (TextView) findViewById(R.id.et_phone_number);
        qqNumberEdit = (EditText) findViewById(R.id.et_qq_number);
        emailEdit = (EditText) findViewById(R.id.et_email_address);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone_number);
        sendNumberView = (TextView) findViewById(R.id.tv_send_club_number);
        clubNumberView = (TextView) findViewById(R.id.et_club_number);
        finishButton = (TextView) findViewById(R.id.tv_finish_btn);
    }

    private void initActions() {
        finishButton.setOnClickListener(new EditClubSubmitClickListener(this));
        headPhotoLayout.setOnClickListener(new EditClubNextClickListener(this));
        sendNumberView.setOnClickListener(new EditClubCodeClickListener(this));
        phoneLayout.setOnClickListener(new EditClubPhoneClickListener(this));
        gameDetailLayout.setOnClickListener(new EditClubSaveClickListener(this));
    }

    private void initDatas() {
        // The extra is required: without it, club is null and getLogo on the next line throws.
        club = (MyClubBean) getIntent().getSerializableExtra("myclubbean");
        logoUrl = club.getLogo();
        clubNameView.setText(club.getName());
        // Html.fromHtml renders each img tag as U+FFFC; removing those characters leaves only the
        // text of the description.
        clubDetailView.setText(Html.fromHtml(club.getDesc()).toString().replaceAll("\uFFFC", ""));
        manNameEdit.setText(club.getAdmin_name());
        phoneView.setText(club.getAdmin_phone());
        clubNumberView.setText(club.getUnique_code());
        qqNumberEdit.setText(club.getAdmin_qq());
        emailEdit.setText(club.getAdmin_email());
        loadHeadPhoto();
    }

    /**
     * 上传简介中的图片，没有图片时直接提交修改
     */
    final void uploadDescImages() {
        showLoadingDialog();
        clubFlag = 0;
        ArrayList<String> imageUrls = new ArrayList<String>();
        // fromHtml calls the getter once for each img tag. Only what ends up in imageUrls is used;
        // the parsed text is discarded.
        EditClubImageGetter imageGetter = new EditClubImageGetter(this, imageUrls);
        Html.fromHtml(club.getDesc(), imageGetter, null);
        // With no images the form is submitted right away, and the loop below then runs zero
        // times.
        if (imageUrls.isEmpty()) {
            submitModify();
        }
        for (String url : imageUrls) {
            // Each image is first re-saved through PhotoSaver.saveRotatedPhoto. The saved file is
            // uploaded, while the callback gets the original url and the whole list.
            String path = PhotoSaver.saveRotatedPhoto(url).getAbsolutePath();
            HttpResponse2 request = new HttpResponse2(HttpConfig.getUploadImageUrl(), path,
                    new EditClubDescUploadCallback(this, url, imageUrls));
            // One UploadTask is started per image, without waiting for the earlier ones.
            new UploadTask(request, this).execute();
        }
    }

    public final void openIntroduction() {
        Intent m = new Intent(this, ClubIntroductionActivity.class);
        m.putExtra("seconddetail", club);
        // The edited text comes back in the requestCodeDesc branch of onActivityResult.
        startActivityForResult(m, requestCodeDesc);
    }

    /**
     * Builds the form from the current views plus club's description and logoUrl, so a new logo or
     * description must already be stored in those fields.
     */
    protected final void submitModify() {
        String clubId = club.getClub_id();
        String uniqueCode = clubNumberView.getText().toString();
        String desc = club.getDesc();
        String adminName = manNameEdit.getText().toString();
        String adminQq = qqNumberEdit.getText().toString();
        String adminEmail = emailEdit.getText().toString();
        String logo = logoUrl;

        HttpCallback callback = modifyCallback;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("club_id", clubId);
        params.put("unique_code", uniqueCode);
        // desc, admin_name and logo are left out when null. club_id, unique_code, admin_qq and
        // admin_email are always sent.
        if (desc != null) {
            params.put("desc", desc);
        }
        if (adminName != null) {
            params.put("admin_name", adminName);
        }
        if (logo != null) {
            params.put("logo", logo);
        }
        params.put("admin_qq", adminQq);
        params.put("admin_email", adminEmail);
        Type returnType = new StringStatusResult().getType();

        // Sent as a POST whose reply is parsed as StringStatusResult and delivered to
        // modifyCallback.
        HttpExecutor.execute(new HttpResponse2(8007, "m=club&a=modifyClub", params,
                callback, returnType, HttpRequest.HttpMethod.POST));
    }

    /**
     * The same callback handles the modifyClub reply and the logo upload reply from onTextChanged.
     */
    HttpCallback modifyCallback = new EditClubResponseCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new phone only updates the display here; submitModify does not read phoneView.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodePhone) {
                String phone = (String) data.getSerializableExtra("phone");
                phoneView.setText(phone);
            }
        }
        if (resultCode == RESULT_OK) {
            // The description is stored into club so the next submit sends it, and the display is
            // refreshed with the image placeholders stripped.
            if (requestCode == requestCodeDesc) {
                String desc = (String) data.getSerializableExtra("detail");
                club.setDesc(desc);
                clubDetailView
                        .setText(Html.fromHtml(club.getDesc()).toString().replaceAll("\uFFFC", ""));
            }
        }
    }

    /**
     * 载入头像
     */
    final void loadHeadPhoto() {
        // This local shadows the field. For example, "a/b.png" becomes the download base plus
        // "a/b.png", a value starting with "http" is kept, and an empty field stays "".
        String logoUrl = "";
        if (!TextUtils.isEmpty(this.logoUrl)) {
            if (this.logoUrl.startsWith("http")) {
                logoUrl = this.logoUrl;
            } else {
                logoUrl = HttpConfig.getDownloadUrl() + this.logoUrl;
            }
        }
        // The URL is percent-decoded before it is handed to the image loader.
        ImageLoaderUtils.displayAvatar(headPhotoView, URLDecoder.decode(logoUrl));
    }

    protected final void showPhotoDialog() {
        // The dialog and its view are built only once and reused on later calls.
        if (photoDialog == null) {
            photoDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
            photoDialog = new AlertDialog.Builder(this).create();
            photoDialogView.findViewById(R.id.iv_album_selected).setOnClickListener(
                    photoClickListener);
            photoDialogView.findViewById(R.id.iv_camera_selected).setOnClickListener(
                    photoClickListener);
        }
        // The content view and size are applied after show(), because an AlertDialog installs its
        // own layout when it is first shown.
        photoDialog.show();
        photoDialog.setContentView(photoDialogView);
        // The width is the screen width minus 60 px, and the height is 180 dp converted to pixels.
        photoDialog.getWindow().setLayout(DensityUtils.getScreenSize(this).x - 60,
                DensityUtils.dpToPx(180.0F, this));
    }

    /** 照片，拍照，相册按钮所对应的点击事件监听器 */
    private View.OnClickListener photoClickListener = new EditClubPhotoPickerClickListener(this);

    /** 处理拍照和相册选中的选择 */
    public final class PhotoResultHandler extends ImagePickerBase {

        private int outputSize;
        private Uri photoUri;
        private Context context;

        private TextListener callback;

        /**
         * 初始化
         */
        public PhotoResultHandler(Context context, TextListener callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public ImagePickerBase useDefaultRequestCode() {
            // Sets outputSize to 300 and returns the handler so the call can be chained.
            this.outputSize = 300;
            return this;
        }

        @Override
        public ImagePickerBase setUri(Uri uri) {
            // Must be set before a camera result arrives, because the REQUEST_CAMERA branch
            // forwards this uri instead of reading it from data.
            this.photoUri = uri;
            return this;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Camera and album results go to HeadPhotoActivity; its reply then carries the image
            // path back to callback.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    switch (requestCode) {
                        case REQUEST_CAMERA: {
                            Intent m = new Intent(context, HeadPhotoActivity.class);
                            // The camera branch sends the stored photoUri. The album branch sends
                            // data.getData() and adds a RATIO of 1.
                            m.putExtra("BITMATSRC", photoUri);
                            m.putExtra("OBTAINTYPE", AVATAR_CUT_SUCCESS);
                            ((EditClubActivity) context).startForResult(m, AVATAR_CUT_SUCCESS, this);
                        }
                            return true;
                        case REQUEST_SELECT: {
                            Intent m = new Intent(context, HeadPhotoActivity.class);
                            m.putExtra("BITMATSRC", data.getData());
                            m.putExtra("OBTAINTYPE", AVATAR_CUT_ERROR);
                            m.putExtra("RATIO", 1d);
                            ((EditClubActivity) context).startForResult(m, AVATAR_CUT_ERROR, this);
                        }
                            return true;
                        // Both HeadPhotoActivity replies carry the image path as the "BITMATSRC"
                        // string extra, which is passed to callback.
                        case AVATAR_CUT_SUCCESS:
                        case AVATAR_CUT_ERROR: {
                            String bitmap = data.getStringExtra("BITMATSRC");
                            // Set Image Avatar
                            callback.onTextChanged(bitmap);
                        }
                            return true;
                    }
                    break;
                // For result code 100 with any request code except AVATAR_CUT_ERROR, a camera pick
                // is started again with a new handler bound to this activity.
                case 100: {
                    if (requestCode != AVATAR_CUT_ERROR) {
                        ImagePicker.pickImage("camera", AppUtil.getRootActivity((Activity) context), new PhotoResultHandler(context,
                                EditClubActivity.this));
                    }
                }
                    break;
            }
            // Returns true in every case, including unmatched codes.
            return true;
        }

    }

    @Override
    public final void onTextChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            // An empty or null text is ignored, so no upload and no loading dialog.
            File m = PhotoSaver.saveRotatedPhoto(text);
            String path = m.getAbsolutePath();
            // Falls back to the original path when the re-saved file gives an empty path.
            if (path == null || TextUtils.isEmpty(path)) {
                path = text;
            }
            HttpResponse2 request = new HttpResponse2(HttpConfig.getUploadImageUrl(), path, modifyCallback);
            new UploadTask(request, this).execute();
            // The loading dialog is shown after the upload task has been started.
            showLoadingDialog();
        }
    }

}
