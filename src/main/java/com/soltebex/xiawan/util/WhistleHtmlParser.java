/*
 * Passes the styled text straight to Html.toHtml; the markup follows whichever spans the text
 * carries.
 */
package com.soltebex.xiawan.util;

import android.text.Html;
import android.text.Spanned;

/** Turns the rich editor's styled text (bold, colour, size, pictures) into the HTML sent to the server. */
public final class WhistleHtmlParser {
	public static String toHtml(Spanned text) {
		return Html.toHtml(text);
	}
}
