/*
 * Provides a text entry screen where the user switches between the soft keyboard and an emoji
 * panel fragment that writes into the same input view. The character limit comes from the
 * "limit_count" extra, is shown in tipsView and is applied to the input. The confirm item returns
 * the trimmed text as "input_content" with RESULT_OK, together with all of the caller's extras.
 * The static show and hide helpers swap keyboard and panel, and they depend on fragmentManager
 * having been set in onCreate.
 */
package com.soltebex.xiawan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.fragment.EmotionPanelFragment;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.PoastToast;

public class RichInputActivity extends BaseActivity {


    private static final String TAG = RichInputActivity.class.getName();
    AnanEditText inputView;
    TextView tipsView;
    InputMethodManager inputMethodManager;
    FragmentManager fragmentManager = null;
    /**
     * A single panel fragment is created with the activity, added to emo_container on first use
     * and after that only shown or hidden.
     */
    EmotionPanelFragment emoFragment = new EmotionPanelFragment();
    /**
     * The show and hide helpers keep this flag in step, setting it true when the panel is shown
     * and false when the keyboard returns.
     */
    boolean emoVisible = false;
    private ImageView emoButton;
    private String actionbarTitle;
    private String hintText;
    private int defaultLimit = 12;
    private int initialCount = 0;
    public final int maxLength = 999;
    private boolean initialized = false;
    private boolean enabled = true;


    // 隐藏表情面板并重新弹出软键盘
    static void hideEmotionPanel(RichInputActivity activity) {
        // The input has to be focusable and focused again before showKeyboard, so the keyboard has
        // a target view once the panel is hidden.
        activity.fragmentManager.beginTransaction().hide(activity.emoFragment).commit();
        activity.inputView.setFocusable(true);
        activity.inputView.setFocusableInTouchMode(true);
        activity.inputView.requestFocus();
        AppUtil.showKeyboard(activity, activity.inputView);
        activity.emoVisible = false;
    }

    // 收起软键盘并显示表情面板
    static void showEmotionPanel(RichInputActivity activity) {
        // Arguments and the target EditText are set only before the fragment is first added,
        // because a fragment that is already added cannot take new arguments.
        if (!activity.emoFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_JUST_DEFAULT", true);
            activity.emoFragment.setArguments(bundle);
            activity.emoFragment.setEditText(activity.inputView);
            activity.fragmentManager.beginTransaction().replace(R.id.emo_container, activity.emoFragment).commit();
        }
        // The keyboard is hidden before the panel is shown, so the two do not occupy the screen
        // together.
        AppUtil.hideKeyboard(activity);
        activity.fragmentManager.beginTransaction().show(activity.emoFragment).commit();
        // The container is made visible here explicitly, while hideEmotionPanel hides only the
        // fragment and leaves the container's visibility as it is.
        activity.findViewById(R.id.emo_container).setVisibility(View.VISIBLE);
        activity.emoVisible = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_input);
        inputView = (AnanEditText) findViewById(R.id.et_rich_input);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        // When the extra is missing the limit defaults to 0, and that same value is both displayed
        // and passed to setMaxChars.
        int limit = getIntent().getIntExtra("limit_count", 0);

        tipsView.setText(String.valueOf(limit));
        inputView.setMaxChars(limit);

        emoButton = (ImageView) findViewById(R.id.iv_emo);

        inputMethodManager = (InputMethodManager) inputView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        emoButton.setOnClickListener(new RichInputToggleClickListener(this));
        inputView.setOnClickListener(new RichInputFocusClickListener(this));

        Intent intent = getIntent();
        actionbarTitle = intent.getStringExtra("actionbar_title");
        hintText = intent.getStringExtra("hint_text");

        setTitleText(actionbarTitle);
        inputView.setHint(hintText);

        // The show and hide helpers use fragmentManager, so they rely on this assignment having
        // run.
        fragmentManager = getSupportFragmentManager();
        inputView.setOnLimitListener(new RichInputCountListener(this));

        AppUtil.showKeyboard(this, inputView);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.content_input, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.action_ok) {// 点击完成
            // With no network the screen stays open and the method returns false.
            if (!AppUtil.isNetworkAvailable(app)) {
                PoastToast.createToast(app, R.string.unwork_checked).show();
                result = false;
            } else { // 检测网络情况
                String content = inputView.getText().toString();

                Intent intent = new Intent();
                // All of the caller's extras, such as actionbar_title and limit_count, are copied
                // into the result, so the caller gets its own keys back alongside input_content.
                intent.putExtras(getIntent());
                intent.putExtra("input_content", content.trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    //拦截返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so the caller receives RESULT_CANCELED. Every key-up,
        // Back or not, returns true and is reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return true;
    }
}
