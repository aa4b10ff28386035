/*
 * Edits a club description as rich text: a DroidWriterEditText with bold, text-size, colour,
 * picture and camera controls, which appear in a main toolbar and a matching key toolbar. When the
 * intent carries a MyClubBean, the bean's HTML description is loaded after its image sources are
 * resolved. Local paths are decoded from file, while remote sources are taken from the image
 * loader's disk cache or downloaded, and showRichDesc re-renders the text as images are collected.
 * Otherwise the plain detail HTML extra is shown. onBackPressed, which shouldFinish also calls,
 * returns the editor's HTML as the detail extra, and picked images come back through
 * ImagePickHandler.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.ImagePickerBase;
import com.soltebex.xiawan.activityresult.TextListener;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.BitmapUtils;
import com.soltebex.xiawan.util.ImagePicker;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClubIntroductionActivity extends BaseActivity implements
        View.OnClickListener, TextListener {

    private View colorButton;

    CheckBox fontCheck;
    
    CheckBox boldCheck;

    private MyClubBean clubBean;

    /**
     * True when the intent carried a MyClubBean. It chooses between rendering the bean's
     * description and rendering the detail extra.
     */
    private boolean hasDesc;

    private RelativeLayout richPictureButton;
    private RelativeLayout richCamButton;
    private RelativeLayout richKeyPictureButton;
    private RelativeLayout richKeyCamButton;

    CheckBox keyBoldCheck, keyFontCheck;
    View keyColorButton;

    DroidWriterEditText richEditor;

    View keyPanel, richPanel, colorPanel, fontPanel, keyKeyboard;

    PopupWindow colorPopup;
    View colorMenuView;

    ImageView colorIcon, keyColorIcon;

    LinearLayout richKeyBar, heightBar;

    RelativeLayout richBar;

    /**
     * Decoded images keyed by their source string from the description HTML. showRichDesc renders
     * with whatever has been collected so far.
     */
    Map<String, Drawable> imageDrawables = new HashMap<String, Drawable>();

    /**
     * Wires the key toolbar's bold, size and colour controls, using listener types separate from
     * those onCreate gives the main toolbar.
     */
    void initKeyToolbarListeners() {
        keyBoldCheck.setOnCheckedChangeListener(new BoldToggleListener(this));
        keyFontCheck.setOnCheckedChangeListener(new TextSizeToggleListener(this));
        setupColorPicker(keyColorButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("社团简介");
        setContentView(R.layout.activity_club_introduction);
        clubBean = (MyClubBean) getIntent().getSerializableExtra(
                "seconddetail");
        hasDesc = clubBean != null;
        richEditor = (DroidWriterEditText) findViewById(R.id.tv_game_rich_desc);
        // The editor fills the screen height minus the status bar, the navigation bar and 168 dp.
        // For example, a 1920 px screen with a 50 px status bar and no navigation bar at 3x
        // density gives 1920 - 50 - 0 - 504 = 1366 px.
        richEditor.setMinHeight(DensityUtils.getScreenSize(this).y
                - AppUtil.getStatusBarHeight(this)
                - AppUtil.getNavigationBarHeight(this) - DensityUtils.dpToPx(168,
                this));
        richPictureButton = (RelativeLayout) findViewById(R.id.rl_game_desc_rich_picture);
        richCamButton = (RelativeLayout) findViewById(R.id.rl_game_desc_rich_cam);
        boldCheck = (CheckBox) findViewById(R.id.iv_game_desc_rich_bold);
        colorButton = findViewById(R.id.rl_game_desc_rich_color);
        fontCheck = (CheckBox) findViewById(R.id.iv_game_desc_rich_font);
        colorIcon = (ImageView) findViewById(R.id.iv_game_desc_rich_color);
        richKeyBar = (LinearLayout) findViewById(R.id.ll_rich_key);
        richBar = (RelativeLayout) findViewById(R.id.rl_rich);
        heightBar = (LinearLayout) findViewById(R.id.ll_height);
        richKeyPictureButton = (RelativeLayout) findViewById(R.id.rl_game_desc_rich_key_picture);
        richKeyCamButton = (RelativeLayout) findViewById(R.id.rl_game_desc_rich_key_cam);
        keyBoldCheck = (CheckBox) findViewById(R.id.cb_game_desc_rich_key_bold);
        keyColorButton = findViewById(R.id.rl_game_desc_rich_key_color);
        keyColorIcon = (ImageView) findViewById(R.id.iv_game_desc_rich_key_color);
        keyFontCheck = (CheckBox) findViewById(R.id.cb_game_desc_rich_key_font);
        // A global layout listener is called on every layout pass of the view tree, not just once.
        heightBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this));

        boldCheck.setOnCheckedChangeListener(new ToggleStyleListener(this));
        fontCheck
                .setOnCheckedChangeListener(new MirrorTextSizeToggleListener(
                        this));

        setupColorPicker(colorButton);

        richPictureButton.setOnClickListener(this);
        richCamButton.setOnClickListener(this);
        richKeyPictureButton.setOnClickListener(this);
        richKeyCamButton.setOnClickListener(this);
        // Both colour icons start black, and with bold off and small text set just below, this is
        // the editor's starting style.
        keyColorIcon.setBackgroundResource(R.drawable.shap_rich_color_black);
        colorIcon.setBackgroundResource(R.drawable.shap_rich_color_black);

        richEditor.applyBold(false);
        richEditor.applyTextSize(DroidWriterEditText.TEXT_SIZE.TEXT_SMALL);

        if (hasDesc) {
            // This first parse only collects image sources: the getter is given the sources list,
            // which is read afterwards, and the returned text is discarded.
            final ArrayList<String> sources = new ArrayList<String>();
            CollectImageSourcesGetter getter = new CollectImageSourcesGetter(
                    this, sources);
            Html.fromHtml(clubBean.getDesc(), getter, null);

            if (sources.isEmpty()) {
                // there are no image sources; just set the HTML
                richEditor.setText(Html.fromHtml(clubBean.getDesc()));
            } else {
                // Each local or cached image is added to the map and the whole description is
                // parsed again, so the text is rebuilt once per such image.
                for (final String source : sources) {
                    if (!source.startsWith("http://") && !source.startsWith("https://")) {
                        Drawable d = new BitmapDrawable(BitmapUtils.decodeScaledBitmap(source,
                                480, 800, Bitmap.Config.ARGB_8888));
                        imageDrawables.put(source, d);
                        showRichDesc(this.imageDrawables);
                        continue;
                    }
                    // is image cached already?
                    File f = ImageLoader.getInstance().getDiskCache().get(source);
                    String cachePath = null;
                    // A cache entry counts only if its file still exists.
                    if (f != null && f.exists()) {
                        cachePath = f.getAbsolutePath();
                    }
                    if (cachePath != null) {
                        // case 1: there is a cached image
                        Drawable d = new BitmapDrawable(
                                BitmapFactory.decodeFile(cachePath));
                        imageDrawables.put(source, d);
                        showRichDesc(this.imageDrawables);
                    } else {
                        // Not cached, so the image is downloaded with disk caching on. The request
                        // uses the trimmed source, while the listener keeps the untrimmed string
                        // that the map is keyed by.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .build();
                        ImageLoader.getInstance().loadImage(source.trim(), options,
                                new ImageLoadedListener(this, source));
                    }
                }
            }
        } else {
            // Without a MyClubBean the editor shows the detail extra with FileImageGetter. Without
            // that extra it stays empty.
            if (getIntent().getStringExtra("detail") != null) {
                if (richEditor != null) {
                    FileImageGetter v = new FileImageGetter(this);
                    richEditor.setText(Html.fromHtml(
                            getIntent().getStringExtra("detail"), v, null));
                }

            }
        }
    }

    @Override
    protected final View createTitleRightView() {
        // The right title view becomes the save button, and its click goes to a BackClickListener
        // bound to this activity.
        TextView view = getTitleRightView();
        view.setText("保存");
        view.setOnClickListener(new BackClickListener(this));
        return view;
    }

    /**
     * Each call inflates a new colour menu into the shared colorMenuView field, so a later call
     * replaces the view made by an earlier one. The click listener gets the anchor view it was
     * called for.
     */
    private void setupColorPicker(View target) {
        colorMenuView = LayoutInflater.from(this).inflate(
                R.layout.popup_rich_color_menu, null);
        target.setOnClickListener(new ColorPopupClickListener(this, target));
    }

    /**
     * Parses clubBean's HTML again with the given map and replaces the editor's whole text, so
     * anything typed before the call is lost. clubBean must not be null.
     */
    public final void showRichDesc(Map<String, Drawable> sources) {
        if (richEditor != null) {
            MapImageGetter mig = new MapImageGetter(this, sources);
            richEditor.setText(Html.fromHtml(clubBean.getDesc(), mig, null));
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK, with the editor's HTML under detail, the same key onCreate
        // reads when no MyClubBean is given.
        Intent data = new Intent();
        data.putExtra("detail", richEditor.toHtml());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected final boolean shouldFinish() {
        // onBackPressed runs first, so this path also sets the result and calls finish() before
        // the base class decides.
        onBackPressed();
        return super.shouldFinish();
    }

    @Override
    public void onClick(View view) {
        // The main and key toolbars have matching picture and camera buttons. Each button starts
        // ImagePicker from the root activity with a new ImagePickHandler that reports to this
        // activity.
        switch (view.getId()) {
        case R.id.rl_game_desc_rich_picture:
            // 图库
            ImagePicker.pickImage("album", AppUtil.getRootActivity(this),
                    new ImagePickHandler(this, this));
            break;
        case R.id.rl_game_desc_rich_cam:
            ImagePicker.pickImage("camera", AppUtil.getRootActivity(this),
                    new ImagePickHandler(this, this));
            break;
        case R.id.rl_game_desc_rich_key_picture:
            // 图库
            ImagePicker.pickImage("album", AppUtil.getRootActivity(this),
                    new ImagePickHandler(this, this));
            break;
        case R.id.rl_game_desc_rich_key_cam:
            ImagePicker.pickImage("camera", AppUtil.getRootActivity(this),
                    new ImagePickHandler(this, this));
            break;

        default:
            break;
        }
    }

    /**
     * Handles picker results. It writes into the enclosing activity's richEditor directly and uses
     * listener only for request codes 2012 and 2013.
     */
    public final class ImagePickHandler extends ImagePickerBase {

        private Context context;
        private Uri imageUri;
        private int maxWidth;
        private TextListener listener;

        public ImagePickHandler(Context context, TextListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public final ImagePickerBase useDefaultRequestCode() {
            maxWidth = 300;
            return this;
        }

        @Override
        public final ImagePickerBase setUri(Uri uri) {
            // This URI is what request 101 inserts, so it must be set before a 101 result arrives.
            imageUri = uri;
            return this;
        }

        @Override
        public final boolean onActivityResult(int requestCode, int resultCode,
                Intent data) {
            // The outer switch is on resultCode. RESULT_OK inserts or forwards the picked image,
            // and resultCode 100 restarts the camera picker unless the request was 2012. Every
            // path returns true.
            switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                case 101:
                    // Request 101 inserts from the stored URI. Request 102 inserts from the
                    // BITMATSRC extra and also clears the app's cacheManager. Requests 2012 and
                    // 2013 pass the path to listener instead of the editor.
                    richEditor.insertImage(imageUri.getPath());
                    return true;
                case 102:
                    String bitmapsSrc = data
                    .getStringExtra("BITMATSRC");
                    richEditor.insertImage(bitmapsSrc);
                    FanrApp.getInstance().cacheManager.clear();
                    return true;
                case 2012:
                case 2013:
                    String imagePath = data
                    .getStringExtra("BITMATSRC");
                    listener.onTextChanged(imagePath);
                    return true;
                default:
                    return true;
                }
            case 100:
                if (requestCode != 2012) {
                    // The retry builds a new handler whose listener is the enclosing activity, not
                    // this handler's listener.
                    ImagePicker.pickImage("camera",
                            AppUtil.getRootActivity((Activity) context),
                            new ImagePickHandler(context,
                                    ClubIntroductionActivity.this));
                }
                break;
            default:
                break;
            }
            return true;
        }

    }

    @Override
    public void onTextChanged(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
        }
    }
}
