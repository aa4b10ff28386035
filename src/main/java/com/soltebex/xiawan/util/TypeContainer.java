/*
 * Empty interface nesting an empty generic TypedHolder<T>; neither declares any members.
 */
package com.soltebex.xiawan.util;

public interface TypeContainer{
	public interface TypedHolder<T>{
		
	}
}
