package com.soltebex.xiawan;

import com.soltebex.xiawan.widget.dialog.BaseDialog;

final class ExitDialogCallback
	implements BaseDialog.DismissListener
{

	ExitDialogCallback(WelcomeActivity welcomeactivity)
	{
		activity = welcomeactivity;
	}

	/**
	 * Closing the exit dialog finishes WelcomeActivity.
	 */
	public final void onDismiss()
	{
		activity.finish();
	}

	final WelcomeActivity activity;
}
