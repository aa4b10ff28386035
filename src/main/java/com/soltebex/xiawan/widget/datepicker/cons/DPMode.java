/*
 * Picking modes for DatePicker; onClick picks a tapped day only in SINGLE.
 */
package com.soltebex.xiawan.widget.datepicker.cons;

/**
 * How DatePicker picks: SINGLE picks one day.
 */
public enum DPMode {
	SINGLE
}
