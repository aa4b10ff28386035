/*
 * Runs on a background thread and moves the switch thumb 2 units every 10 ms, toward target when
 * checked or toward 0 otherwise. When the thumb arrives it posts the final state to the switch's
 * handler, which applies it there.
 */
package com.soltebex.xiawan.widget;

final class SwitchAnimThread extends Thread {
	final PortedSwitch owner;
	final boolean checked;
	final int target;
	
	SwitchAnimThread(PortedSwitch owner, boolean checked, int target) {
		this.owner = owner;
		this.checked = checked;
		this.target = target;
	}
	
	@Override
	public final void run() {
		if (checked) {
			while (true) {
				// min clamps the last step, e.g. 97, 99, then 100 for a target of 100, so the loop
				// stops exactly at target.
				PortedSwitch.updateThumbPosition(owner, Math.min(owner.thumbPosition + 2.0F, target));
				if (owner.thumbPosition >= target) {
					break;
				}
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			owner.handler.post(new SwitchCheckedRunnable(this));
		} else {
			while (true) {
				PortedSwitch.updateThumbPosition(owner, Math.max(owner.thumbPosition - 2.0F, 0.0F));
				if (owner.thumbPosition <= 0.0F) {
					break;
				}
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// Only the unchecked path posts the runnable that also re-enables the switch.
			owner.handler.post(new SwitchEnableRunnable(this));
		}
	}
}
