/*
 * Click handler bound to one fee row. A click passes that stored row, not the clicked view, to
 * GameCreateStep3Fragment.confirmDeleteFee.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class FeeRowClickListener implements View.OnClickListener {
	
	final View view;
	final GameCreateStep3Fragment fragment;
	
	FeeRowClickListener(final GameCreateStep3Fragment fragment, final View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) {
		GameCreateStep3Fragment.confirmDeleteFee(fragment, view);
	}
}
