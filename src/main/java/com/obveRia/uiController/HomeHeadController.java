/*
 * Builds the home header pieces and keeps the sale/presale switch bar in step between its row in
 * the list and a floating copy. getInstance creates one controller per data refresh and restores a
 * list position saved by stayScroll. The controller then registers itself as the list's scroll
 * listener, and onScroll shows the floating bar and the back-to-top button. Clicking either bar
 * switches the adapter between the now and later lists of HomeHeadData, and theme clicks open a
 * MallFragment. Shared state lives in static fields, so clearInstance must run before getInstance
 * for new data to take effect.
 */
package com.obveRia.uiController;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.util.HomeScrollTopUtil;
import com.obveRia.adapter.NowDetailAdapter;
import com.obveRia.fragment.MallFragment;
import com.obveRia.model.HomeHeadData;
import com.obveRia.model.ThemeSimpleInfo;
import com.obveRia.util.BitmapUtil;
import com.obveRia.view.CustomTouchListView;

import java.util.List;

/**
 * 首页头部：轮播图下的专题、今日热卖横条，以及"正在抢购/即将开抢"切换条。
 * 切换条是列表中的一行（位置headData.getStartPosition()），滑过后浮在列表顶部（saleBarView）。
 * 每次刷新首页数据都重新建一个实例（clearInstance + getInstance）。
 */
