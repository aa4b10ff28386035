/*
 * Saves the picked city code as the page's hometown and submits the user info straight away, with
 * no confirm step.
 */
package com.soltebex.xiawan.userinfo;

import com.soltebex.xiawan.widget.citypicker.CityPickerPopup;

/**
 * 修改家乡回调接口
 */
final class CityPickedListener implements CityPickerPopup.OnCityPickedListener {

	final UserInfoPage page;

	CityPickedListener(UserInfoPage owner) {
		this.page = owner;
	}

	@Override
	public void onPicked(String cityCode) {
		page.hometown = cityCode;

		page.submitUserInfo();
	}
}
