/*
 * Lists the fee options of one activity, taken from the GameInfo passed in the intent. Each row
 * shows a shortened name, a description, a price and the remaining places. Each row's reserve
 * button gets a FeeEnrollClickListener with that row's fee and position. startFeePay and
 * startEnroll open the two follow-up screens for a chosen index. A local broadcast receiver for
 * the pay-success and joined actions is registered in onCreate and unregistered in onDestroy.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class GameFeeListActivity extends SwipeBackActivity implements View.OnClickListener {

    static final String TAG = GameFeeListActivity.class.getSimpleName();

    private ListView listView;
    private FeeAdapter adapter;

    private List<GameFee> fees = new ArrayList<GameFee>();
    GameInfo gameInfo;

    /**
     * Passes the whole GameInfo plus the row index, not the GameFee itself.
     */
    void startFeePay(int index) {
        Intent intent = new Intent();
        intent.setClass(this, FeePayActivity.class);
        intent.putExtra("game_info", gameInfo);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Precondition: index is valid for getGrade_list(). Putting that entry's id under "sub_id"
     * makes GameEnrollActivity take its chained join branch.
     */
    void startEnroll(int index) {
        Intent intent = new Intent(this, GameEnrollActivity.class);
        intent.putExtra("game_id", gameInfo.getGame_id());
        intent.putExtra("custom", gameInfo.getCustom());
        intent.putExtra("sex", gameInfo.shouldWriteSex());
        intent.putExtra("department", gameInfo.shouldWriteDepartment());
        intent.putExtra("sub_id", gameInfo.getGrade_list().get(index).getId());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.enroll_options);

        setContentView(R.layout.layout_listview);
        gameInfo = (GameInfo) getIntent().getSerializableExtra("game_info");
        // Failing fast here lets the rest of the class use gameInfo without null checks.
        if(gameInfo == null){
            throw new RuntimeException("==========you must give me a GameInfo model");
        }
        // Registered before the list is built, and paired with the unregister call in onDestroy.
        LocalBroadcastHelper.register(this, payReceiver, "com.soltebex.xiawan.game_pay_success", "com.soltebex.xiawan.game_joined");

        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Converts 8 dp to pixels for the transparent gap between rows; at density 2.0 that is 16
        // px.
        listView.setDividerHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        // Replaces the initial empty list with GameInfo's own grade list, and the adapter is given
        // that same reference.
        fees = gameInfo.getGrade_list();
        adapter = new FeeAdapter(this, fees);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.unregister(this, payReceiver);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            default:
                break;
        }

    }

    final class FeeAdapter extends ViewHolderAdapter{
        final GameFeeListActivity activity = GameFeeListActivity.this;

        public FeeAdapter(Context context, List<?> list) {
            super(context, list, R.layout.item_game_fee);
        }

        @Override
        public final void bindView(final int position, ViewHolders.ViewHolder holder) {
            // Bind the data efficiently with the holder.
            final GameFee gameFee = (GameFee)getItem(position);
            // An empty fee name shows "---" in place of a name.
            if(TextUtils.isEmpty(gameFee.getFee_name())){
                holder.findTextView(R.id.tv_fee_name).setText("---");
            } else {
                String name = gameFee.getFee_name();
                // Names over six characters keep their first six followed by "...", so
                // "Basketball" becomes "Basket...".
                if(name.length() > 6){
                    name = (String) name.subSequence(0, 6) + "...";
                }
                holder.findTextView(R.id.tv_fee_name).setText(name);
            }
            if(TextUtils.isEmpty(gameFee.getDesc())){
                holder.findTextView(R.id.tv_fee_detail).setVisibility(View.GONE);
            } else {
                holder.findTextView(R.id.tv_fee_desc).setVisibility(View.VISIBLE);
            }
            holder.findTextView(R.id.tv_fee_detail).setText(gameFee.getDesc());
            holder.findTextView(R.id.tv_fee_price).setText(GameFeeListActivity.this.getResources().getString(R.string.yuan_zheng, gameFee.getFee()));
            // A limit of 0 means unlimited places.
            if(gameFee.getLimit() == 0){
                holder.findTextView(R.id.tv_fee_num_limit).setText("名额不限制");
            } else {
                // Remaining places are limit minus uids, clamped at zero. Limit 20 with 5 taken
                // shows 15, and limit 20 with 23 taken shows 0.
                int left = (gameFee.getLimit() - gameFee.getUids()) > 0 ? (gameFee.getLimit() - gameFee.getUids()) : 0;
                holder.findTextView(R.id.tv_fee_num_limit).setText(GameFeeListActivity.this.getResources().getString(R.string.person_limit_left, left ));
            }
            // A new listener is made on every bind, so a recycled row always carries the fee and
            // position it currently shows.
            holder.findView(R.id.btn_reserve).setOnClickListener(new FeeEnrollClickListener(this, gameFee, position));
            TextView tvDetail = holder.findTextView(R.id.tv_fee_detail);
            TextView tvDesc = holder.findTextView(R.id.tv_fee_desc);
            // The toggle listener receives this row's detail and description views.
            holder.findView(R.id.rl_center_left_layout).setOnClickListener(new ToggleVisibilityClickListener(this, tvDetail, tvDesc));
        }

    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver payReceiver = new GamePayReceiver(this);
}
