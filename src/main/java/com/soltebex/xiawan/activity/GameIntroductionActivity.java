/*
 * A rich-text editor for an activity's detail text, opened with HTML under "detail". onCreate
 * wires the main toolbar's picture, camera, bold, font and color controls and sizes the editor to
 * fill the screen. setupKeyToolbar wires the bold, font and color controls of the second bar,
 * whose ids contain "key". Loading first parses the HTML only to collect image sources. Each
 * source then becomes a Drawable in drawableCache, from a local file, the image loader's disk
 * cache or an asynchronous download, and setRichContent re-renders the HTML each time one is
 * added. Back navigation compares the edited text with the original and may ask whether to save.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.BitmapUtils;
import com.soltebex.xiawan.util.ImagePicker;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameIntroductionActivity extends BaseActivity implements View.OnClickListener, TextListener {
    /**
     * The HTML as received. It is never null after onCreate, and it is both the source that
     * setRichContent renders and the baseline that onBackPressed compares against.
     */
    String detailHtml;
    LinearLayout richKeyBar;
    LinearLayout heightContainer;
    RelativeLayout richBar;
    DroidWriterEditText richEditor;
    private RelativeLayout richPictureLayout;
    private RelativeLayout richCamLayout;
    CheckBox boldCheck;
    private View colorLayout;
    CheckBox fontCheck;
    View fontLayout;
    View fontSizeLayout;
    View fontColorLayout;
    View alignLayout;
    View listLayout;

    PopupWindow colorPopup;
    View colorMenuView;
    ImageView colorView;

    private RelativeLayout richKeyPictureLayout;
    private RelativeLayout richKeyCamLayout;
    CheckBox keyBoldCheck;
    View keyColorLayout;
    ImageView keyColorView;
    CheckBox keyFontCheck;

    /**
     * Maps each image source string, exactly as it appears in the HTML, to its Drawable.
     * setRichContent passes this map to an HtmlImageGetter on every render.
     */
    Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("活动详情");
        setContentView(R.layout.activity_club_introduction);
        detailHtml = getIntent().getStringExtra("detail");
        if(detailHtml == null) {
            detailHtml = "";
        }
        createTitleRightView();
        richEditor = (DroidWriterEditText) findViewById(R.id.tv_game_rich_desc);
        Point dm = DensityUtils.getScreenSize(this);
        int statusbarHeight = AppUtil.getStatusBarHeight(this);
        int navHeight = AppUtil.getNavigationBarHeight(this);
        // 168+30-30 is 168 dp. On a 1920 px screen with a 60 px status bar, a 126 px navigation
        // bar and density 3, the minimum height is 1920-60-126-504 = 1230 px.
        richEditor.setMinHeight(dm.y-statusbarHeight-navHeight-DensityUtils.dpToPx(168+30-30, this));
        richPictureLayout = (RelativeLayout) findViewById(R.id.rl_game_desc_rich_picture);
        richCamLayout = (RelativeLayout) findViewById(R.id.rl_game_desc_rich_cam);
        boldCheck = (CheckBox) findViewById(R.id.iv_game_desc_rich_bold);
        colorLayout = findViewById(R.id.rl_game_desc_rich_color);
        fontCheck =  (CheckBox) findViewById(R.id.iv_game_desc_rich_font);
        colorView = (ImageView) findViewById(R.id.iv_game_desc_rich_color);
        richKeyBar=(LinearLayout) findViewById(R.id.ll_rich_key);
        richBar=(RelativeLayout) findViewById(R.id.rl_rich);
        heightContainer =(LinearLayout)findViewById(R.id.ll_height);
        richKeyPictureLayout = (RelativeLayout) findViewById(R.id.rl_game_desc_rich_key_picture);
        richKeyCamLayout = (RelativeLayout) findViewById(R.id.rl_game_desc_rich_key_cam);
        keyBoldCheck = (CheckBox) findViewById(R.id.cb_game_desc_rich_key_bold);
        keyColorLayout = findViewById(R.id.rl_game_desc_rich_key_color);
        keyColorView = (ImageView) findViewById(R.id.iv_game_desc_rich_key_color);
        keyFontCheck =  (CheckBox) findViewById(R.id.cb_game_desc_rich_key_font);

        richEditor.setHint("请输入活动详情");

        // Registered on heightContainer's tree, so it runs after each global layout pass of that
        // view tree.
        heightContainer.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        boldCheck.setOnCheckedChangeListener(new SecondaryBoldCheckListener(this));
        fontCheck.setOnCheckedChangeListener(new SecondaryFrontCheckListener(this));
        // Each showColorMenu call inflates a new menu into colorMenuView. After setupKeyToolbar
        // runs, the field holds the menu made for the second bar.
        showColorMenu(colorLayout);

        richPictureLayout.setOnClickListener(this);
        richCamLayout.setOnClickListener(this);
        richKeyPictureLayout.setOnClickListener(this);
        richKeyCamLayout.setOnClickListener(this);

        keyColorView.setBackgroundResource(R.drawable.shap_rich_color_black);
        colorView.setBackgroundResource(R.drawable.shap_rich_color_black);

        // The editor starts with bold off and small text before any content is set.
        richEditor.applyBold(false);
        richEditor.applyTextSize(DroidWriterEditText.TEXT_SIZE.TEXT_SMALL);

        if(!TextUtils.isEmpty(detailHtml)){
            ArrayList<String> imageUrlList = new ArrayList<String>();
            CollectImageGetter collectImageGetter = new CollectImageGetter(this, imageUrlList);

            // Parsing only fills imageUrlList with the image sources.
            Html.fromHtml(detailHtml, collectImageGetter, null);
            // With no images, the HTML is rendered once without an image getter.
            if(imageUrlList.isEmpty()){
                richEditor.setText(Html.fromHtml(detailHtml));
            } else {
                DisplayImageOptions options;
                for(String imgUrl: imageUrlList){
                    // Sources without an http or https prefix are treated as local file paths,
                    // decoded through BitmapUtils.decodeScaledBitmap with 480 and 800. The whole
                    // HTML is re-rendered after each one, so three local images mean three full
                    // renders.
                    if(!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")){
                        BitmapDrawable drawable =  new BitmapDrawable(BitmapUtils.decodeScaledBitmap(imgUrl, 480, 800, Bitmap.Config.ARGB_8888));
                        drawableCache.put(imgUrl, drawable);
                        setRichContent(drawableCache);
                    } else {
                        // For web images, the image loader's disk cache is checked first, and a
                        // cached file is decoded synchronously at full size.
                        File file = ImageLoader.getInstance().getDiskCache().get(imgUrl);
                        String cachedFile = null;
                        if (file != null && file.exists()) {
                            cachedFile = file.getAbsolutePath();
                        }
                        if(cachedFile != null){
                            Bitmap bitmap  =  BitmapFactory.decodeFile(cachedFile);
                            BitmapDrawable drawable =  new BitmapDrawable(bitmap);

                            drawableCache.put(imgUrl, drawable);
                            setRichContent(drawableCache);
                        } else {
                            // On a cache miss, the image is loaded asynchronously with disk
                            // caching on, so a later open finds it in the cache. The listener
                            // receives the untrimmed source string, which matches the key in the
                            // HTML.
                            options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
                            ImageLoader.getInstance().loadImage(imgUrl.trim(), options, new ImageLoadListener(this, imgUrl));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final View createTitleRightView(){
        TextView tv = getTitleRightView();
        tv.setText("保存");
        tv.setOnClickListener(new IntroDoneClickListener(this));
        return tv;
    }

    // Sets up the bold, font and color controls of the second toolbar.
    void setupKeyToolbar() {
        keyBoldCheck.setOnCheckedChangeListener(new PrimaryBoldCheckListener(this));
        keyFontCheck.setOnCheckedChangeListener(new PrimaryFrontCheckListener(this));
        showColorMenu(keyColorLayout);
    }

    private void showColorMenu(View view) {
        colorMenuView = LayoutInflater.from(this).inflate(R.layout.popup_rich_color_menu, null);
        // The click listener receives the toolbar view it is attached to, so the main bar and the
        // second bar each get their own listener.
        view.setOnClickListener(new ColorPickerClickListener(this, view));
    }

    /**
     * Renders from detailHtml, not from the editor's current content, so each call replaces
     * whatever the editor holds at that moment. It does nothing while richEditor is null.
     */
    public final void setRichContent(Map<String, Drawable> drawableCache){
        if(richEditor != null){
            HtmlImageGetter htmlImageGetter = new HtmlImageGetter(this, drawableCache);
            Spanned spanned = Html.fromHtml(detailHtml, htmlImageGetter, null);
            richEditor.setText(spanned);
        }
    }

    @Override
    protected final boolean shouldFinish() {
        onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        String previousText = detailHtml;
        if(previousText == null)
            previousText = "";

        // Compares plain text with HTML stripped and whitespace trimmed. The save dialog appears
        // only when the text differs from the original and is non-empty, so clearing all text
        // exits without asking.
        if(!richEditor.getText().toString().trim().equals(Html.fromHtml(previousText).toString().trim())
                && !TextUtils.isEmpty(richEditor.getText().toString().trim())){
            ConfirmDialog confirmDialog = ConfirmDialog.getInstance();
            confirmDialog.highlightCancel();
            // The save button goes to ReturnResultClickListener and the don't-save button to
            // ReturnDetailClickListener.
            confirmDialog.showDialog(getSupportFragmentManager(),
                    "保存",
                    "不保存",
                    "是否保存已编辑内容？",
                    new ReturnResultClickListener(this),
                    new ReturnDetailClickListener(this));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The main toolbar and the second bar trigger the same album or camera pick. Each pick
        // starts from the root activity with a new ImagePickResultHandler that reports back to
        // this activity.
        switch (view.getId()){
            case R.id.rl_game_desc_rich_picture:
                ImagePicker.pickImage("album", AppUtil.getRootActivity(this), new ImagePickResultHandler(this, this));
                break;
            case R.id.rl_game_desc_rich_cam:
                ImagePicker.pickImage("camera",  AppUtil.getRootActivity(this), new ImagePickResultHandler(this, this));
                break;
            case R.id.rl_game_desc_rich_key_picture:
                ImagePicker.pickImage("album", AppUtil.getRootActivity(this), new ImagePickResultHandler(this, this));
                break;
            case R.id.rl_game_desc_rich_key_cam:
                ImagePicker.pickImage("camera",  AppUtil.getRootActivity(this), new ImagePickResultHandler(this, this));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(String text) {
        if(TextUtils.isEmpty(text))
            return;
    }

    /**
     * Handles the image picker's result for this editor. It inserts picked images into richEditor,
     * or forwards an image path to the TextListener it was given.
     */
    public final class ImagePickResultHandler extends ImagePickerBase {
        private int textSize;
        private Context context;
        private Uri imageUri;
        private TextListener callback;

        public ImagePickResultHandler(Context context, TextListener callback){
            this.context = context;
            this.callback = callback;
        }

        @Override
        public final ImagePickerBase useDefaultRequestCode(){
            textSize = 300;
            return this;
        }

        @Override
        public final ImagePickerBase setUri(Uri uri) {
            this.imageUri = uri;
            return this;
        }

        @Override
        public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // With RESULT_OK, 101 inserts the stored Uri's path, 102 inserts the "BITMATSRC" path
            // and then clears the app's cacheManager, and 2012 or 2013 passes that path to
            // callback. Other request codes are ignored.
            switch(resultCode){
                case Activity.RESULT_OK:
                    switch (requestCode){
                        case 101:
                            richEditor.insertImage(imageUri.getPath());
                            break;
                        case 102:
                            richEditor.insertImage(data.getStringExtra("BITMATSRC"));
                            FanrApp.getInstance().cacheManager.clear();
                            break;
                        case 2012:
                        case 2013:
                            String avatar = data.getStringExtra("BITMATSRC");
                            callback.onTextChanged(avatar);
                            break;
                        default:
                            break;
                    }
                    break;
                // Result code 100 reopens the camera with a fresh handler unless the request was
                // 2012, then falls through to default. This cast requires context to be an
                // Activity.
                case 100:
                    if(requestCode != 2012){
                        ImagePicker.pickImage("camera", AppUtil.getRootActivity((Activity) context),
                                new ImagePickResultHandler(context, GameIntroductionActivity.this));
                    }
                default:break;
            }
            // The handler returns true for every result code and request code.
            return true;
        }
    }
}
