/*
 * A PickerAdapter over a fixed array. The count is the array length, the text for each index is
 * that element's toString(), and the maximum text length is whatever the caller passed, or -1 by
 * default.
 */
package com.umeng.fb.util;

import common.ui.picker.PickerAdapter;

/**
 * 该类在显示一列对象时非常有用。列表中的每一项都是数组中的一个对象，
 * 数组中必须用非null对象，显示的文本形式为toString()。
 * 
 * 数组中的内容在创建的时候设置。
 * 
 * 
 */
public final class ArrayPicker implements PickerAdapter {
	private Object[] values;
	private int maxTextLength;

	public ArrayPicker(Object[] values) {

		this(values, -1);
	}

	public ArrayPicker(Object[] values, int maxTextLength) {
		this.values = values;
		this.maxTextLength = maxTextLength;
	}

	@Override
	public final int getCount() {

		return values.length;
	}

	@Override
	public final String getText(int value) {

		// Out-of-range indices return null instead of throwing, but a null element inside the
		// range throws NullPointerException.
		if (value >= 0 && value < values.length)
			return values[value].toString();
		else
			return null;
	}

	@Override
	public final int getMaxTextLength() {

		return maxTextLength;
	}

}
