/*
 * Removes the option at the position captured when the row was bound, then refreshes the adapter.
 * Items after it shift down, so the position is only valid until the adapter rebinds its rows.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.fragment.GameCreateStep3Fragment.SignUpAdapter;

final class OptionRemoveClickListener implements View.OnClickListener {
	
	final SignUpAdapter holder;
	final int position;
	
	OptionRemoveClickListener(final SignUpAdapter holder, final int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		holder.fragment.userOptions.remove(position);
		holder.fragment.signUpAdapter.notifyDataSetChanged();
	}
}
