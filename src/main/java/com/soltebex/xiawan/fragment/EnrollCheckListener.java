/*
 * Switches the enrollment form of GameCreateStep3Fragment. Checking the box shows the sponsor
 * panel, hides the subscription panel and stores "1" as the enroll flag; unchecking does the
 * reverse and stores "0".
 */
package com.soltebex.xiawan.fragment;

import android.view.View;
import android.widget.CompoundButton;

final class EnrollCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final GameCreateStep3Fragment fragment;
	
	EnrollCheckListener(final GameCreateStep3Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.subscriptionPanel.setVisibility(isChecked ? View.GONE : View.VISIBLE);
		fragment.sponsorPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		
		fragment.gameInfo.setEnroll(isChecked ? "1" : "0"); // 是否需要报名活动，0：不需要报名 1：需要报名
	}
}
