/*
 * Reads an emotion package's path, thumbnail name and title from a JSON object in the constructor
 * and keeps them as public strings, with a TypedHolder CREATOR like EmotionListItem.
 */
package com.soltebex.xiawan.beans;

import com.soltebex.xiawan.util.JsonUtils;
import com.soltebex.xiawan.util.TypeContainer;

import org.json.JSONObject;

public class EmotionPackage implements TypeContainer {

	private static final String TAG = EmotionPackage.class.getSimpleName();

	public static final TypeContainer.TypedHolder<EmotionPackage> CREATOR = new TypeContainer.TypedHolder<EmotionPackage>() {};

	private JSONObject mJsonObject = null;
	public String fileName = null;
	public String thumbFileName = null;
	public String title = null;

	/**
	 * Keys differ from field names: fileName comes from path and thumbFileName comes from thumb.
	 */
	public EmotionPackage(JSONObject obj) {
		mJsonObject = obj;

		this.fileName = JsonUtils.getJsonString(obj, "path");
		this.thumbFileName = JsonUtils.getJsonString(obj, "thumb");
		this.title = JsonUtils.getJsonString(obj, "title");
	}
}
