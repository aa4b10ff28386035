/*
 * Submit handler for the last game-creation step; its work runs in onLoggedInClick of
 * LoginClickListener. When sponsoring is on, it checks the deadline and rejects zero head counts.
 * For a game that is not being re-edited, it also rebuilds gradeList from the fee rows and stores
 * the list and the summed limit in gameInfo. It then saves the remaining input and forwards the
 * click to the fragment's clickListener.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.fragment.GameCreateStep3Fragment.FeeViewHolder;
import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.widget.PoastToast;

final class SubmitClickListener extends LoginClickListener {

	final GameCreateStep3Fragment fragment;

	SubmitClickListener(final GameCreateStep3Fragment fragment, final Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	public final void onLoggedInClick(final View v) {
		// The rows are read here, so saveInput keeps the grade list built below.
		GameCreateStep3Fragment.markSkipSave(fragment);
		
		if (fragment.needSponsorSwitch.isChecked()) { // 活动需要组局
			
			// Each failed check shows a toast and returns before saveInput, so nothing is
			// forwarded.
			if (TextUtils.isEmpty(fragment.sponsorTimeText.getText().toString())) {
				PoastToast.createToast(fragment.getActivity(),
						"请选择报名截止时间", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Submission stops with the deadline-after-end message whenever isSponsorTimeValid
			// returns true.
			if (fragment.isSponsorTimeValid()) {
				PoastToast.createToast(fragment.getActivity(),
						"报名截止时间不能晚于活动结束时间", Toast.LENGTH_SHORT).show();
				return;
			}
			
			final int feeChildCount = fragment.feePanel.getChildCount();
			for (int idx = 0; idx < feeChildCount; idx ++) {
				View childView = fragment.feePanel.getChildAt(idx);
				FeeViewHolder feeViewHolder = fragment.new FeeViewHolder(
						childView);
				// A blank limit passes; only a value equal to 0 is rejected. Text that is not an
				// integer makes parseInt throw NumberFormatException.
				if (!TextUtils.isEmpty(feeViewHolder.limitEdit.getText()
						.toString().trim())
						&& Integer.parseInt(feeViewHolder.limitEdit.getText()
								.toString().trim()) == 0) {
					PoastToast.createToast(fragment.getActivity(), "人数不能为0", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			// When reedit is set, gradeList and gameInfo's grade data are left as they are.
			if (!fragment.reedit) {
				
				fragment.gradeList.clear();
				
				int totalLimit = 0;
				final int feeCount = fragment.feePanel.getChildCount();
				if (feeCount > 0) {
					for (int idx = 0; idx < feeCount; idx++) {
						View childView = fragment.feePanel.getChildAt(idx);
						final FeeViewHolder holder = fragment.new FeeViewHolder(childView);
						// A row that fails validate ends the click without saving or forwarding.
						if (!holder.validate()) {
							return;
						}
						GameFee fee = null;
						if (holder.validate()) {
							fee = new GameFee();
							final String feeName = holder.nameEdit.getText().toString();
							if (TextUtils.isEmpty(feeName)) {
								PoastToast.createToast(fragment.getActivity(),
										"请输入费用名称", Toast.LENGTH_SHORT).show();
								return;
							}
							fee.setFee_name(feeName);
							// The price must parse as an integer; a blank limit keeps the
							// GameFee's default limit.
							fee.setFee(Integer.parseInt(holder.priceEdit.getText().toString()));
							if (!TextUtils.isEmpty(holder.limitEdit.getText().toString())) {
								fee.setLimit(Integer.parseInt(holder.limitEdit.getText().toString()));
							}
							fee.setDesc(holder.descEdit.getText().toString());
						}
						fragment.gradeList.add(fee);
						// Example: two rows with limits 10 and 5 give totalLimit 15, which becomes
						// limit_number.
						totalLimit += fragment.gradeList.get(idx).getLimit();
					}
				}
				
				// A total of 0 leaves limit_number unchanged, and an empty gradeList leaves
				// grade_list unchanged.
				if (totalLimit > 0) {
					fragment.gameInfo.setLimit_number(totalLimit);
				}
				
				if (!fragment.gradeList.isEmpty()) {
					fragment.gameInfo.setGrade_list(fragment.gradeList);
				}
			}
		}
		
		// Runs for both sponsored and plain games, before the click is forwarded.
		fragment.saveInput();
		
		fragment.clickListener.onClick(v);
	}
}
