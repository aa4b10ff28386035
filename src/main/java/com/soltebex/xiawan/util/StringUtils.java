/*
 * Collects static helpers: EXIF orientation to degrees, regex checks for phone numbers and email,
 * Base64 string conversion through android.util.Base64, and date reformatting. It also checks a
 * UTF-8 byte limit, appends numbered references to a JSON object, manages one app-wide progress
 * dialog and crops bitmaps to a circle. The progress methods share one static dialog field, so
 * showProgress, isLoading and hideProgress all act on the most recently created dialog.
 * toCircleBitmap first runs the bitmap through scaleBitmap and compressBitmap, then masks the
 * result.
 */
package com.soltebex.xiawan.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class StringUtils {

    private static long lastTime = 0;
    private static ProgressDialog progressDialog;

    /**
     * Only the three rotation constants give non-zero angles; ORIENTATION_NORMAL, the flip
     * variants and unknown values all return 0.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                break;
        }
        return 0;
    }

    /**
     * 判断字符串是手机号码
     */
    public static boolean isMobileNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            // Eleven digits beginning 13x, 15x or 18x; the class [^4,\D] allows any digit except 4
            // in the third place, so "15412345678" fails while "15012345678" passes.
            String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
            return value.matches(regex);
        }
    }


    /**
     * 判断字符串是否为1开头的11位手机号码
     */
    public static boolean isPhoneNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            // matches() needs the whole string to match, so only exactly 11 digits with a leading
            // 1 pass; a leading "+" or embedded spaces fail.
            String regex = "1\\d{10}";
            return value.matches(regex);
        }
    }


    /**
     * 判断字符串是电子邮箱
     */

    public static boolean isEmail(String value) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)"
                + "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        // An empty string counts as valid, but null throws NullPointerException because matches
        // runs before the isEmpty check. The domain is either dotted labels or a bracketed numeric
        // prefix, ending in 2–4 letters or 1–3 digits.
        return value.matches(regex) || TextUtils.isEmpty(value);
    }

    /**
     * 判断字符串是电话号码
     */
    public static boolean isTelephone(String value) {
        String regex = "^(0[0-9]{2,3}-)?([2-9][0-9]{6,7})+(-[0-9]{1,4})?";
        // Accepts an optional area code (0 plus 2–3 digits and a dash), a local number of 7 or 8
        // digits starting 2–9, and an optional dash with up to 4 extension digits;
        // "0755-8888888-12" passes. Empty input counts as valid and null throws, as in isEmail.
        return value.matches(regex) || TextUtils.isEmpty(value);
    }

    public static String base64Decode(String str) {
        String base64Decode = null;
        if (str != null) {
            // Invalid Base64 makes decode throw IllegalArgumentException, which the try below does
            // not cover; the bytes are turned into text with the platform default charset.
            byte[] bts = Base64.decode(str, Base64.DEFAULT);
            try {
                base64Decode = new String(bts);
            } catch (Exception e) {
            }
        }
        return base64Decode;
    }

    public static String base64Encode(String str) {
        String result = null;
        if (str != null) {
            try {
                // DEFAULT encoding inserts a line break every 76 output characters and ends with
                // one, so the result is not a single line.
                result = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String formatDate(String origDate, String format) {
        String timeString = "";
        // Null or empty input returns "", as does text that fails to parse as "yyyy-MM-dd
        // HH:mm:ss"; otherwise the parsed time is printed in the caller's pattern, so "HH:mm"
        // keeps only hour and minute.
        if (TextUtils.isEmpty(origDate)) {
            timeString = "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            Date orDate = null;
            try {
                orDate = formatter.parse(origDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return timeString;
            }
            SimpleDateFormat serverSdf = new SimpleDateFormat(format);
            timeString = serverSdf.format(orDate);
        }
        return timeString;
    }

    /**
     * Returns true when the UTF-8 encoding is at most 210 bytes: 70 CJK characters at 3 bytes each
     * give exactly 210 and pass, while 71 give 213 and fail. null throws NullPointerException.
     */
    public static boolean isWithinByteLimit(String request) {
        byte[] array;
        try {
            array = request.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            array = request.getBytes();
        }
        return array.length <= 210;
    }

    public static JSONObject addReference(JSONObject opts) {
        // A missing "own" becomes "" through optString.
        String own = opts.optString("own");
        JSONObject refs = opts.optJSONObject("ref");
        try {
            if (refs == null) {
                refs = new JSONObject();
                refs.put("ref1", own);
            } else {
                // The new key follows the current key count: with ref1 and ref2 present, own is
                // stored as ref3.
                refs.put("ref" + (refs.length() + 1), own);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the refs object, not opts.
        return refs;
    }

    public static boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static void showProgress(Context context) {
        try {
            // A new dialog is created on every call and the field is overwritten, so hideProgress
            // can reach only the newest one.
            progressDialog = new ProgressDialog(context);
            if (!(context instanceof Activity)) {
                // system window types so the dialog can be shown without an Activity
                progressDialog.getWindow().setType(2008);
                // The second setType replaces the first, so the window ends up with type 2003.
                progressDialog.getWindow().setType(2003);
            }
            progressDialog.setMessage("正在加載...");
            // Back can cancel the dialog; touches outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    // Dismissal happens only while the dialog is showing, but the field is cleared
                    // in every case, so a later isLoading returns false and repeated calls do
                    // nothing further.
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The output is a square on the shorter side and drawn from the top-left square of the scaled bitmap. The
     * scaled copy is recycled here; the caller's bitmap is not.
     */
    public static final Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The scaled copy has passed through JPEG, so any transparency in the source is lost
            // before masking.
            bitmap = scaleBitmap(bitmap);
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int outerRadiusRat = width / 2;
            final Rect src = new Rect(0, 0, width, width);
            final Rect dst = new Rect(0, 0, width, width);
            final RectF rectF = new RectF(dst);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // A rounded rectangle whose corner radius is half its side is a circle; for a
            // 101-pixel side the radius is 50.
            canvas.drawRoundRect(rectF, outerRadiusRat, outerRadiusRat, paint);
            // SRC_IN keeps bitmap pixels only where the circle was drawn, leaving the corners
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
            bitmap.recycle();
            bitmap = output;
        }
        return bitmap;
    }

    /**
     * 缩放bitmap
     */
    private static Bitmap scaleBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 20 shrinks the JPEG; the bounds-only decode then reads its size without
        // allocating pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        ByteArrayInputStream stream = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        options.inJustDecodeBounds = false;
        final float maxWidth = 720f;
        final float maxHight = 1280f;
        int be = 1;
        // Only the longer side is limited, to 720 for landscape and 1280 for portrait, using
        // truncated division: 2000×1000 gives 2 and 1000×1400 gives 1. Square images are never
        // downsampled.
        if (options.outWidth > options.outHeight && options.outWidth > maxWidth) {
            be = (int) (options.outWidth / maxWidth);
        } else if (options.outWidth < options.outHeight
                && options.outHeight > maxHight) {
            be = (int) (options.outHeight / maxHight);
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so 3 acts as 2.
        options.inSampleSize = be > 0 ? be : 1;
        // A new stream is needed because the bounds pass consumed the first one.
        stream = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(stream, null, options);
        try {
            baos.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The downsampled bitmap is JPEG-compressed a second time at the same quality.
        return compressBitmap(bitmap);
    }

    /**
     * bitmap以JPEG质量20重新压缩
     */
    private static Bitmap compressBitmap(Bitmap b) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        ByteArrayInputStream st = new ByteArrayInputStream(
                baos.toByteArray());
        // The returned bitmap is a new decode; the one passed in is not recycled here.
        b = BitmapFactory.decodeStream(st, null, null);
        try {
            baos.close();
            st.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

}
