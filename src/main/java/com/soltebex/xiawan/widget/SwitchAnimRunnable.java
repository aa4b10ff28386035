/*
 * Reports the thumb offset to the position listener as a fraction of the thumb scroll range, e.g.
 * 30 of 60 gives 0.5.
 */
package com.soltebex.xiawan.widget;

final class SwitchAnimRunnable implements Runnable {
	final PortedSwitch owner;
	final float delta;
	
	SwitchAnimRunnable(PortedSwitch owner, float delta) {
		this.owner = owner;
		this.delta = delta;
	}
	
	@Override
	public final void run() {
		owner.positionListener.onPositionChanged(delta / owner.getThumbScrollRange());
	}
}
