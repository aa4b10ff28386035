/*
 * Opens a date picker for the birthday field of ContentInputActivity, seeded from the field's
 * current year-month-day text, and attaches a DatePickedListener that writes the chosen date back.
 */
package com.soltebex.xiawan.activity;

import android.text.TextUtils;
import android.view.View;

import com.soltebex.xiawan.widget.DatePickerPopup;

final class BirthdayPickerClickListener
  implements android.view.View.OnClickListener
{

  public final void onClick(View view)
  {
    // Defaults of year 1993, month 1 and day 1 are used when the field is empty or does not have
    // exactly three parts.
    int day = 1;
    int year = 1993;
    int month = 1;
    try
    {
      String s = activity.birthdayView.getContentText().toString();
      if (!TextUtils.isEmpty(s))
      {
        // Example: "2001-07-15" splits into three parts, giving year 2001, month 7 and day 15.
        String parts[] = s.split("-");
        if (parts.length == 3)
        {
          year = Integer.parseInt(parts[0]);
          month = Integer.parseInt(parts[1]);
          day = Integer.parseInt(parts[2]);
        } else
        {
          year = 1993;
          month = 1;
        }
      } else
      {
        year = 1993;
        month = 1;
      }
    }
    catch (Exception exception)
    {
      // If a part is not numeric, parsing stops there. Parts parsed before it are kept, the rest
      // keep their defaults, and the picker still opens.
      exception.printStackTrace();
    }
    new DatePickerPopup(activity, year, month, day).dateListener = new DatePickedListener(this);
  }

  BirthdayPickerClickListener(ContentInputActivity contentInputActivity)
  {
    activity = contentInputActivity;
  }

  final ContentInputActivity activity;
}
