/*
 * Holds one static timestamp field that classes of this package read and write.
 */
package com.soltebex.xiawan.util;

/** Shared state of link spans: when a link tap was last taken (LinkClickSpan). */
final class LinkSpanHelper {
	static long initTime;
}
