package com.soltebex.xiawan.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameCommentBean;
import com.soltebex.xiawan.beans.gsonwrap.CommentListInfo;

import org.json.JSONObject;

/** The time and text of a comment row in the comment lists. */
public final class CommentFormatter {

	/** "yyyy-MM-dd HH:mm:ss" from the server, shown as "MM-dd HH:mm". */
	public static String formatCommentTime(Context context, String ctime) {
		return StringUtils.formatDate(ctime, "MM-dd HH:mm");
	}

	/** The text of a comment as sent: Base64 of {"ref":..,"own":..,"new_own":..}; the text is new_own. */
	static String commentText(String content) {
		try {
			return new JSONObject(StringUtils.base64Decode(content)).optString("new_own");
		} catch (Exception e) {
			return content;
		}
	}

	/**
	 * The comment's text with its faces drawn; a reply starts with "回复<name>：", the name tappable
	 * to open that user's page.
	 */
	public static CharSequence formatCommentContent(Context context, CommentListInfo.Commenter replied,
			GameCommentBean comment) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		String repliedId = comment.getReplied_id();
		if (replied != null && !TextUtils.isEmpty(repliedId) && !"0".equals(repliedId)) {
			String name = replied.getUser_nickname();
			String prefix = context.getString(R.string.reply_somebody, name);
			text.append(prefix);
			int start = prefix.indexOf(name);
			if (start >= 0) {
				text.setSpan(new CommenterNameSpan(replied.getUid(), replied.getUser_type()), start,
						start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		FaceManager faces = FaceManager.getInstance();
		text.append(faces.createFaceSpannable(context, faces.convertHtmlToCode(commentText(comment.getContent()))));
		return text;
	}
}
