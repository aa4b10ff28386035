/*
 * Dismiss listener that finishes the welcome activity when the dialog is dismissed.
 */
package com.soltebex.xiawan;

import com.soltebex.xiawan.widget.dialog.BaseDialog;

final class ExitDialogCallback
	implements BaseDialog.DismissListener
{

	ExitDialogCallback(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	public final void onDismiss()
	{
		activity.finish();
	}

	final WelcomeActivity activity;
}
