/*
 * Read-only wrapper around the full tag list, which is null when the reply omits it.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 全部兴趣标签
 */
public class InterestTags implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TagBean> interest;

	public List<TagBean> getInterest() {
		return interest;
	}
}
