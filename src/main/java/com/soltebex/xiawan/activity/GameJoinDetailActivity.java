/*
 * Shows the people who joined one game, read from the GameInfo passed in the intent extra
 * "game_info", as a list with export and SMS actions. onCreate checks that GameInfo, builds the
 * list with a code-made empty view and its MemberAdapter, starts loadMembers, and registers a
 * local broadcast receiver that onDestroy unregisters. loadMembers either shows an offline retry
 * state or asks ServerApi for the members, with a MemberListResponseHandler holding this activity
 * as the callback. The SMS button opens SendSMSActivity only while the game's SMS count is below
 * 3. The export button opens an email input dialog that is built once and reset on each show.
 */
package com.soltebex.xiawan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameJoinCustomField;
import com.soltebex.xiawan.beans.GameMember;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.ListViewUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.PoastToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 报名人员信息详情
 */
public class GameJoinDetailActivity extends SwipeBackActivity implements OnClickListener {
    static final String TAG = GameJoinDetailActivity.class.getSimpleName();
    private ListView joinListView;
    View buttonPanel;
    private Button exportButton;
    private Button sendSmsButton;
    List<GameMember> members = new ArrayList<GameMember>();
    MemberAdapter adapter;
    GameInfo gameInfo;
    /**
     * Created with the activity and reused by every loadMembers call, so a retry reports to the
     * same handler.
     */
    HttpCallback requestCallback = new MemberListResponseHandler(this);
    /**
     * Built on the first export click and reused after that; the dialog view fields below stay
     * null until then.
     */
    Dialog exportDialog;
    private View dialogView;
    private TextView dialogTitle;
    EditText dialogInput;
    View inputClearView;
    TextView dialogOkView;

    /**
     * Static and package-visible so helper classes given this activity can bump its count.
     * Example: a count of 2 becomes 3, after which onClick shows the times-out toast instead of
     * opening SendSMSActivity.
     */
    static void incrementSmsNumber(GameJoinDetailActivity activity) {
        int smsNumber = activity.gameInfo.getSms_number();
        activity.gameInfo.setSms_number(smsNumber + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.game_joined_list);
        setContentView(R.layout.activity_game_joined_detail);
        Intent intentData = this.getIntent();
        if (null != intentData) {
            gameInfo = (GameInfo) intentData.getSerializableExtra("game_info");
            // Fails at creation when the extra is missing, because loading, the SMS check and the
            // SMS screen all read gameInfo.
            if (gameInfo == null) {
                throw new RuntimeException("==========you must give me a GameInfo model");
            }
        }

        joinListView = (ListView) findViewById(R.id.lv_game_join_list);
        // Placeholder built in code for a game nobody has joined yet: 32dp top padding, centred
        // 16dp text.
        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setPadding(0, DensityUtils.dpToPx(32.0F, this), 0, 0);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setTextColor(getResources().getColor(R.color.text_66));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        emptyView.setText("还没有人参加哦~");
        ListViewUtils.setEmptyView(joinListView, emptyView);
        buttonPanel = findViewById(R.id.btn_panel);
        exportButton = (Button) findViewById(R.id.btn_game_export);
        sendSmsButton = (Button) findViewById(R.id.btn_game_send_sms);
        exportButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);

