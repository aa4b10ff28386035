/*
 * Adds nothing to ClubBean, so recommended clubs also compare equal by club id.
 */
package com.soltebex.xiawan.beans;

/**
 * 首页推荐的社团 (an item of ClubRecommendList); same JSON shape as ClubBean
 */
public class ClubRecommend extends ClubBean {
	private static final long serialVersionUID = 1L;
}
