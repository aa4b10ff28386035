/*
 * Shows a report form for a game or for one of its comments, where the report text is limited to
 * maxLength characters and a counter shows how many remain. onCreate reads the game and an
 * optional comment from the intent and sets up the input limit and listeners. When the confirm
 * menu item is chosen, the input passes network, non-empty and length checks and one POST request
 * is sent through the shared callback. That request is a comment report when a comment was passed
 * in, and a game report otherwise. onDestroy flags the callback as cancelled.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameCommentBean;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.PoastToast;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 举报页面
 *
 */
public class ReportActivity extends BaseActivity {



    // edittext输入框
    private EditText reportInput;
    // 输入上限
    int maxLength = 140;

    private GameInfo gameInfo;
    private GameCommentBean commentBean = null;
    // 剩下字数
    private TextView countText;


    /**
     * One callback instance serves both report requests, and onDestroy sets its cancelled flag
     * after the screen closes.
     */
    HttpCallback callback = new ReportResponseCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtemporal_activity_message);
        setTitleText("举报");
        gameInfo = (GameInfo) getIntent().getSerializableExtra("activityDetail");
        // The comment extra is optional, and when it is absent commentBean stays null, so the
        // confirm action reports the game instead of a comment.
        if(getIntent().getSerializableExtra("commentinf")!=null){
            commentBean = (GameCommentBean) getIntent().getSerializableExtra("commentinf");
        }
        reportInput = (EditText) findViewById(R.id.et_activity_discrible);
        reportInput.setHint(R.string.comment_et_activity_hint);
        countText = (TextView) findViewById(R.id.tv_max_number);


        // The counter first shows the full limit, and updateCount then recomputes it from the
        // current text, so an empty field gives 140 - 0 = 140.
        countText.setText(maxLength + "");
        updateCount();
        // 添加文字长度限制
        if (maxLength > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            reportInput.setFilters(filters);
        }
        reportInput.addTextChangedListener(new ReportTextWatcher(this));
        reportInput.setOnKeyListener(new EnterKeyListener(this));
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
            // The checks run in order: network, then non-empty trimmed text, then length. The
            // first one that fails shows a toast and sends nothing.
            if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
                PoastToast.createToast(ReportActivity.this, R.string.unwork_checked).show();
            } else { // 检测网络情况
                if ("".equals(reportInput.getText().toString().trim())) {
                    PoastToast.createToast(ReportActivity.this, R.string.input_content).show();
                } else {// 检测输入情况
                    // With the LengthFilter from onCreate in place the text normally cannot exceed
                    // maxLength, so this toast is a second guard that measures the untrimmed text.
                    if (reportInput.getText().length() > maxLength) {

                        PoastToast.createToast(ReportActivity.this, R.string.many_words).show();
                    } else {
                        if(commentBean!=null){
                            // The isLoading check keeps showProgress from being called again while
                            // a progress indicator is already reported as loading.
                            if (!StringUtils.isLoading()) {
                                StringUtils.showProgress(ReportActivity.this);
                            }
                            // Each branch parses its response with its own type: a comment-info
                            // type here and a boolean-result type in the game branch.
                            Type type = new ReportCommentInfoType(this).getType();
                            if(gameInfo!=null){
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("game_id", gameInfo.getGame_id());
                                params.put("reason",reportInput.getText().toString().trim());
                                // Appending "" turns the comment id into the string the params map
                                // needs, so an id of 57 is sent as "57".
                                params.put("comment_id", commentBean.getComment_id() + "");
                                // Both branches post to the same callback and differ in the first
                                // HttpResponse2 argument (312 here, 333 below), in the action and
                                // in the parameters.
                                HttpExecutor.execute(new HttpResponse2(312, "m=gameseed&a=gameCommentDelate", params, callback,
                                        type, HttpRequest.HttpMethod.POST));
                            }
                        }else{
                            if (!StringUtils.isLoading()) {
                                StringUtils.showProgress(ReportActivity.this);
                            }
                            Type type = new ReportBooleanResultType(this).getType();
                            if (gameInfo != null) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("game_id", gameInfo.getGame_id());
                                params.put("reason", reportInput.getText().toString().trim());
                                params.put("jid", "jid");
                                HttpExecutor.execute(new HttpResponse2(333, "m=gameseed&a=gameDelate", params, callback,
                                        type, HttpRequest.HttpMethod.POST));
                            }
                        }
                    }
                }
            }
        } else {
            // Menu items other than confirm, such as the home button, go to the base activity.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消未完成的请求
        if (callback != null) {
            callback.cancelled = true;
        }
    }


    /**
     * 更新输入字数剩余
     */
    final void updateCount() {
        // The remaining count is maxLength minus the current length, so 30 typed characters show
        // 110. The counter view is enabled only while some text is present.
        Editable editable1 = reportInput.getText();
        if (editable1 == null)
            return;
        String s = editable1.toString();
        if (s == null)
            return;
        int count = maxLength - s.length();
        countText.setText(count + "");
        if (countText != null && s != null)
            countText.setEnabled(s.length() > 0);
    }

}
