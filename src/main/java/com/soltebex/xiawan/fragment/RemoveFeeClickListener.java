/*
 * Confirm action of the fee delete dialog. It dismisses the dialog, removes the fee row from the
 * fee panel and updates the controls that depend on the row count.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class RemoveFeeClickListener implements View.OnClickListener {
	
	final GameCreateStep3Fragment fragment;
	final ConfirmDialog dialog;
	final View view;
	
	RemoveFeeClickListener(final GameCreateStep3Fragment fragment,
			final ConfirmDialog dialog, final View view) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		
		fragment.feePanel.removeView(view);
		
		// Example: removing a row from five leaves four, so the add button is enabled again; with
		// five or more rows it stays disabled.
		if (fragment.feePanel.getChildCount() < 5) {
			fragment.feeAddButton.setEnabled(true);
		} else {
			fragment.feeAddButton.setEnabled(false);
		}
		
		// With no rows left, the limit panel shows again; the hint text stays hidden when reedit
		// is set.
		if (fragment.feePanel.getChildCount() > 0) {
			fragment.feeLimitPanel.setVisibility(View.GONE);
			fragment.feeHintText.setVisibility(View.GONE);
		} else {
			fragment.feeLimitPanel.setVisibility(View.VISIBLE);
			fragment.feeHintText.setVisibility(fragment.reedit ? View.GONE : View.VISIBLE);
		}
	}
}
