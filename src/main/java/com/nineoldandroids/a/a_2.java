/*
 * Reads and writes a view's vertical translation, through the proxy animation on old API levels
 * and through the native property otherwise.
 */
package com.nineoldandroids.a;

import android.view.View;

public final class a_2 
{
	public static float a(View view) 
	{
	    return com.nineoldandroids.a.a.a_2.a ? com.nineoldandroids.a.a.a_2.a(view).a() : view.getTranslationY();
	}

	public static void a(View view, float y) 
	{
	    if (com.nineoldandroids.a.a.a_2.a)
	        com.nineoldandroids.a.a.a_2.a(view).a(y);
	    else
	        view.setTranslationY(y);
	}
}
