package com.soltebex.xiawan;

/**
 * Wraps navigateNext so WelcomeActivity can run it as a Runnable, such as after a delay.
 */
final class DelayedInitRunnable
	implements Runnable
{

	DelayedInitRunnable(WelcomeActivity welcomeactivity)
	{
		activity = welcomeactivity;
	}

	public final void run()
	{
		activity.navigateNext();
	}

	final WelcomeActivity activity;
}
