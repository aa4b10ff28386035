/*
 * Opens the end-time picker for the game form. When the game is crowdfunding and already ON_GOING,
 * it shows a toast instead and opens nothing.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.timeselector.TimeRangePicker;

final class GameCreateEndTimeClick implements View.OnClickListener {

	final GameCreateActivity activity;

	GameCreateEndTimeClick(GameCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.gameInfo.isCrowdFunding() && activity.gameState == GameInfo.STATE.ON_GOING) {
			PoastToast.createToast(activity, "已开始的众筹活动不能修改时间", Toast.LENGTH_SHORT).show();
		} else {
			// The picker gets the current end time and the start time. The chosen value returns
			// through the callback assigned after showTip, which writes the end-time field.
			TimeRangePicker p = new TimeRangePicker(activity, activity.endTimeText.getText().toString(), activity.startTimeText.getText().toString());

			p.showTip("请设置结束时间");
			p.callback = new GameCreateEndTimeCallback(this);
		}
	}
}
