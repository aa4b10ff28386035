/*
 * Holds a single image address string for a boot image entry.
 */
package com.soltebex.xiawan.beans;

public class BootImageInfo {
	public String image_url;
}
