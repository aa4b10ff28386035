/*
 * Declares no fields, so a reply mapped onto it keeps nothing but the serialization version id.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * 删除或举报评论的返回数据
 * No caller reads a member; the reply is only checked for success.
 */
public class ReportActivityCommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
