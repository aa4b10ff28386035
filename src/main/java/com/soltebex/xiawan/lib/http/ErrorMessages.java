/*
 * Maps a server error code to display text. Empty or null input gives a fixed message, and 60041,
 * 60042 and 20022 return the supplied default unchanged. 403 and 404 give a network-error text.
 * Any other code reads the string resource err_<code> by reflection, so "123" reads
 * R.string.err_123.
 */
package com.soltebex.xiawan.lib.http;

import android.text.TextUtils;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

public final class ErrorMessages {
  
  public static final String parseErrorMessage(final String s, String default_) {
    if (TextUtils.isEmpty(s)) {
      default_ = "传入要解析的code为空";
    } else if (!s.equals("60041") && !s.equals("60042") && !s.equals("20022")) {
      if (s.equals("403") || s.equals("404")) {
        return "网络错误";
      } else {
        try {
          // looks up the string resource named "err_" + code
          return FanrApp.getInstance().getString(R.string.class.getField("err_" + s).getInt(R.string.class));
        }
        catch (NoSuchFieldException e) {
          e.printStackTrace();
        }
        catch (IllegalAccessException e) {
          e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
          e.printStackTrace();
        }
        // Reached only when that resource field is missing or unreadable; a fixed failure text
        // then replaces the default.
        default_ = "操作失败";
      }

    }
    return default_;
  }
}
