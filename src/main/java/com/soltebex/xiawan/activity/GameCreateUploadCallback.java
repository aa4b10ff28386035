/*
 * Handles the reply for one uploaded image of the game description. A 304 reply with a URL swaps
 * this image's tag in game_desc for the absolute URL and adds one to activity.pendingImageCount.
 * When the count reaches the number of images, it calls uploadPicAndSubmit. A null result makes
 * the publish button clickable again, hides loading and shows a failure toast.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;

import java.util.ArrayList;

/**
 * 这里上传图片是为了拿到图片地址后更新正文中本地的地址。之后就可以提交正文了。 因此这里定义一个callback， 专门用于上传图片后回调。
 */
final class GameCreateUploadCallback extends HttpCallback {

	final GameCreateActivity activity;
	final String imageTag;
	final ArrayList images;

	GameCreateUploadCallback(GameCreateActivity activity, String imageTag, ArrayList images) {
		this.activity = activity;
		this.imageTag = imageTag;
		this.images = images;
	}

	@Override
	public void onResponse(HttpResponse2 response) {
		switch (response.requestCode) {
		// 根据RequestCode区分是哪一个请求。
		case 304: {

			// 先判断该请求是否成功
			if (response.result != null) {
				// The count is shared by every callback of one submit: with 3 images, the third
				// successful reply brings it to 3 and triggers the submit.
				activity.pendingImageCount++;
				// 如果成功则拿到返回的数据
				String oldUrl = (String) response.result;
				String newUrl = AppUtil.toAbsoluteUrl(oldUrl);

				// 得到返回地址后，将各个返回地址按照地置写入正文内容。
				String des = activity.gameInfo.getGame_desc().replace(imageTag, newUrl);
				activity.gameInfo.setGame_desc(des);
				// 如果这张图片是最后一张图片，就回调上传正文接口。否则返回，等待最后一张图片到
				if (activity.pendingImageCount == this.images.size()) {
					System.out.println(activity.gameInfo.getGame_desc());
					System.out.println("上传的html" + activity.gameInfo.getGame_desc());
					activity.uploadPicAndSubmit();
				}
			} else {
				// 如果返回为空则上传失败。结束本次提交行为，并恢复按钮可点击，以便再次提交。
				activity.publishButton.setClickable(true);
				activity.hideLoading();
				activity.showToast(R.string.launch_activity_failed);
			}
		}
			break;
		}

	}

}
