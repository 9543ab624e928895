/*
 * A PickerAdapter listing the integers 0 through max inclusive, so the count is max + 1; the
 * default is 0 to 9 with no format. Each value's text comes from String.format when a format is
 * set, otherwise from its plain decimal form.
 */
package com.umeng.fb.util;

import common.ui.picker.PickerAdapter;

/**
 * 非常简单的数字picker。从[0, max] 间隔为1的递增系列，
 * 可选的格式化字符串。
 * 
 */
public final class NumberPicker implements PickerAdapter {
	private int max;
	private String format;

	public NumberPicker() {
		this(9, null);
	}

	public NumberPicker(int max, String format) {
		this.max = max;
		this.format = format;
	}

	@Override
	public final int getCount() {
		return max + 1;
	}

	@Override
	public final String getText(int value) {
		// 如果值越界
		if (value < 0 || value >= max + 1) {
			return null;
		} else if (format != null) {
			return String.format(format, value);
		} else {
			return Integer.toString(value);
		}
	}

	@Override
	public final int getMaxTextLength() {
		// Gives the digit count of the larger absolute bound; for example, max 9 gives 1 and max
		// 120 gives 3.
		return Integer.toString(Math.max(Math.abs(max), Math.abs(0))).length();
	}
}
