/*
 * Reacts to a change in the sex radio group by storing the checked button's tag as the page's sex
 * and submitting the user info.
 */
package com.soltebex.xiawan.userinfo;

import android.widget.RadioGroup;

import com.soltebex.xiawan.util.Logger;

final class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final UserInfoPage page;

	SexCheckedListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, final int checkedId) {
		Logger.logDebug("mqaaqq", "onCheckedChangedonCheckedChangedonCheckedChanged");

		// The tag must be a String, such as "1" or "2", which is how UserInfoPage finds buttons
		// with findViewWithTag. A button without a String tag would fail the cast.
		page.sex = (String) group.findViewById(checkedId).getTag(); // 修改值
		page.submitUserInfo();
	}
}
