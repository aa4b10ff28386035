/*
 * Works the same way as FeeRowClickListener: a click sends the stored fee row view to
 * GameCreateStep3Fragment.confirmDeleteFee, whatever view was clicked.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class FeeRowDeleteClickListener implements View.OnClickListener {
	
	final GameCreateStep3Fragment fragment;
	final View view;
	
	FeeRowDeleteClickListener(final GameCreateStep3Fragment fragment, final View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) { 
		GameCreateStep3Fragment.confirmDeleteFee(fragment, view);
	}
}
