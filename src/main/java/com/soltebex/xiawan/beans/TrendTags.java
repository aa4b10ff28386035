/*
 * Wraps the full list of trend tags under the field trend; the field has no initializer, so it is
 * null until set.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 全部动向标签
 */
public class TrendTags implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TagBean> trend;

	public List<TagBean> getTrend() {
		return trend;
	}
}
