/*
 * Wraps a list of BootImageInfo that starts empty rather than null.
 */
package com.soltebex.xiawan.beans;

import java.util.ArrayList;
import java.util.List;

public class BootImageList {
	public List<BootImageInfo> list = new ArrayList<BootImageInfo>();
}
