/*
 * Plain holder for one album: its name, id, image count and list of local images.
 */
package com.soltebex.xiawan.beans;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfo {
	public String albumName;
	public String id;
	public int count = 0;
	public List<LocalImageInfo> imageList = new ArrayList<LocalImageInfo>();
}
