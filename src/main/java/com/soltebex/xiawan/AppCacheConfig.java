/*
 * Holds static folder and conf file names and a lazily filled cachedPath. getCachePath stores
 * AppUtil.getVersionName's result on first use, and tries again on later calls while the value is
 * still empty, such as after an exception.
 */
package com.soltebex.xiawan;

import android.content.Context;
import android.text.TextUtils;

import com.soltebex.xiawan.util.AppUtil;

public final class AppCacheConfig
{
	private static String cachedPath = "";

	public static String folderName = "wsfun";

	public static String firstConfFileName = "Y2l0eV9saXN0X29sZA==.conf";

	public static String secondConfFileName = "c2Nob29sX2xpc3Rfb2xk.conf";

	public static String getCachePath(Context con)
	{
		if(TextUtils.isEmpty(cachedPath))
		{
			try
			{
				cachedPath = AppUtil.getVersionName(con);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return cachedPath;
	}

}
