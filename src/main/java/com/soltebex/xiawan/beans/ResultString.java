/*
 * Declares no fields, so nothing from a reply is kept beyond the serialization version id.
 */
package com.soltebex.xiawan.beans;

import java.io.Serializable;

/**
 * No caller reads a member; the reply is only checked for success.
 */
public class ResultString implements Serializable {
	private static final long serialVersionUID = 1L;
}
