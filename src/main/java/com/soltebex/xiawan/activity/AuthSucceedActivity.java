/*
 * Shows the outcome of a successful identity check by reading the logged-in user from the account
 * manager and filling its school name and real name into two formatted strings.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

public class AuthSucceedActivity extends SwipeBackActivity {

	private TextView schoolTv;
	private TextView nameTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.true_name_auth);
		setContentView(R.layout.auth_succeed_activity);

		schoolTv = (TextView) findViewById(R.id.school_tv);
		nameTv = (TextView) findViewById(R.id.name_tv);
		// The user is dereferenced directly, so this screen expects an account to be logged in.
		UserBean user = app.accountManager.getUser();
		String school = user.getSchool_name();
		String trueName = user.getTruename();

		schoolTv.setText(getString(R.string.auth_result_school, school));
		nameTv.setText(getString(R.string.auth_result_name, trueName));
	}

}