        // The adapter wraps the members field, and it is attached before loadMembers starts the
        // first request.
        adapter = new MemberAdapter(this, members);
        joinListView.setAdapter(adapter);
        loadMembers();
        // Paired with the unregister in onDestroy; the receiver field is already set because field
        // initialisers run before onCreate.
        LocalBroadcastHelper.register(this, smsChangedReceiver, "com.soltebex.xiawan.game_sms_changed");
    }

    final void loadMembers() {
        // Offline: the loading view goes to state 2 and gets a RetryLoadListener for this activity
        // instead of sending a request.
        if (!AppUtil.isNetworkAvailable(this)) {
            showLoading();
            setLoadingState(2);
            setLoadingListener(new RetryLoadListener(this));
        } else {
            showLoading();
            // The members are looked up by game id together with the creator's uid, and the reply
            // goes to requestCallback.
            ServerApi.getInstance(this).getGameMembers(gameInfo.getGame_id(), gameInfo.getCreator_uid(), requestCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_game_send_sms:
            // Sending is allowed only while fewer than 3 SMS have been counted, so counts 0, 1 and
            // 2 open the screen and 3 or more shows the toast.
            if (gameInfo.getSms_number() < 3) {
                Intent intent = new Intent(this, SendSMSActivity.class);
                // The same GameInfo is passed on under the same key this activity reads in
                // onCreate.
                intent.putExtra("game_info", gameInfo);
                this.startActivity(intent);
            } else {
                PoastToast.createToast(this, R.string.send_sms_times_out).show();
            }
            break;
        case R.id.btn_game_export:
            // First click only: inflate the dialog, look up its views and attach the clear, cancel
            // and submit listeners, all of which get this activity.
            if (exportDialog == null) {
                exportDialog = new Dialog(this, R.style.login_dialog);
                exportDialog.setCanceledOnTouchOutside(true);
                dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
                exportDialog.setContentView(dialogView);
                
                dialogInput = (EditText)dialogView.findViewById(R.id.dialog_input_et);
                dialogTitle = (TextView)dialogView.findViewById(R.id.dialog_title);
                inputClearView = dialogView.findViewById(R.id.input_clear_iv);
                dialogInput.addTextChangedListener(new SearchTextWatcher(this));
                dialogOkView = (TextView) dialogView.findViewById(R.id.dialog_ok_tv);
                inputClearView.setOnClickListener(new ClearTextClickListener(this));
                dialogView.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new DismissDialogClickListener(this));
                dialogOkView.setOnClickListener(new EmailSubmitClickListener(this));
            }
            // Title, hint, icon, text and input type are reset on every show, so a reused dialog
            // never keeps an earlier address.
            dialogTitle.setText("邮  箱");
            dialogInput.setHint("请输入邮箱");
            dialogInput.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.icon_email), null,
                    null, null);
            dialogInput.setText("");
            dialogInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            exportDialog.show();
            // The keyboard request is posted 200 ms after show() through the app's main handler,
            // which lets the dialog appear first.
            FanrApp.getInstance().getMainHandler().postDelayed(new ShowKeyboardRunnable(this), 200);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the receiver does not outlive the activity.
        LocalBroadcastHelper.unregister(this, smsChangedReceiver);
    }

    /**
     * Binds one row of item_game_joined_list per GameMember; the activity field captures the outer
     * instance.
     */
    final class MemberAdapter extends ViewHolderAdapter {
        final GameJoinDetailActivity activity = GameJoinDetailActivity.this;

        public MemberAdapter(Context context, List<?> data) {
            super(context, data, R.layout.item_game_joined_list);
        }

        @Override
        public final void bindView(int position, ViewHolders.ViewHolder holder) {
            GameMember member = (GameMember) getItem(position);
            if (member != null) {
                // A null or empty avatar is passed on as "".
                String avator = !TextUtils.isEmpty(member.getAvatar()) ? member.getAvatar() : "";
                ImageLoaderUtils.displayAvatar(holder.findImageView(R.id.iv_avatar), avator);
            }
            // Members with no nickname show "---".
            if (TextUtils.isEmpty(member.getNickname())) {
                holder.findTextView(R.id.tv_name).setText("---");
            } else {
                holder.findTextView(R.id.tv_name).setText(member.getNickname());
            }

            holder.findTextView(R.id.tv_phone).setText(member.getMobile());
            // Sex 0 leaves the label empty. 1 shows 男, and any other nonzero value, such as 2,
            // shows 女.
            if (member.getSex() != 0)
            {
                holder.findTextView(R.id.tv_sex).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.tv_sex).setText(member.getSex() == 1 ? "男" : "女");
            }
            else
            {
                holder.findTextView(R.id.tv_sex).setText("");
            }
            
            if(!TextUtils.isEmpty(member.getSub_name())){
                holder.findTextView(R.id.tv_fee_name).setVisibility(View.VISIBLE);
                // Example: sub name "A" with fee 50 shows "A:  50元"; with no sub name the line is
                // hidden.
                holder.findTextView(R.id.tv_fee_name).setText(member.getSub_name() + ":  " + member.getSub_fee() + "元");
            }else{
                holder.findTextView(R.id.tv_fee_name).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(member.getDepartment())) {
                holder.findTextView(R.id.tv_department).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.tv_department).setText("院系：" + member.getDepartment());
            } else {
                holder.findTextView(R.id.tv_department).setVisibility(View.GONE);
            }

            // 自定义信息解析
            String value = member.getCustom();
            // All three custom views are hidden first so a reused row keeps no fields from an
            // earlier member. Only the parsed entries at index 0 to 2 are then shown again. A
            // fourth entry or more is ignored.
            if (!TextUtils.isEmpty(value)) {
                holder.findTextView(R.id.tv_custom1).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_custom2).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_custom3).setVisibility(View.GONE);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                try {
                    // The Type from CustomFieldListType is handed to Gson so it can build the list
                    // of GameJoinCustomField.
                    Type type = new CustomFieldListType(this).getType();
                    List<GameJoinCustomField> list = gson.fromJson(value, type);
                    GameJoinCustomField[] array = list.toArray(new GameJoinCustomField[0]);
                    if (array != null) {
                        for (int i = 0; i < array.length; i++) {
                            if (i == 0) {
                                holder.findTextView(R.id.tv_custom1).setVisibility(View.VISIBLE);
                                holder.findTextView(R.id.tv_custom1).setText(array[i].getName() + " : " + array[i].getValue());
                            } else if (i == 1) {
                                holder.findTextView(R.id.tv_custom2).setVisibility(View.VISIBLE);
                                holder.findTextView(R.id.tv_custom2).setText(array[i].getName() + " : " + array[i].getValue());
                            } else if (i == 2) {
                                holder.findTextView(R.id.tv_custom3).setVisibility(View.VISIBLE);
                                holder.findTextView(R.id.tv_custom3).setText(array[i].getName() + " : " + array[i].getValue());
                            }
                        }
                    }
                } catch (Exception e) {
                    // On a parse failure the message is logged and all three custom views stay
                    // hidden.
                    Log.i(TAG, "gson异常：" + e.getMessage());
                }
            } else {
                holder.findTextView(R.id.tv_custom1).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_custom2).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_custom3).setVisibility(View.GONE);
            }

            // The whole row is clickable and hands this member to MemberClickListener.
            holder.findView(R.id.background).setOnClickListener(new MemberClickListener(this, member));
        }
    }

    private BroadcastReceiver smsChangedReceiver = new GameSmsChangedReceiver(this);
}
