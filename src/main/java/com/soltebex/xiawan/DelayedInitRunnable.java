/*
 * Runnable whose only job is to call navigateNext on the welcome activity when it is run.
 */
package com.soltebex.xiawan;

final class DelayedInitRunnable
	implements Runnable
{

	DelayedInitRunnable(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.navigateNext();
	}

	final WelcomeActivity activity;
}
