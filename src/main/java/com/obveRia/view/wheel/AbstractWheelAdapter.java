/*
 * Supplies WheelView with its item count and one view per index, and lets the wheel hand back an
 * earlier view for reuse.
 */
package com.obveRia.view.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView的数据源：条目数和每个条目的view。
 */
public abstract class AbstractWheelAdapter {

	public abstract int getItemsCount();

	/** convertView为可复用的旧view，可能为null */
	public abstract View getItem(int index, View convertView, ViewGroup parent);
}
