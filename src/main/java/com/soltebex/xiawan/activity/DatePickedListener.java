/*
 * Writes the date picked back into the birthday field as year-month-day, with month and day padded
 * to two digits. For example, 1993, 7, 5 becomes "1993-07-05", which BirthdayPickerClickListener
 * can parse again.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.DatePickerPopup;

final class DatePickedListener
  implements DatePickerPopup.OnDateSetListener
{

  public final void onDateSet(int i, int j, int k)
  {
    parentListener.activity.birthdayView.setContentText((new StringBuilder()).append(i).append("-").append(String.format("%02d", new Object[] {
      Integer.valueOf(j)
    })).append("-").append(String.format("%02d", new Object[] {
      Integer.valueOf(k)
    })).toString());
  }

  DatePickedListener(BirthdayPickerClickListener birthdayListener)
  {
    parentListener = birthdayListener;
  }

  final BirthdayPickerClickListener parentListener;
}
