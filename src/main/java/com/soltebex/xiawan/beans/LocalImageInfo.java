/*
 * Mutable holder of an image path and its selected flag, with public fields in place of accessors.
 */
package com.soltebex.xiawan.beans;

/**
 * 相册里的一张本地图片
 * Two images are equal when their paths are equal, so a selection list matches the album's
 * images.
 */
public class LocalImageInfo {
	public String imagePath;
	public boolean isSelected = false;

	@Override
	public boolean equals(Object o) {
		// isSelected plays no part, so a selected and an unselected entry with the same path are
		// equal.
		if (!(o instanceof LocalImageInfo)) {
			return false;
		}
		String other = ((LocalImageInfo) o).imagePath;
		return imagePath == null ? other == null : imagePath.equals(other);
	}

	@Override
	public int hashCode() {
		return imagePath == null ? 0 : imagePath.hashCode();
	}
}
