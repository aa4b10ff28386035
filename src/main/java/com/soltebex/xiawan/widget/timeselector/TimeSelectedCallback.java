package com.soltebex.xiawan.widget.timeselector;

public interface TimeSelectedCallback {
    /**
     * @param date with format: yyyy-MM-dd HH:mm
     */
    void onTimeSelected(final String date);
}
