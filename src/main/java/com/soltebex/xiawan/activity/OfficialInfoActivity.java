/*
 * Shows an organizer's profile: the title is its name, the introduction is rendered from HTML, and
 * the avatar is round. All of this is read from a GameAdmin passed in the intent extras under
 * "gameAdmin". If that extra is missing, the screen keeps only its layout.
 */
package com.soltebex.xiawan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameAdmin;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.util.imageloader.ImageOptionsBuilder;

public class OfficialInfoActivity extends BaseActivity {
	public static String TAG				= OfficialInfoActivity.class.getSimpleName();
	ImageView			avatarView			= null;
	TextView			introText			= null;
	GameAdmin			admin				= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_official_info);
		avatarView = (ImageView) findViewById(R.id.iv_official_avatar);
		introText = (TextView) findViewById(R.id.tv_intro);

		Bundle bundle = this.getIntent().getExtras();
		// The extras bundle must exist, because getSerializable is called on it without a null
		// check.
		if (bundle.getSerializable("gameAdmin") != null) {
			admin = (GameAdmin) bundle.getSerializable("gameAdmin");
			// As in the join list header, the organization name is preferred and the personal name
			// is the fallback.
			if (!TextUtils.isEmpty(admin.getOrg_name())) {
				setTitleText(admin.getOrg_name());
			} else {
				setTitleText(admin.getName());
			}
			if (!TextUtils.isEmpty(admin.getRemark())) {
				// The remark is parsed as HTML, so its markup shows as formatted text.
				introText.setText(Html.fromHtml(admin.getRemark()));
			} else {
				introText.setText("该组织还没有写简介哦...");
			}

			if (TextUtils.isEmpty(admin.getPic())) {
				Bitmap map = BitmapFactory.decodeResource(getResources(), R.drawable.icon_game_admin);
				map = StringUtils.toCircleBitmap(map);
				avatarView.setImageBitmap(map);
			} else {
				// The pic value is first decoded as a local file path and drawn as a circle, and
				// then the image loader is asked to fetch the same value as an absolute URL into
				// the same view, with the default icon as its fallback.
				Bitmap map = BitmapFactory.decodeFile(admin.getPic());
				map = StringUtils.toCircleBitmap(map);
				avatarView.setImageBitmap(map);
				String url = AppUtil.toAbsoluteUrl(admin.getPic());
				ImageLoaderUtils.displayWithBuilder(avatarView, url, new ImageOptionsBuilder(R.drawable.icon_game_admin,
						- 1));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
