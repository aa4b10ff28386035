/*
 * Writes the time chosen in the picker that TimeSelectorClickListener opens into the fragment's
 * sign-up deadline text field.
 */
package com.soltebex.xiawan.fragment;

final class SponsorTimeSelectedCallback implements
		com.soltebex.xiawan.widget.timeselector.TimeSelectedCallback {
	
	final TimeSelectorClickListener owner;
	
	SponsorTimeSelectedCallback(final TimeSelectorClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onTimeSelected(final String time) {
		owner.fragment.sponsorTimeText.setText(time);
	}
}
