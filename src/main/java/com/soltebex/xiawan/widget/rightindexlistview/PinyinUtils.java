/*
 * Converts text to lower-case pinyin without tones one char at a time through pinyin4j, using one
 * static output format set up when the class loads.
 */
package com.soltebex.xiawan.widget.rightindexlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Pinyin of Chinese text, lower case without tones and spaces ("北京" gives "beijing"); other
 * characters are kept, lower-cased. A character with several readings takes the first.
 */
public final class PinyinUtils {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 gives lv.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private PinyinUtils() {
	}

	public static String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// Non-Chinese characters come back as null and go to the lower-casing branch: "A北"
				// gives "abei".
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
				// not a combination pinyin4j rejects for this format; kept as is below
			}
			if (readings != null && readings.length > 0) {
				builder.append(readings[0]);
			} else {
				builder.append(Character.toLowerCase(c));
			}
		}
		return builder.toString();
	}
}
