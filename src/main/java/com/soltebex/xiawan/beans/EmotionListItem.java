/*
 * Builds an emotion list entry by reading its fields out of a JSON object once, in the
 * constructor. After that the public fields are plain values that callers read or change directly.
 * The static CREATOR exposes the type through TypeContainer.TypedHolder.
 */
package com.soltebex.xiawan.beans;

import com.soltebex.xiawan.util.JsonUtils;
import com.soltebex.xiawan.util.TypeContainer;

import org.json.JSONObject;

public class EmotionListItem implements TypeContainer {

	public static final String TAG = EmotionListItem.class.getSimpleName();

	/**
	 * An empty anonymous subclass, which gives TypedHolder a concrete subclass with
	 * EmotionListItem as its type argument.
	 */
	public static final TypeContainer.TypedHolder<EmotionListItem> CREATOR = new TypeContainer.TypedHolder<EmotionListItem>() {};

	/**
	 * Keeps the JSON object the fields were read from.
	 */
	private JSONObject mJsonObject = null;

	public String id = null;
	public String name = null;
	public String author = null;
	public String desc = null;

	public String iconPath = null;
	public String labelIconPath = null;
	public String file_name = null;
	public String downloadTime = null;
	public String downloads = null;

	public int size = 0;

	public boolean isDownloaded = false;

	/**
	 * Each field is read once through JsonUtils. Several JSON keys differ from the field names:
	 * iconPath comes from icon_path, isDownloaded comes from downloaded, and downloadTime comes
	 * from timestamp. Editing the object afterwards does not update the fields.
	 */
	public EmotionListItem(JSONObject obj) {
		mJsonObject = obj;

		id = JsonUtils.getJsonString(obj, "id");
		name = JsonUtils.getJsonString(obj, "name");
		author = JsonUtils.getJsonString(obj, "author");
		desc = JsonUtils.getJsonString(obj, "desc");

		iconPath = JsonUtils.getJsonString(obj, "icon_path");
		labelIconPath = JsonUtils.getJsonString(obj, "label_icon_path");
		file_name = JsonUtils.getJsonString(obj, "file_name");

		size = JsonUtils.getJsonInt(obj, "size");

		isDownloaded = JsonUtils.getJsonBoolean(obj, "downloaded");
		downloadTime = JsonUtils.getJsonString(obj, "timestamp");

		downloads = JsonUtils.getJsonString(obj, "downloads");
	}
}