public class HomeHeadController implements AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * The single live controller. getInstance returns it unchanged, ignoring new arguments, until
	 * clearInstance sets it back to null.
	 */
	private static HomeHeadController instance;
	/** stayScroll记下的列表位置，刷新后恢复；-1为不恢复 */
	private static int stayPosition = -1;
	/**
	 * Pixel top of the first visible child when stayScroll ran. It is usually zero, or negative
	 * when that row is partly scrolled off.
	 */
	private static int stayTop;

	private View headerView;
	private BaseActivity activity;
	private CustomTouchListView listView;
	private HomeHeadData headData;
	private NowDetailAdapter adapter;

	/**
	 * Set once in the constructor from the adapter's current list, and changed afterwards only by
	 * switchSale.
	 */
	private boolean sale;
	/**
	 * saleBarRow is the copy handed out as a list row, and floatBar is the copy inside
	 * floatContainer, whose visibility showFloatViews toggles.
	 */
	private View saleBarRow, floatBar, floatContainer, scrollTopView;
	private HomeScrollController hotController;

	private HomeHeadController(View rootView, View headerView, BaseActivity activity,
			CustomTouchListView listView, HomeHeadData headData, NowDetailAdapter adapter) {
		this.headerView = headerView;
		this.activity = activity;
		this.listView = listView;
		this.headData = headData;
		// The check below compares list references, so sale is false only when the adapter holds
		// the exact later list object. Any other list, even an equal copy, gives true.
		this.adapter = adapter;
		// 刷新前选的是"即将开抢"时，IndexFragment已把未开售列表交给了adapter
		sale = adapter.getProductsList() != headData.getLaterDetailList();

		// sale must already be set here, because initSaleBar colours both bars from it.
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent because it is handed out through getSaleBarView rather than
		// attached here.
		saleBarRow = inflater.inflate(R.layout.sale_bar, null);
		initSaleBar(saleBarRow);
		// 浮动的切换条：放进rootView的saleBarView，滑过列表中的切换条后显示
		ViewGroup container = (ViewGroup) rootView.findViewById(R.id.saleBarView);
		// Clears a floating bar left by an earlier controller, so a refresh never stacks two
		// copies.
		container.removeAllViews();
		// Inflated against the container with attachToRoot false, so it gets the container's
		// layout params, then added explicitly.
		floatBar = inflater.inflate(R.layout.sale_bar, container, false);
		initSaleBar(floatBar);
		container.addView(floatBar);
		floatContainer = container;

		scrollTopView = rootView.findViewById(R.id.scrollTopView);
		scrollTopView.setOnClickListener(this);
		// AbsListView keeps a single scroll listener, so this replaces the previous controller's
		// listener.
		listView.setOnScrollListener(this);
		initThemes();
	}

	public static HomeHeadController getInstance(View rootView, View headerView, BaseActivity activity,
			CustomTouchListView listView, HomeHeadData headData, NowDetailAdapter adapter) {
		// The position is restored only when an instance is created. For example, if stayScroll
		// saved position 5 and top -40, the new list shows row 5 with 40 pixels hidden above the
		// top. Resetting to -1 makes the restore happen once.
		if (instance == null) {
			instance = new HomeHeadController(rootView, headerView, activity, listView, headData, adapter);
			if (stayPosition >= 0) {
				listView.setSelectionFromTop(stayPosition, stayTop);
				stayPosition = -1;
			}
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/** 刷新前调用：记下当前的列表位置，刷新后停在原处 */
	public static void stayScroll() {
		// Skipped for an empty list, which leaves any earlier saved values as they were.
		if (instance != null && instance.listView.getChildCount() > 0) {
			stayPosition = instance.listView.getFirstVisiblePosition();
			stayTop = instance.listView.getChildAt(0).getTop();
		}
	}

	/** 列表已滚到position（回到顶部后为0）：不再恢复记下的位置，浮动的切换条和回顶按钮随位置显示 */
	public static void disableScroll(int position) {
		// Cleared even when no instance exists, so a later getInstance will not jump back to the
		// saved position.
		stayPosition = -1;
		if (instance != null) {
			instance.showFloatViews(position);
		}
	}

	/** true：列表显示在售商品；false：显示即将开抢的商品 */
	public boolean isSale() {
		return sale;
	}

	/** 列表中的切换条行 */
	public View getSaleBarView() {
		return saleBarRow;
	}

	/** 列表中的今日热卖行 */
	public View getHotSaleView() {
		// Created on the first call and reused, so the hot list read then stays in use for the
		// rest of this controller's lifetime.
		if (hotController == null) {
			hotController = new HomeScrollController(activity, headData.getHotList());
		}
		return hotController.getHotSaleLayoutView();
	}

	private void initSaleBar(View bar) {
		bar.findViewById(R.id.saleLayoutView).setOnClickListener(this);
		bar.findViewById(R.id.presaleLayoutView).setOnClickListener(this);
		updateSaleBar(bar);
	}

	private void updateSaleBar(View bar) {
		// The selected side gets red text and a visible underline, and the other side gets grey
		// text.
		int red = 0xFFF24839, grey = 0xFF505050;
		((TextView) bar.findViewById(R.id.saleView)).setTextColor(sale ? red : grey);
		((TextView) bar.findViewById(R.id.presaleView)).setTextColor(sale ? grey : red);
		// INVISIBLE, rather than GONE, keeps the underline's space, so the bar's layout does not
		// shift when switching.
		bar.findViewById(R.id.saleRedLineView).setVisibility(sale ? View.VISIBLE : View.INVISIBLE);
		bar.findViewById(R.id.presaleRedLineView).setVisibility(sale ? View.INVISIBLE : View.VISIBLE);
	}

	/** 切换在售/即将开抢；切换条已浮在顶部时，列表停在切换条处 */
	private void switchSale(boolean toSale) {
		// Clicking the side that is already active returns early, which skips the adapter reload
		// and any jump.
		if (sale == toSale) {
			return;
		}
		sale = toSale;
		adapter.updateData(toSale ? headData.getNowDetailList() : headData.getLaterDetailList(), activity);
		adapter.notifyDataSetChanged();
		// Both copies are updated so the row and the floating bar always show the same selection.
		updateSaleBar(saleBarRow);
		updateSaleBar(floatBar);
		int startPosition = headData.getStartPosition();
		// Applies only when the floating bar could be showing. For example, with startPosition 3
		// and first visible row 10, the list moves to row 3, putting the switch bar at the top
		// with the new list below it. With first visible row 1, the list stays where it is.
		if (listView.getFirstVisiblePosition() >= startPosition) {
			listView.setSelection(startPosition);
		}
	}

	/** 轮播图下方的专题 */
	private void initThemes() {
		ViewGroup header = (ViewGroup) headerView;
		// Any theme strip from an earlier refresh of this header is removed first, so rebuilding
		// never shows two.
		View old = header.findViewById(R.id.specialSaleView);
		if (old != null) {
			header.removeView(old);
		}
		List<ThemeSimpleInfo> themes = headData.getThemeList();
		// With no themes, the header is left without a strip and the indicator rules are not
		// changed.
		if (themes == null || themes.isEmpty()) {
			return;
		}
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewGroup themeView = (ViewGroup) inflater.inflate(R.layout.special_sale, header, false);
		for (ThemeSimpleInfo theme : themes) {
			View item = inflater.inflate(R.layout.special_sale_item, themeView, false);
			activity.mApplication.imgLoader.displayImage(theme.getImage(),
					(ImageView) item.findViewById(R.id.specialImageView),
					BitmapUtil.getBitmapConfig(R.drawable.default_picture, false));
			((TextView) item.findViewById(R.id.specialNameView)).setText(theme.getTitle());
			item.setTag(theme);
			item.setOnClickListener(this);
			// A width of 0 with weight 1 shares the row equally; for example, three themes each
			// take a third.
			themeView.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// 放在轮播图下面，小圆点仍贴着轮播图底部
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) themeView.getLayoutParams();
		// The casts here require the header's children to use RelativeLayout params; themeView got
		// them by being inflated against the header.
		lp.addRule(RelativeLayout.BELOW, R.id.index_viewPager);
		header.addView(themeView, lp);
		View indicator = header.findViewById(R.id.index_pageIndicator);
		RelativeLayout.LayoutParams indicatorLp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		// A rule value of 0 removes ALIGN_PARENT_BOTTOM; otherwise the dots would move to the
		// bottom of the now taller header.
		indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		indicatorLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.index_viewPager);
		indicator.setLayoutParams(indicatorLp);
	}

	private void showFloatViews(int firstVisibleItem) {
		int startPosition = headData.getStartPosition();
		// For example, with startPosition 4, a first visible row of 4 or more shows the floating
		// bar and 3 hides it. A startPosition of 0 never shows it.
		floatContainer.setVisibility(startPosition > 0 && firstVisibleItem >= startPosition ? View.VISIBLE : View.GONE);
		// The back-to-top button appears once row 0 is no longer the first visible row.
		scrollTopView.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		showFloatViews(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		// Both bar copies share ids, so clicks on the row and on the floating bar reach the same
		// cases.
		switch (v.getId()) {
		case R.id.saleLayoutView:
			switchSale(true);
			break;
		case R.id.presaleLayoutView:
			switchSale(false);
			break;
		case R.id.scrollTopView:
			HomeScrollTopUtil.startScrollTop(listView, listView.getFirstVisiblePosition());
			break;
		default:
			// Theme items carry their ThemeSimpleInfo as a tag from initThemes; other views fall
			// through with no action.
			if (v.getTag() instanceof ThemeSimpleInfo) {
				openTheme((ThemeSimpleInfo) v.getTag());
			}
			break;
		}
	}

	/** 专题的商品：与今日热卖的分类一样，用MallFragment替换主页内容 */
	private void openTheme(ThemeSimpleInfo theme) {
		MallFragment mallFragment = new MallFragment();
		Bundle bundle = new Bundle();
		bundle.putString("themeId", theme.getThemeId());
		bundle.putString("name", theme.getTitle());
		mallFragment.setArguments(bundle);
		// This transaction does not add the replaced content to the back stack.
		activity.getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out)
				.replace(R.id.tabMian_container, mallFragment).commit();
	}
}
