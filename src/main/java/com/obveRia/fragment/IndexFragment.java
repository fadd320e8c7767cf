/*
 * Loads and shows a shop home screen. setData starts HomeListTask, which fills the shared
 * HomeHeadData, the banner ViewPager and the custom activity rows, and then starts HomeDetailTask
 * for the on-sale and pre-sale products. fillNowListView joins those rows with the product lists
 * in one adapter, and countDownNowListView starts a one-second CountDownTimer that lowers every
 * item's seconds and reloads the page when the nearest deadline passes. The banner moves every
 * four seconds through a Timer that posts to mHandler, so page changes run on the UI thread. The
 * static isrefresh flag and the Home-key receiver both make the next onResume reload the data.
 */
package com.obveRia.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.BrandActivity;
import com.obveRia.activity.CustomEventActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.activity.SearchActivity;
import com.obveRia.activity.util.HomeRefreshUtil;
import com.obveRia.adapter.IndexViewPagerAdapter;
import com.obveRia.adapter.LaterDetailAdapter;
import com.obveRia.adapter.NowDetailAdapter;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.BannerInfo;
import com.obveRia.model.HomeCustomActivityInfo;
import com.obveRia.model.HomeCustomContentInfo;
import com.obveRia.model.HomeDoubleCustomContentInfo;
import com.obveRia.model.HomeFourCustomContentInfo;
import com.obveRia.model.HomeHeadData;
import com.obveRia.model.HotSaleInfo;
import com.obveRia.model.LaterInfo;
import com.obveRia.model.NowInfo;
import com.obveRia.model.ThemeSimpleInfo;
import com.obveRia.request.HomeDetailRequest;
import com.obveRia.request.HomeListRequest;
import com.obveRia.request.LoginRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.HomeDetailResponse;
import com.obveRia.response.HomeListResponse;
import com.obveRia.response.LoginResponse;
import com.obveRia.uiController.HomeHeadController;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.MD5Util;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ScreenUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.TimeUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.Verifier;
import com.obveRia.view.CustomTouchListView;
import com.obveRia.view.DropDownListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IndexFragment extends Fragment implements View.OnClickListener,
		Handler.Callback {

	/**
	 * Static, so it is shared by every instance. refreshHomePage sets it, onResume reads it to
	 * reload, and setData clears it.
	 */
	private static boolean isrefresh = false;

	private View loading;
	private Handler mHandler;
	public KplusApplication mApplication;

	public static final int TIME_MSG = 1;
	private Timer timer;
	private TimerTask timeTask;
	/**
	 * -1 means the banner timer has not fired yet. On the first tick the current page minus one is
	 * stored, then incremented, so that tick stays on the current page and later ticks move
	 * forward one page.
	 */
	private int currentItem = -1;

	private int imgWidth;
	private ViewPager myViewPager;
	private ViewGroup pageIndicator;
	/**
	 * Null means no countdown is running. The countdown task only creates nowTimer when it is
	 * null, and the Home-key receiver and onFinish reset it to null.
	 */
	private CountDownTimer nowTimer, laterTimer;
	private CustomTouchListView nowListView;

	/**
	 * Set by the Home-key receiver and cleared in onResume, which then resets the countdown and
	 * reloads.
	 */
	private boolean iGotoHomePage = false;
 	
	/**
	 * False between onPause and onResume. The Timer keeps running, but its task posts no page
	 * changes while this is false.
	 */
	private  boolean istimeRefresh = true;

	/** 在售，未售的list填充 */
	private NowDetailAdapter nowAdapter;
	private LaterDetailAdapter laterAdapter;
	private long startTime, endTime;

	private View headerView, loadErrLayout;

	private ImageView scrollTopView;
	private TextView loadAgain;
	private ScrollView myScrollView;

	private List<View> myViewList;
	/**
	 * One dot per real banner, indexed by position % banner count. This is not the count of pager
	 * views.
	 */
	private ImageView[] indicatorImages;

	private View rootView;
	private View searchView;

	/**
	 * Kept so that getHomeDetail shows the spinner only when the list request that led to it also
	 * did.
	 */
	private boolean isShowLoading;

	private View headLoadView;
	private HomeHeadController headViewController;
	/**
	 * Filled in two stages: hot and theme lists plus the start position come from the list
	 * response, and the product lists come from the detail response. The same object is passed to
	 * HomeHeadController every time.
	 */
	private HomeHeadData headData = new HomeHeadData();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen width is stored on the application and read back into imgWidth, which later
		// sizes the banner images.
		mApplication = KplusApplication.getInstance();
		int width = ScreenUtils.getScreenWidth(getActivity());
		mApplication.setScreenWidth(width);
		imgWidth = mApplication.getScreenWidth();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built, loaded and wired only once per fragment instance. Later onCreateView
		// calls reuse it, so the receiver is never registered twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_main, null);
			initView(rootView);
			setData(true);
			setListener();
			
			listenerHome();
		}
		// A View may have only one parent. The cached view must leave its old container before it
		// is returned, or adding it again throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	/** 监听Home键 */
	private final BroadcastReceiver homeListenerReceiver = new BroadcastReceiver(){
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		// Only ACTION_CLOSE_SYSTEM_DIALOGS with the reason "homekey" counts; other reasons are
		// ignored. Both timers are cancelled and nulled so a later countdown task may create a
		// fresh one.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null) {
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						iGotoHomePage = true;
						HomeRefreshUtil.resetCountDown();
						if (nowTimer != null) {
							nowTimer.cancel();
							nowTimer = null;
						}
						if (laterTimer != null) {
							laterTimer.cancel();
							laterTimer = null;
						}
					}
				}
			}
		}
	};
	
	/**
	 * Paired with unregisterReceiver in onDestroy. The registration uses the activity context.
	 */
	private void listenerHome(){
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		getActivity().registerReceiver(homeListenerReceiver, homeFilter);
	}

	@SuppressLint("NewApi")
	private void initView(View rootView) {

		HomeHeadController.clearInstance();
		
		loading = rootView.findViewById(R.id.page_loading);

		// The banner header is inflated apart from the root layout and added as a list header, so
		// it scrolls with the products.
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.index_header, null);
		myViewPager = (ViewPager) headerView.findViewById(R.id.index_viewPager);

		pageIndicator = (ViewGroup) headerView
				.findViewById(R.id.index_pageIndicator);
		headLoadView = rootView.findViewById(R.id.headLoadView);

		scrollTopView = (ImageView) rootView.findViewById(R.id.scrollTopView);

		View saleBarView = rootView.findViewById(R.id.saleBarView);
		saleBarView.setVisibility(View.GONE);

		nowListView = (CustomTouchListView) rootView
				.findViewById(R.id.index_nowListView);

		loadErrLayout = rootView.findViewById(R.id.indexErr_loadLayout);
		loadAgain = (TextView) rootView.findViewById(R.id.indexErr_load);

		searchView = rootView.findViewById(R.id.index_search);

		nowListView.addHeaderView(headerView);
		nowListView.setFocusable(false);

		myViewList = new ArrayList<View>();
		// Created in a view callback on the main thread, so handleMessage runs there too, even for
		// messages sent from the Timer thread.
		mHandler = new Handler(this);
	}

	/**
	 * Every call starts a new list request. Requests already in flight are not cancelled, so two
	 * calls can both deliver results.
	 */
	public void setData(boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
		showloading(isShowLoading);
		HomeListTask homeListTask = new HomeListTask();
		homeListTask.execute();
		isrefresh = false;
	}

	private void getHomeDetail(HomeListResponse result) {

		showloading(isShowLoading);
		HomeDetailTask homeDetailTask = new HomeDetailTask(result);
		homeDetailTask.execute();
	}

	private void setListener() {
		loadAgain.setOnClickListener(this);
		searchView.setOnClickListener(this);

		ListViewItemListener listItemListener = new ListViewItemListener();
		nowListView.setOnItemClickListener(listItemListener);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Banner images carry a BannerInfo tag, set in setViewPagerDetail. imgView and clickView
		// carry a Map tag with "id" and "type" strings.
		switch (v.getId()) {
		case R.id.index_search:
			intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.imgView:
		case R.id.clickView:
			Map<String, Object> holder = (Map<String, Object>) v.getTag();
			String id = (String) holder.get("id");
			String type = (String) holder.get("type");
			redirect(type, id, null);
			break;
			
		case R.id.indexErr_load:
			setData(true);
			break;
		case R.id.viewPagerItem_img:
			BannerInfo item = (BannerInfo) v.getTag();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("saleId", item.getId());
			map.put("saleName", item.getCommonActivitiesName());
			// Logs an analytics event with the banner id and name before opening the target.
			MobclickAgent.onEvent((BaseActivity) getActivity(), "Home_banner",
					map);
			redirect(item.getType(), item.getId(),
					item.getCommonActivitiesName());
			break;
		}
	}

	/**
	 * type must be non-null. "1" opens product detail, "2" opens a brand with id and name, and "3"
	 * opens a custom event. Any other value does nothing.
	 */
	public void redirect(String type, String id, String name) {
		Intent intent;
		if (type.equals("1")) {
			intent = new Intent(getActivity(), ProductDetailActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		} else if (type.equals("2")) {
			intent = new Intent(
					getActivity(),
					BrandActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			startActivity(intent);
		} else if (type.equals("3")) {
			intent = new Intent(getActivity(),
					CustomEventActivity.class);
			intent.putExtra("customActivitiesId", id);
			getActivity().startActivity(intent);
		}
	}

	/** 显示在售，未售库存数据 */
	public void setDetail(HomeDetailResponse result) {
		fillNowListView(result);
	}

	/**
	 * Rebuilt by packageCustomActivityData on each list response and placed in front of both
	 * product lists. It holds titles, single, double and four content rows, and a trailing
	 * HotSaleInfo marker.
	 */
	private List<Object> customActivityList = new ArrayList<Object>();
	
	/** 填充在售listView */
	private void fillNowListView(HomeDetailResponse result) {
		headLoadView.setVisibility(View.GONE);
		HomeHeadController.clearInstance();
		
		BaseActivity currentActivity = (BaseActivity) getActivity();
		List<NowInfo> nowSaleList = result.getNowDetailList();
		List<LaterInfo> presaleList = result.getLaterDetailList();
		
		// This Boolean row marks where the sale bar sits, between the custom rows and the
		// products. Example: 3 custom rows + bar + 5 products gives 9 items, with products
		// starting at index 4.
		Boolean saleBarTag = new Boolean(true);
		List<Object> nowProductList = new ArrayList<Object>();
		nowProductList.addAll(customActivityList);
		nowProductList.add(saleBarTag);
		nowProductList.addAll(nowSaleList);
		
		// Both lists share the same prefix, so switching between on-sale and pre-sale only changes
		// the tail after the bar.
		List<Object> laterProductList = new ArrayList<Object>();
		laterProductList.addAll(customActivityList);
		laterProductList.add(saleBarTag);
		laterProductList.addAll(presaleList);
		
		headData.setNowDetailList(nowProductList);
		headData.setNowSaleList(nowSaleList);
		headData.setLaterDetailList(laterProductList);
		headData.setPresaleList(presaleList);
		
		// The first result creates the adapter and controller. Later results reuse the adapter and
		// show the pre-sale list when the controller reports it is not in sale mode.
		if (nowAdapter == null) {
			nowAdapter = new NowDetailAdapter(nowProductList,
					currentActivity);
			headViewController = HomeHeadController.getInstance(rootView, headerView, currentActivity, nowListView, headData,nowAdapter);
			
			nowAdapter.setHomeHeadController(headViewController);
			nowListView.setAdapter(nowAdapter);
		} else {
			if (headViewController != null
					&& !headViewController.isSale()) {
				nowAdapter.updateData(laterProductList,
						currentActivity);
			} else {
				nowAdapter.updateData(nowProductList,
						currentActivity);
			}
			headViewController = HomeHeadController.getInstance(rootView, headerView, currentActivity, nowListView, headData,nowAdapter);
			
			nowAdapter.setHomeHeadController(headViewController);
			
			nowAdapter.notifyDataSetChanged();
		}
		
		// The deadlines come from the raw lists. onTick then lowers the seconds on the NowInfo and
		// LaterInfo objects found in the adapter's list, which addAll filled with those same
		// objects.
		countDownNowListView(nowSaleList, presaleList);
	}

	/**
	 * 设置在售，未售商品时间倒计时模块
	 */
	private void countDownNowListView(final List<NowInfo> nowProductList,
			final List<LaterInfo> laterDetailList) {
		// With no on-sale items, no countdown starts, even if pre-sale items exist.
		if (!Verifier.isEffectiveList(nowProductList)) {
			return;
		}
		class StartCountDownTask extends AsyncTask<Void, Void, String> {
			@Override
			protected String doInBackground(Void... arg0) {
				NowInfo saleProduct = getLatestNowInfo();
				LaterInfo presaleProduct = getLatestLaterInfo();
				return getLatestTime(saleProduct, presaleProduct);
			}

			/**
			 * 获取大集合中最小结束时间的Info
			 */
			private NowInfo getLatestNowInfo() {
				// Gives the item with the smallest endSecond. If either value is empty or not an
				// integer, the pair compares as equal. Example: "30", "12", "45" yields the "12"
				// item.
				return Collections.min(nowProductList,
						new Comparator<NowInfo>() {
							public int compare(NowInfo currentProduct,
									NowInfo otherProduct) {
								int i = 0;
								if (TextUtils.isEmpty(currentProduct
										.getEndSecond())
										|| TextUtils.isEmpty(otherProduct
												.getEndSecond())) {
									return 0;
								}
								try {
									Integer currentEndTime = Integer
											.valueOf(currentProduct
													.getEndSecond());
									Integer otherEndTime = Integer
											.valueOf(otherProduct
													.getEndSecond());
									i = currentEndTime.compareTo(otherEndTime);
								} catch (Exception e) {
								}
								return i;
							}
						});
			}

			/**
			 * 获取laterList中最小开始售卖时间的Info
			 */
			private LaterInfo getLatestLaterInfo() {
				// Stays null when the comparison throws. getLatestTime then counts down from the
				// on-sale end alone.
				LaterInfo presaleProduct = null;
				try {
					if (!Verifier.isEffectiveList(laterDetailList)
							&& !Verifier.isEffectiveList(laterDetailList)) {
					} else {
						presaleProduct = Collections.min(laterDetailList,
								new Comparator<LaterInfo>() {
									public int compare(
											LaterInfo currentProduct,
											LaterInfo otherProduct) {
										int i = 0;
										if (TextUtils
												.isEmpty(currentProduct
														.getStartSecond())
												|| TextUtils
														.isEmpty(otherProduct
																.getStartSecond())) {
											return 0;
										}
										try {
											Integer currentStartTime = Integer
													.valueOf(currentProduct
															.getStartSecond());
											Integer otherStartTime = Integer
													.valueOf(otherProduct
															.getStartSecond());
											i = currentStartTime
													.compareTo(otherStartTime);
										} catch (Exception e) {
										}
										return i;
									}
								});
					}
				} catch (Exception e) {
				}
				return presaleProduct;
			}

			/**
			 * 获取在售商品和未开售商品中结束时间最近的Latest
			 * 
			 * @param saleProduct
			 * @param presaleProduct
			 * @return
			 */
			private String getLatestTime(NowInfo saleProduct,
					LaterInfo presaleProduct) {
				try {
					// Uses the sooner of the nearest sale end and the nearest pre-sale start.
					// Example: end 120 and start 45 gives 45; end 30 and start 45 gives 30; equal
					// values give the start. A parse failure returns the raw endSecond string.
					Integer saleTime = Integer.valueOf(saleProduct
							.getEndSecond());
					for (NowInfo info : nowProductList) {
						TimeUtils.getDataTime2((Long.valueOf(info
								.getEndSecond()) * 1000));
					}

					Integer surplusTime;//剩余时间
					if (null == presaleProduct) {
						surplusTime = saleTime;
					} else {
						Integer presaleTime = Integer.valueOf(presaleProduct
								.getStartSecond());
						if (saleTime.compareTo(presaleTime) == -1) {
							// 若最小售卖开始时间>最小售卖结束时间，则最小售卖结束时间去计时
							surplusTime = saleTime;
						} else {
							// 若最小售卖开始时间<最小售卖结束时间，则最小售卖开始时间去计时
							surplusTime = presaleTime;
						}
					}
					TimeUtils.getDataTime2((Long.valueOf(surplusTime) * 1000));
					return String.valueOf(surplusTime);
				} catch (Exception e) {
					return saleProduct.getEndSecond();
				}
			}

			/** 整个集合中结束时间最近的 */
			@Override
			protected void onPostExecute(String surplusTime) {
				super.onPostExecute(surplusTime);

				// An empty result starts no timer. The string is seconds, so 45 becomes 45000 ms.
				if (!TextUtils.isEmpty(surplusTime)) {
					endTime = System.currentTimeMillis();
					long timeCount = Long.valueOf(surplusTime) * 1000;
					// listView的item的时间
					if (nowTimer == null) {
						// If a timer is already running, new data does not restart it, and the old
						// one keeps its first duration.
						long sleepTime = 1000;
						// Ticks each second. Each tick lowers every item's endSecond or
						// startSecond by one, kept as a string, e.g. "60" becomes "59". Items with
						// a null value are skipped.
						nowTimer = new CountDownTimer(timeCount, sleepTime) {

							@Override
							public void onTick(long millisUntilFinished) {
								List<Object> productList = nowAdapter
										.getProductsList();
								for (Object obj : productList) {
									if (obj instanceof NowInfo) {
										NowInfo ni = (NowInfo) obj;
										if (ni.getEndSecond() == null)
											continue;
										long count = Long.valueOf(ni
												.getEndSecond());
										count--;
										ni.setEndSecond((count + ""));
									} else if (obj instanceof LaterInfo) {
										LaterInfo li = (LaterInfo) obj;
										if (li.getStartSecond() == null)
											continue;
										long count = Long.valueOf(li
												.getStartSecond());
										count--;
										li.setStartSecond(count + "");
									}
								}
								// No redraw while isFavAnim is true. The lowered values appear on
								// the next tick that redraws.
								if (!nowAdapter.isFavAnim())
									nowAdapter.notifyDataSetChanged();
							}

							@Override
							public void onFinish() {
								// Reloads without the spinner. nowTimer is nulled right away,
								// before the new detail result comes back, so that result's
								// countdown task can create a new timer.
								setData(false);
								nowTimer = null;

							}
						};
						nowTimer.start();
					}
				}
			}
		}
		StartCountDownTask countDownTask = new StartCountDownTask();
		countDownTask.execute();
	}

	/** viewpager填充和设定操作 */
	private void setViewPager(final List<BannerInfo> list) {
		final int viewSize = list.size();
		setViewPagerDetail(list);
		// Sized by the real banner count, while myViewList may hold twice as many views when there
		// are two banners.
		indicatorImages = new ImageView[viewSize];
		// 创建小圆点指示器
		initPageIndicator(pageIndicator, viewSize, indicatorImages);
		IndexViewPagerAdapter adapter = new IndexViewPagerAdapter(myViewList);
		myViewPager.setAdapter(adapter);
		// Starts at 100 times the view count so there are pages on both sides. position % viewSize
		// maps a page to its dot, e.g. 2 banners, 4 views, start 400, page 401 lights dot 1.
		myViewPager.setCurrentItem((myViewList.size()) * 100);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 更改小圆点
				for (int i = 0; i < indicatorImages.length; i++) {
					indicatorImages[position % viewSize]
							.setImageResource(R.drawable.slides_dot_active);
					if (position % viewSize != i) {
						indicatorImages[i % viewSize]
								.setImageResource(R.drawable.slides_dot);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// 这里是手动滑动的状态,屏蔽此状态
				case ViewPager.SCROLL_STATE_DRAGGING:
					break;
				default:
					break;
				}
			}
		});
		myViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch event other than ACTION_UP stops auto-paging, and ACTION_UP restarts
				// it. Returning false lets the ViewPager still handle the swipe.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					myViewPager.setCurrentItem(myViewPager.getCurrentItem());
					startScroll();
				} else {
					stopScroll();
				}
				return false;
			}
		});
		startScroll();
	}

	/** viewpager填充样式处理 */
	private void setViewPagerDetail(List<BannerInfo> list) {
		myViewList.clear(); // 每次刷新重建轮播图，不保留上次的
		List<BannerInfo> tempList = new ArrayList<BannerInfo>();
		tempList.addAll(list);
		// Exactly two banners are doubled to four views. One banner, or three or more, is used as
		// given.
		if (list.size() == 2) {
			for (int i = 0; i < list.size(); i++) {
				tempList.add(list.get(i));
			}
		}

		DisplayImageOptions bitmapOption = BitmapUtil.getBitmapConfig(
				R.drawable.product_detail_default, false);

		for (int i = 0; i < tempList.size(); i++) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.viewpager_item, null);
			ImageView img = (ImageView) v.findViewById(R.id.viewPagerItem_img);

			// The height keeps a 306:640 ratio to the screen width. Example: width 720 gives
			// height 720*306/640 = 344.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth,
					(imgWidth * 306 / 640));
			img.setLayoutParams(lp);
			mApplication.imgLoader.displayImage(tempList.get(i).getImage(),
					img, bitmapOption);

			img.setOnClickListener(this);
			// The BannerInfo tag is what onClick reads to log the event and redirect.
			img.setTag(tempList.get(i));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			myViewList.add(v);
		}
	}

	/** viewpager底下的小圆点 */
	private void initPageIndicator(ViewGroup indicator, int viewSize,
			ImageView[] imgViews) {
		// Old dots are removed first so a refresh does not add more. A single banner hides its
		// only dot.
		indicator.removeAllViews();
		for (int i = 0; i < viewSize; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.viewpager_indicator, null);

			ImageView imgView = (ImageView) view.findViewById(R.id.indicator_img);
			imgViews[i] = imgView;
			if (i == 0) {
				imgViews[i].setImageResource(R.drawable.slides_dot_active);
			} else {
				imgViews[i].setImageResource(R.drawable.slides_dot);
			}
			indicator.addView(view);
		}
		if (viewSize == 1) {
			imgViews[0].setVisibility(View.GONE);
		}
	}

	/** 轮播图每4秒自动翻页 */
	private void startScroll() {
		// The null check keeps a single task. The task runs now and then every 4000 ms on the
		// Timer thread, and only sends TIME_MSG, leaving setCurrentItem to handleMessage.
		if (timeTask == null) {
			timeTask = new TimerTask() {
				@Override
				public void run() {
					if(istimeRefresh){
						if (currentItem != -1) {
							currentItem = myViewPager.getCurrentItem();
						} else {
							// 首次：停在ViewPager当前（居中）的一页
							currentItem = myViewPager.getCurrentItem() - 1;
						}
						currentItem++;
						Message message = new Message();
						message.what = TIME_MSG;
						message.obj = currentItem;
						mHandler.sendMessage(message);
					}
				}
			};
			timer = new Timer();
			timer.schedule(timeTask, new Date(), 4000);
		}
	}

	public void stopScroll() {
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here and
		// startScroll builds new ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// 已取消的任务不能再次调度，需在startScroll中重新创建
		timeTask = null;
	}

	private class ListViewItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows store their own click listener under the R.string.homeItemView tag key. The
			// list click is passed to it, and a failing cast or handler is only logged.
			Object obj = view.getTag(R.string.homeItemView);
			if (null != obj) {
				try {
					View.OnClickListener clickEvent = (View.OnClickListener)obj;
					clickEvent.onClick(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 下拉刷新监听.
	 *
	 */
	private class ListViewDropListener implements DropDownListView.OnDropDownListener {

		@Override
		public void onDropDown() {

			if (nowAdapter == null) {
			}
		}
	}

	class HomeListTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			HomeListRequest request = new HomeListRequest();
			request.setType("123546");
			BaseResponse response;
			try {
				// Any exception becomes a null result. A null result shows the network toast and
				// the retry layout, and retry calls setData(true).
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			// If the fragment is not attached, the page is only marked for reload on the next
			// onResume, and the views are not touched.
			if (!isAdded()) {
				refreshHomePage(); // 页面已离开（如切到别的tab）：回到首页时再加载
				return;
			}
			if (result == null) {
				showToast("亲，您的网络不给力哦~");
				loadErrLayout.setVisibility(View.VISIBLE);
			} else {
				loadErrLayout.setVisibility(View.GONE);
				// A status other than 1 shows getResponMsg, which is empty for codes other than 0,
				// 1 and 2.
				if (result.getStatus() != 1) {
					showToast(getResponMsg(result.getStatus()));
				} else {
					HomeListResponse response = new Gson().fromJson(
							result.getParams(), HomeListResponse.class);
					boolean isOk = ResponseUtils.isOk(response, getActivity());
					if (!isOk) {
						showToast("" + response.getErrorCode());
					} else {
						// The custom rows and start position must be ready before the detail
						// request, because fillNowListView places customActivityList in front of
						// both lists.
						packageCustomActivityData(response);
						
						// 更新header
						List<HotSaleInfo> hotListData = response.getHotList();
						headData.setHotList(hotListData);
						List<ThemeSimpleInfo> themeListData = response.getThemeList();
						headData.setThemeList(themeListData);

						// 填充顶部滑动的轮播图ViewPager
						fillViewPager(response);
						getHomeDetail(response);// 获取商品列表
					}
				}
			}
		}
	}

	class HomeDetailTask extends AsyncTask<Void, Void, BaseResponse> {

		private HomeListResponse input;

		public HomeDetailTask(HomeListResponse input) {
			this.input = input;
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			String type = "";
			HomeDetailRequest request = new HomeDetailRequest();
			if (input.getNowList() != null) {
				// The type string grows by concatenation: both lists give "23", only the now list
				// gives "2", only the later list gives "3", and neither gives "".
				type += 2;
				request.setNowList(input.getNowList());
			}

			if (input.getLaterList() != null) {
				type += 3;
				request.setLaterList(input.getLaterList());
			}

			request.setType(type);
			// Without a login the account id sent is "0".
			if (mApplication.isLogin()) {
				request.setAccountId(mApplication.getAccountId());
			} else {
				request.setAccountId("0");
			}
			BaseResponse response;
			try {
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			startTime = System.currentTimeMillis();
			super.onPostExecute(result);
			showloading(false);
			// Same detached-fragment rule as the list task. Detail errors show a toast but not the
			// retry layout.
			if (!isAdded()) {
				refreshHomePage(); // 页面已离开（如切到别的tab）：回到首页时再加载
				return;
			}
			if (result == null) {

				showToast("亲，您的网络不给力哦~");

			} else {
				if (result.getStatus() != 1) {

					showToast(getResponMsg(result.getStatus()));

				} else {
					HomeDetailResponse response = new Gson().fromJson(result
							.getParams(), HomeDetailResponse.class);
					Log.i("", "yyyyyy result" + result.getParams());
					boolean isOk = ResponseUtils.isOk(response, getActivity());
					if (!isOk) {
						showToast("服务器未知错误");
					} else {
						setDetail(response);
					}
				}
			}
		}

	}

	/**
	 * Flattens each activity into a title row and then its contents by displayType. "1" gives one
	 * row per item, "2" pairs items into one row, and "3" groups four into one row. The shared
	 * index counts positions in the current group.
	 */
	private void packageCustomActivityData(HomeListResponse response){
		customActivityList.clear();
		List<HomeCustomActivityInfo> activityList = response.getActivityList();
		for(HomeCustomActivityInfo element : activityList){
			customActivityList.add(element.getTitle());
			List<HomeCustomContentInfo> cotentList = element.getContent();
			if(Verifier.isEffectiveList(cotentList)){
				
				int index = 0;
				HomeDoubleCustomContentInfo doubleContent = null;
				HomeFourCustomContentInfo fourContent = null;
				
				for(int i = 0 ; i < cotentList.size() ; i++){
					HomeCustomContentInfo content  = cotentList.get(i);
					String displayType = content.getDisplayType();
					
					boolean isScreenOne = displayType.equals("1");
					boolean isScreenDouble = displayType.equals("2");
					boolean isScreenFour = displayType.equals("3");
					
					if(isScreenOne){
						// Spacing flags follow the item's position in the whole content list: the
						// first item gets top space and the last gets bottom space, even when they
						// fall into a group row.
						if (i == 0){
							content.setHasUpSpace(true);
						}
						if (i == cotentList.size()-1){
							content.setHasDownSpace(true);
						}
						customActivityList.add(content);
					}else if(isScreenDouble){
						
						if(index == 0){
							doubleContent = new HomeDoubleCustomContentInfo();
						}
						
						if (i == 0){
							doubleContent.setHasUpSpace(true);
						}
						if (i == cotentList.size()-1){
							doubleContent.setHasDownSpace(true);
						}
						
						index++;
						// A group row is added only when it is full. Example: three "2" items give
						// one pair row, and the third item is not shown.
						if(index == 1){
							doubleContent.setLeftContent(content);
						}else if(index == 2){
							doubleContent.setRightContent(content);
							customActivityList.add(doubleContent);
							index = 0;
							doubleContent = new HomeDoubleCustomContentInfo();
						}
					}else if(isScreenFour){
						if(index == 0){
							fourContent = new HomeFourCustomContentInfo();
						}
						
						if (i == 0){
							fourContent.setHasUpSpace(true);
						}
						if (i == cotentList.size()-1){
							fourContent.setHasDownSpace(true);
						}
						
						index++;
						if(index == 1){
							fourContent.setOneContent(content);
						}else if(index == 2){
							fourContent.setTwoContent(content);
						}else if(index == 3){
							fourContent.setThreeContent(content);
						}else if(index == 4){
							fourContent.setFourContent(content);
							customActivityList.add(fourContent);
							index = 0;
							doubleContent = new HomeDoubleCustomContentInfo();
						}
					}
					
				}
				
			}
		}
		
		// The HotSaleInfo marker closes the custom section. Example: one title, two single rows
		// and the marker make 4 entries, so the start position is 5.
		customActivityList.add(new HotSaleInfo());
		headData.setStartPosition(customActivityList.size()+1);
	}
	
	private void fillViewPager(HomeListResponse response) {
		List<BannerInfo> bannerList = response.getBannerList();
		// An empty or null banner list hides the pager instead of building it.
		if (bannerList != null && bannerList.size() > 0) {
			myViewPager.setVisibility(View.VISIBLE);
			setViewPager(bannerList);
		} else {
			myViewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the main thread. TIME_MSG carries the target page as an Integer.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TIME_MSG:
			myViewPager.setCurrentItem((Integer) msg.obj);
			break;
		}
		return true;
	}

	/**
	 * Static, so it can be called without an instance. It only sets the flag, and the reload
	 * happens in the next onResume.
	 */
	public static void refreshHomePage() {
		isrefresh = true;
		HomeHeadController.stayScroll();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// A Home-key press sets isrefresh here, so the check below reloads within the same call.
		if (iGotoHomePage) {
			iGotoHomePage = false;
			HomeRefreshUtil.resetCountDown();
			refreshHomePage(); // Home键时停了倒计时：重新加载，倒计时重新开始
		}

		if (isrefresh) {
			setData(false);
		}
		
		// Covers a first load that never reached fillNowListView, for example after a network
		// error.
		if(nowAdapter == null) {
			setData(true);
		}

		zdLogin();
		
		istimeRefresh = true;
		// The banner restarts only after an adapter was set, meaning banners were loaded at least
		// once.
		if (myViewPager.getAdapter() != null) {
			startScroll(); // 切回首页：onDestroy停掉的轮播重新开始
		}

		MobclickAgent.onEvent((BaseActivity) getActivity(), "HomePage");
		MobclickAgent.onPageStart("IndexFragment");
	}

	/**
	 * Logs in automatically only when not logged in, the cached "isAuto" is "true" and a username
	 * is cached. A missing "isAuto" value parses as false.
	 */
	private void zdLogin() {
		if (!mApplication.isLogin()) {
			boolean isAuto = Boolean.valueOf(mApplication.dbCache
					.getValue("isAuto"));
			if (isAuto) {
				String userName = mApplication.dbCache.getValue("username");
				if (!StringUtils.isEmpty(userName)) {
					LoginTask loginTask = new LoginTask();
					loginTask.execute();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The banner timer is stopped first. Unregistering throws if the receiver is not
		// registered, so that case is caught and logged.
		stopScroll();
		try {
			getActivity().unregisterReceiver(homeListenerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		
		// Pauses banner paging without cancelling the Timer. onResume sets the flag back.
		istimeRefresh = false;
		
		super.onPause();
		MobclickAgent.onPageEnd("IndexFragment");
	}

	public void showToast(String msg) {
		ToastUtil.showToast(getActivity(), msg);
	}

	/**
	 * 0, 1 and 2 map to fixed messages. Every other code gives an empty string.
	 */
	public String getResponMsg(int code) {
		String msg = "";
		if (code == 0) {
			msg = "处理失败";
		} else if (code == 1) {
			msg = "处理成功";
		} else if (code == 2) {
			msg = "无效密钥";
		}
		return msg;
	}

	/**
	 * The view is hidden with GONE, so it takes no space while loading is done.
	 */
	public void showloading(boolean isShow) {
		if (isShow) {
			loading.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Logs in in the background with cached credentials. Success sets the login state and account
	 * id on the application, and every failure is silent.
	 */
	class LoginTask extends AsyncTask<Void, Void, BaseResponse> {
		@Override
		protected BaseResponse doInBackground(Void... params) {
			String name = mApplication.dbCache.getValue("username");
			String password = mApplication.dbCache.getValue("password");
			String nickname = mApplication.dbCache.getValue("nickname");
			String type = mApplication.dbCache.getValue("logintype");

			LoginRequest request = new LoginRequest();
			request.setName(name);
			request.setNickname(nickname);
			// Concatenating with "" turns a missing login type into the text "null".
			request.setType(type + "");

			// The password is sent as MD5Util.Md516 of the cached password followed by the
			// username.
			password = MD5Util.Md516(password + name);
			request.setPassword(password);
			BaseResponse response;
			try {
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if (result == null) {
			} else {
				if (result.getStatus() != 1) {
				} else {
					LoginResponse response = new Gson().fromJson(result
							.getParams(), LoginResponse.class);
					boolean isOk = ResponseUtils.isOk(response, getActivity());
					if (isOk) {
						mApplication.setLogin(true);
						mApplication.setAccountId(response.getAccountId());
					}
				}
			}
		}
	}
}
