/*
 * A vertical picker that draws the adapter's item views itself rather than holding them as
 * children. In onDraw each item is measured, laid out and drawn onto the canvas around the current
 * index, with scrollingOffset shifting the items during a drag or fling. doScroll is the one path
 * from movement to selection. Touch moves, and Scroller steps from computeScroll, both feed it
 * pixel deltas, and it changes currentItem through changeItem, which notifies the listeners.
 * setCurrentItem and setViewAdapter stop any fling and zero the offset first.
 */
package com.obveRia.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向显示visibleItems个条目(adapter的view)，当前条目居中，上面画前景选中框。
 * 上下拖动或快速滑动、以及setCurrentItem会改变当前条目，并通知changing监听器新旧条目。
 */
public class WheelView extends View {

	private AbstractWheelAdapter adapter;
	/**
	 * Number of rows the height is split into; setVisibleItems keeps it at least 1.
	 */
	private int visibleItems = 5;
	private int currentItem;
	private Drawable wheelBackground;
	private Drawable wheelForeground;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/** 每个显示位置复用的条目view */
	private final List<View> itemViews = new ArrayList<View>();

	/** 拖动中条目相对当前位置的偏移(px)，向下为正 */
	private float scrollingOffset;
	/**
	 * Y of the previous touch event; each move scrolls by the difference from it.
	 */
	private float lastY;
	/**
	 * Scroller Y seen at the previous computeScroll; a fling starts at 0, so the deltas are
	 * counted from there.
	 */
	private int lastScrollY;
	private VelocityTracker velocityTracker;
	private final Scroller scroller;
	/**
	 * A release at this speed or slower, in px per second, ends without a fling.
	 */
	private final int minFlingVelocity;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setVisibleItems(int count) {
		// Zero or negative counts become 1, which also keeps the division in itemHeight from
		// failing.
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void setWheelBackground(int resource) {
		wheelBackground = getResources().getDrawable(resource);
		invalidate();
	}

	public void setWheelForeground(int resource) {
		wheelForeground = getResources().getDrawable(resource);
		invalidate();
	}

	public AbstractWheelAdapter getViewAdapter() {
		return adapter;
	}

	/** 换数据源；当前条目超出新数据时不通知地移到最后一条 */
	public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
		adapter = viewAdapter;
		itemViews.clear();
		stopScrolling();
		// With no items this gives 0, the larger of 0 and -1; with 3 items, a current index of 7
		// becomes 2.
		currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		stopScrolling();
		// The index is clamped into range: -5 becomes 0, and with 10 items 12 becomes 9. Listeners
		// hear of it only if the clamped index differs from the current one.
		changeItem(Math.max(0, Math.min(index, count - 1)));
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private void changeItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Listeners are called on a copy, so one of them may add or remove listeners during its
		// callback without disturbing the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void stopScrolling() {
		scroller.forceFinished(true);
		scrollingOffset = 0;
	}

	private int itemHeight() {
		if (getHeight() > 0) {
			// Once the view is laid out, the rows share its height evenly: 250 px over 5 items
			// gives 50 px, and integer division drops any remainder.
			return Math.max(1, getHeight() / visibleItems);
		}
		return measureItemHeight(getWidth());
	}

	/** Natural height of the first item; 40dp when there is none. */
	private int measureItemHeight(int width) {
		int height = 0;
		if (itemsCount() > 0) {
			// This reuses cache slot 0, so the adapter gets that slot's view back as its
			// convertView.
			View view = itemView(0, 0);
			// An exact width with an unspecified height lets the item report its natural height.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		return height > 0 ? height : (int) (40 * getResources().getDisplayMetrics().density);
	}

	private View itemView(int slot, int index) {
		// Grows the cache with nulls so the slot exists; the first time a slot is used, the
		// adapter gets null as its convertView.
		while (itemViews.size() <= slot) {
			itemViews.add(null);
		}
		View view = adapter.getItem(index, itemViews.get(slot), null);
		itemViews.set(slot, view);
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes straight from the spec unless the spec is unspecified. Height is taken as
		// given when exact; otherwise it is the natural item height times visibleItems, capped by
		// an at-most spec.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(measureItemHeight(width) * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int itemHeight = itemHeight();
		float center = getHeight() / 2f;
		if (wheelBackground != null) {
			wheelBackground.setBounds(0, 0, width, getHeight());
			wheelBackground.draw(canvas);
		}
		// One extra item is drawn beyond each edge so that partly scrolled rows show. With 5
		// visible, half is 3, and indexes current-3 to current+3 go into slots 0 to 6; any index
		// outside the adapter is skipped.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half, slot = 0; i <= currentItem + half; i++, slot++) {
			if (i < 0 || i >= itemsCount()) {
				continue;
			}
			View view = itemView(slot, i);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			// Centres the current item: with a height of 250 and rows of 50, it is drawn from y
			// 100, with neighbours 50 px apart, and all of them shifted by scrollingOffset.
			canvas.translate(0, center - itemHeight / 2f + (i - currentItem) * itemHeight + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		if (wheelForeground != null) {
			// The foreground covers only the centre row, 100 to 150 in that example, and does not
			// move with the offset.
			wheelForeground.setBounds(0, (int) (center - itemHeight / 2f), width, (int) (center + itemHeight / 2f));
			wheelForeground.draw(canvas);
		}
	}

	/** Moves the items by dy; each half item passed makes the next or previous item current. */
	private void doScroll(float dy) {
		int itemHeight = itemHeight();
		scrollingOffset += dy;
		// Each time the offset passes half a row, one row height is taken back off it and the
		// selection moves. With rows of 50 and an offset of 0, a drag of +60 leaves an offset of
		// 10 and makes the previous item current. The loops stop at the first and the last item,
		// and the clamp then keeps the offset within half a row either way.
		while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
			scrollingOffset -= itemHeight;
			changeItem(currentItem - 1);
		}
		while (scrollingOffset < -itemHeight / 2f && currentItem < itemsCount() - 1) {
			scrollingOffset += itemHeight;
			changeItem(currentItem + 1);
		}
		scrollingOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollingOffset));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (itemsCount() == 0) {
			// With no items, every touch is still consumed and nothing else happens.
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling where it is.
			scroller.forceFinished(true);
			lastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over a gesture that starts on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in px per second, the same unit as minFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			// The tracker is released here, and a new one is obtained at the next touch.
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollY = 0;
				// A fling may travel at most the height of the whole list either way; doScroll's
				// loops keep the selection within the items.
				int range = itemsCount() * itemHeight();
				scroller.fling(0, 0, 0, velocity, 0, 0, -range, range);
			} else {
				// A slow release snaps back to the current item.
				scrollingOffset = 0;
			}
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Only the change since the last step is fed to doScroll, so a fling moves the wheel
			// the same way a drag of that distance would.
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				// A finished fling leaves the current item centred, with no partial offset.
				scrollingOffset = 0;
			}
			invalidate();
		}
	}
}
