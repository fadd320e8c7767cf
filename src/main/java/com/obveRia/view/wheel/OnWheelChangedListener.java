/*
 * Callback that WheelView fires with the previous and the new current index.
 */
package com.obveRia.view.wheel;

/**
 * WheelView当前条目改变时的回调。
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
