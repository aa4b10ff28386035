/*
 * Flips the clicked view's selected state and writes the new state into the option at the bound
 * position. This keeps view and model in step without refreshing the adapter.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.fragment.GameCreateStep3Fragment.SignUpAdapter;

final class OptionSelectClickListener implements View.OnClickListener {
	
	final SignUpAdapter holder;
	final int position;
	
	OptionSelectClickListener(final SignUpAdapter holder, final int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		boolean isSelected = v.isSelected();
		v.setSelected(!isSelected);
		holder.fragment.userOptions.get(position).setSelect(!isSelected);
	}
}
