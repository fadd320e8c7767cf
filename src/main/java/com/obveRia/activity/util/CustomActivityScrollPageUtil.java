/*
 * Adds a banner carousel as a header of the custom activity list. initViewPager builds one page
 * per banner (doubled when there are exactly two), a matching row of indicator dots, and starts
 * the pager deep into its range. Page changes recolor the dots by position modulo the banner
 * count. Touches call stopScroll, and a click on a banner logs an analytics event and passes that
 * banner to activity.redirect. startScroll has an empty body and handleMessage only logs, so the
 * pager moves only when swiped.
 */
package com.obveRia.activity.util;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.CustomActivityActivity;
import com.obveRia.adapter.IndexViewPagerAdapter;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.BannerInfo;
import com.obveRia.util.Verifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义活动页面的 Banner 滚动工具类
 * 
 */
public class CustomActivityScrollPageUtil implements Handler.Callback {
	/** 发送消息 */
	public static final int TIME_MSG = 1;
	private List<BannerInfo> bannerList;
	private Timer timer;
	private TimerTask timeTask;
	private ViewPager myViewPager;
	private Handler mHandler;
	private CustomActivityActivity activity;
	int currentItem = -1;

	/** 初始化 ViewPager */
	public void initViewPager(CustomActivityActivity activity, ListView customActivityListView, List<BannerInfo> bannerList) {
		this.bannerList = bannerList;

		// 判断空值、是否有匹配值
		if (Verifier.isEffectiveList(bannerList)) {
			this.activity = activity;
			mHandler = new Handler(this);
			View headerView = activity.getLayoutInflater().inflate(R.layout.index_header, null);
			myViewPager = (ViewPager) headerView.findViewById(R.id.index_viewPager);
			myViewPager.setVisibility(View.VISIBLE);
			ViewGroup pageIndicator = (ViewGroup) headerView.findViewById(R.id.index_pageIndicator);
			customActivityListView.addHeaderView(headerView);
			customActivityListView.setFocusable(false);

			// viewSize is the real banner count, even when pages are doubled. With 2 banners there
			// are 4 pages and 2 dots, and page 3 lights dot 3 % 2 = 1.
			final int viewSize = bannerList.size();
			final List<View> myViewList = getViewPagerDetail(bannerList, activity);
			final ImageView[] indicatorImages = new ImageView[viewSize];
			initPageIndicator(pageIndicator, viewSize, indicatorImages, activity);

			IndexViewPagerAdapter adapter = new IndexViewPagerAdapter(myViewList);
			myViewPager.setAdapter(adapter);
			// The start item is a multiple of the page count, so it maps to banner 0 and matches
			// the dot lit first. With 3 banners it is 300, and 300 % 3 = 0.
			myViewPager.setCurrentItem(myViewList.size() * 100);

			myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Each pass sets the active dot and resets dot i if it is a different dot; i
					// is below viewSize, so i % viewSize is just i.
					for (int i = 0; i < indicatorImages.length; i++) {
						indicatorImages[position % viewSize].setImageResource(R.drawable.slides_dot_active);

						if (position % viewSize != i) {
							indicatorImages[i % viewSize].setImageResource(R.drawable.slides_dot);
						}
					}

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
					/** 无滚动 */
					case ViewPager.SCROLL_STATE_IDLE:
						break;
					/** 正在滚动 */
					case ViewPager.SCROLL_STATE_DRAGGING:
						break;
					/** 滚动结束 */
					case ViewPager.SCROLL_STATE_SETTLING:
						break;
					}

				}
			});

			myViewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					// On lift the current item is set again; any other action stops scrolling.
					// Returning false leaves the touch to the pager so swiping still works.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						myViewPager.setCurrentItem(myViewPager.getCurrentItem());

					} else {
						stopScroll();
					}
					return false;
				}
			});

			startScroll();
		}
	}

	/** 获取 ViewPager 的所有详情 */
	private List<View> getViewPagerDetail(List<BannerInfo> bannerList, BaseActivity activity) {
		KplusApplication mApplication = activity.mApplication;
		List<View> viewList = new ArrayList<View>();

		// 因只有两张图时，ViewPager 不能正常滚动,所以要处理一下
		List<BannerInfo> tempList = new ArrayList<BannerInfo>();
		tempList.addAll(bannerList);

		if (bannerList.size() == 2) {
			for (int i = 0; i < bannerList.size(); i++) {
				tempList.add(bannerList.get(i));
			}
		}

		for (int i = 0; i < tempList.size(); i++) {
			View v = LayoutInflater.from(activity).inflate(R.layout.viewpager_item, null);
			ImageView img = (ImageView) v.findViewById(R.id.viewPagerItem_img);
			int imgWidth = mApplication.getScreenWidth();
			// Height keeps a 640:306 ratio to the screen width; a width of 1080 gives 1080 * 306 /
			// 640 = 516 after integer division.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgWidth * 306 / 640);
			img.setLayoutParams(lp);
			String imageUrl = tempList.get(i).getImage();
			mApplication.imgLoader.displayImage(imageUrl, img, mApplication.options);
			img.setOnClickListener(new BrannerImageListener());
			// The tag carries the BannerInfo that BrannerImageListener reads back on click.
			img.setTag(tempList.get(i));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			viewList.add(v);
		}

		return viewList;
	}


	/** 初始化PagerIndicator */
	private void initPageIndicator(ViewGroup indicator, int viewSize, ImageView[] imgViews, BaseActivity activity) {
		// Clearing first means a repeat call does not stack a second row of dots.
		indicator.removeAllViews();

		for (int i = 0; i < viewSize; i++) {
			View view = LayoutInflater.from(activity).inflate(R.layout.viewpager_indicator, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.indicator_img);
			imgViews[i] = imgView;

			if (i == 0) {
				imgViews[i].setImageResource(R.drawable.slides_dot_active);
			} else {
				imgViews[i].setImageResource(R.drawable.slides_dot);
			}
			
			indicator.addView(view);
		}
		
		//只有一张时，圆点不进行显示
		if (viewSize == 1) {
			// A single banner has nothing to switch between, so its only dot is hidden.
			imgViews[0].setVisibility(View.GONE);
		}
	}

	/** 自动滚动未启用 */
	private void startScroll() {
	}

	/** 停止滚动 */
	public void stopScroll() {
		// The null checks let this run on every touch, even when no timer exists.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TIME_MSG:
			// Expects msg.obj to be an Integer; the value only feeds a local variable, and
			// returning true marks the message handled.
			int currentItem = (Integer) msg.obj;
			Log.i("", "---------滚动图片的线程");
			break;
		}
		return true;
	}
	
	/** Banner图点击事件  */
	private class BrannerImageListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			 BannerInfo item = (BannerInfo)v.getTag();
			
			 HashMap<String, String> map = new HashMap<String, String>();
			 map.put("saleId", item.getId());
			 map.put("saleName", item.getCommonActivitiesName());
             MobclickAgent.onEvent(activity, "Home_banner", map);
             activity.redirect(item.getType(), item.getId(), item.getCommonActivitiesName());
		}
	 }

}
