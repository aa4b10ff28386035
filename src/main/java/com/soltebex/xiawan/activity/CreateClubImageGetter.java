/*
 * Serves as the image getter while the description HTML is parsed, so each img source it sees
 * without an http or https prefix is appended to the list given at construction; it returns no
 * drawable for any image.
 */
package com.soltebex.xiawan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.ArrayList;

// Collects the local image sources of the description that still need uploading
final class CreateClubImageGetter implements Html.ImageGetter {
	final CreateClubActivity activity;
    final ArrayList images;
	
	CreateClubImageGetter(CreateClubActivity parent, ArrayList a) {
		activity = parent;
		images = a;
	}

	@Override
	public final Drawable getDrawable(String source) {
        if (source != null && !source.startsWith("http://") && !source.startsWith("https://")) {
        	images.add(source);
        	return null;
        }
        return null;
	}
}
