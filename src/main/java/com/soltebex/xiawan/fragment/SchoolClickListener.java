/*
 * Applies a school chosen in the school popup: it stores the school, relabels the button and
 * closes the popup. It then calls refresh rather than filtering the loaded list locally.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class SchoolClickListener implements View.OnClickListener {

	SchoolClickListener(
			GameSortFragment.SchoolFilterAdapter holder, int schoolIndex) {
		this.holder = holder;
		this.schoolIndex = schoolIndex;
	}

	final GameSortFragment.SchoolFilterAdapter holder;
	final int schoolIndex;

	@Override
	public final void onClick(View v) {
		holder.owner.selectedSchool = holder.owner.schoolList.get(schoolIndex);
		// A school id of 0 restores the default label instead of showing a school name.
		if (holder.owner.selectedSchool.getId() == 0) {
			holder.owner.schoolText.setText("学校");
		} else {
			holder.owner.schoolText.setText(holder.owner.selectedSchool
					.getSchool());
		}
		holder.owner.schoolPopup.popupWindow.dismiss();
		holder.owner.schoolButton.setSelected(false);
		holder.owner.refresh();
	}
}
