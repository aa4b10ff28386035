/*
 * Shows one joined game's fee option, its payment state and the sign-up answers. All of it comes
 * from the "game_info" extra, with no server call. The custom field holds a JSON array that Gson
 * turns into GameJoinCustomField objects. Each of those is added to the panel as a plain
 * "name：value" text row.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo4MyJoined;
import com.soltebex.xiawan.beans.GameJoinCustomField;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

import java.util.List;

/**
 * My enrollment in a paid game: the fee option, whether it is paid, and the sign-up items.
 * Extra: "game_info" (GameInfo4MyJoined, from the joined-games list).
 */
public class PayInfoActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info);
		setTitleText("报名信息");
		GameInfo4MyJoined game = (GameInfo4MyJoined) getIntent().getSerializableExtra("game_info");
		((TextView) findViewById(R.id.tv_game_title)).setText(game.getGame_name());
		((TextView) findViewById(R.id.tv_fee_name)).setText(game.getSub_name());
		((TextView) findViewById(R.id.tv_fee_price)).setText(getString(R.string.yuan_zheng, game.getSub_fee()));
		((TextView) findViewById(R.id.tv_pay_status)).setText(game.isPaid() ? "已支付" : "未支付");

		LinearLayout fieldsPanel = (LinearLayout) findViewById(R.id.ll_custom_fields);
		// A null or empty custom string skips parsing and leaves the panel empty.
		if (!TextUtils.isEmpty(game.getCustom())) {
			// The list type comes from GameJoinCustomFieldListType because a generic List type
			// cannot be written as a class literal for Gson.
			List<GameJoinCustomField> fields = new Gson().fromJson(game.getCustom(),
					new GameJoinCustomFieldListType(this).getType());
			for (GameJoinCustomField field : fields) {
				TextView row = new TextView(this);
				// A null value prints as empty, not "null": a field named "学号" with value null
				// shows "学号：".
				row.setText(field.getName() + "：" + (field.getValue() == null ? "" : field.getValue()));
				fieldsPanel.addView(row);
			}
		}
	}
}
