/*
 * Drives WheelView, SwipeMenuListView and CountView under Robolectric with hand-made measure,
 * layout and touch events, so no activity or window is needed. layout() must run before any touch,
 * because the item and row positions the touches aim at only exist after it. touch() builds one
 * MotionEvent at a given time and point and sends it through dispatchTouchEvent. Each test then
 * checks the calls its listener recorded or the view's state.
 */
package com.obveRia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveRia.view.swipemenulistview.SwipeMenuItem;
import com.obveRia.view.swipemenulistview.SwipeMenuListView;
import com.obveRia.view.wheel.AbstractWheelAdapter;
import com.obveRia.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the custom views: wheel changes, swipe-menu taps, count-up end value. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void wheelTellsChangingListenersOldAndNewItem() {
		WheelView wheel = new WheelView(context, null);
		wheel.setViewAdapter(new AbstractWheelAdapter() {
			@Override
			public int getItemsCount() {
				return 6;
			}

			@Override
			public View getItem(int index, View convertView, ViewGroup parent) {
				TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
				view.setText("item" + index);
				return view;
			}
		});
		// The drag distances below are exact multiples of this 50 px item height.
		layout(wheel, 300, 250); // 5 visible items of 50 px
		List<String> changes = new ArrayList<String>();
		wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));

		wheel.setCurrentItem(3);
		// Setting the item that is already current must not fire the listeners, so only one change
		// is recorded.
		wheel.setCurrentItem(3);
		assertEquals(Arrays.asList("0>3"), changes);

		// dragging up by two items turns the wheel two items on, one item at a time
		touch(wheel, MotionEvent.ACTION_DOWN, 0, 150, 125);
		touch(wheel, MotionEvent.ACTION_MOVE, 1000, 150, 75);
		touch(wheel, MotionEvent.ACTION_MOVE, 2000, 150, 25);
		// The UP comes at the last MOVE's point and must not turn the wheel again: the list ends
		// at 4>5 and the current item is 5.
		touch(wheel, MotionEvent.ACTION_UP, 3000, 150, 25);
		assertEquals(Arrays.asList("0>3", "3>4", "4>5"), changes);
		assertEquals(5, wheel.getCurrentItem());
	}

	@Test
	public void swipeMenuReportsTappedPositionAndIndex() {
		SwipeMenuListView list = new SwipeMenuListView(context, null);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setMenuCreator(menu -> {
			menu.addMenuItem(menuItem());
			menu.addMenuItem(menuItem());
		});
		int[] tapped = { -1, -1 };
		list.setOnMenuItemClickListener((position, menu, index) -> {
			tapped[0] = position;
			tapped[1] = index;
			return false;
		});
		layout(list, 480, 800);
		// Rows exist only after layout. Child 1 is the second visible row, which is position 1
		// because the list shows its top.
		View row = list.getChildAt(1);
		// This is the vertical middle of that row, so every touch below lands inside it.
		float y = (row.getTop() + row.getBottom()) / 2f;

		// swipe row 1 left: its menu (two items of 100 px) opens at x 280..480
		touch(list, MotionEvent.ACTION_DOWN, 0, 400, y);
		touch(list, MotionEvent.ACTION_MOVE, 50, 300, y);
		// Together the moves take the finger from 400 to 180. That is 220 px left, more than the
		// 200 px the two menu items take.
		touch(list, MotionEvent.ACTION_MOVE, 100, 180, y);
		touch(list, MotionEvent.ACTION_UP, 150, 180, y);
		assertTrue(list.isMenuOpen());

		// x 430 lies in 380..480, the second 100 px item, so the expected index is 1.
		touch(list, MotionEvent.ACTION_DOWN, 200, 430, y);
		touch(list, MotionEvent.ACTION_UP, 250, 430, y);
		assertEquals(1, tapped[0]);
		assertEquals(1, tapped[1]);
		assertFalse(list.isMenuOpen()); // the listener returned false
	}

	@Test
	public void countViewEndsOnItsNumber() {
		CountView count = new CountView(context, null);
		count.setText("0");
		count.showNumberWithAnimation(1234);
		// Idling the main looper for 3 s of fake time runs whatever the animation posted to it.
		// The test expects the final text to be exactly the target number.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("1234", count.getText().toString());
	}

	/**
	 * Both items are 100 px wide, which gives the 200 px menu width the swipe test's x coordinates
	 * assume.
	 */
	private SwipeMenuItem menuItem() {
		SwipeMenuItem item = new SwipeMenuItem(context);
		item.setBackground(new ColorDrawable(Color.RED));
		item.setWidth(100);
		item.setTitle("删除");
		item.setTitleSize(20);
		item.setTitleColor(Color.WHITE);
		return item;
	}

	/**
	 * EXACTLY specs force this size whatever the view asks for. Laying out at 0,0 makes touch
	 * coordinates equal view coordinates.
	 */
	private static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	private static void touch(View view, int action, long time, float x, float y) {
		// Every event gets a downTime of 0 and a metaState of 0. The event is recycled after
		// dispatch because obtain() takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
