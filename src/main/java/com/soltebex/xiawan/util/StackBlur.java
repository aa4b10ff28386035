/*
 * Works on an ARGB_8888 copy, so the source bitmap stays unchanged. Each of three rounds runs a
 * row pass and then a column pass between a pixel array and a buffer of the same size.
 */
package com.soltebex.xiawan.util;

import android.graphics.Bitmap;

/**
 * Blurs a picture (for frosted backgrounds): three passes of a horizontal and a vertical running
 * box average, which together come close to a gaussian blur of the given radius.
 */
public final class StackBlur {

	public static Bitmap blur(Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			// Even with no blur the caller gets a new mutable copy, never the source.
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] buffer = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The radius is split over the three rounds. Radius 9 gives box 3, a 7-pixel window; radii
		// 1 to 5 all give box 1, a 3-pixel window.
		int box = Math.max(1, radius / 3);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, w, h, box, 1, w);
			// The column pass writes back into pixels, so after each round the result is in pixels
			// again.
			boxBlur(buffer, pixels, h, w, box, w, 1);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with its r neighbours on either side along one direction. A line holds
	 * len pixels step apart; lines are lineStep apart. Edges repeat the border pixel.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[base + clamp(i, len) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
				// The window slides one step: for pixel i+1 it covers i+1-r to i+1+r, so pixel
				// i+r+1 comes in and pixel i-r drops out, both clamped to the line.
				int add = in[base + clamp(i + r + 1, len) * step];
				int sub = in[base + clamp(i - r, len) * step];
				a += (add >>> 24) - (sub >>> 24);
				red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
