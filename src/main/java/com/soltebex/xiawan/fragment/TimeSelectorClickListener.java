package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.widget.timeselector.SingleTimePicker;

/**
 * Opens a SingleTimePicker preset with the current deadline text. A SponsorTimeSelectedCallback is
 * set as its listener, and it writes the chosen time back into that field.
 */
final class TimeSelectorClickListener implements View.OnClickListener {

	final GameCreateStep3Fragment fragment;

	TimeSelectorClickListener(final GameCreateStep3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		new SingleTimePicker(fragment.getActivity(), fragment.sponsorTimeText.getText().toString())
				.listener = new SponsorTimeSelectedCallback(this);
	}
}
