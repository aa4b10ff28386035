/*
 * Base for view helpers that keeps the context and root view and casts the application context to
 * FanrApp, which throws if the app class differs.
 */
package com.soltebex.xiawan.userinfo;

import android.content.Context;
import android.view.View;

import com.soltebex.xiawan.FanrApp;

public class ContextViewBase {

	protected Context context;
	protected View view;
	protected FanrApp app;

	public ContextViewBase(Context context, View view) {
		this.context = context;
		this.view = view;
		app = (FanrApp) context.getApplicationContext();
	}
}
