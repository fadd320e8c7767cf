/*
 * Shows products as swipeable pages of two-column grids, either one page per third-level category
 * or a single page for a theme. onCreateView reads the arguments and runs loadCates or loadTheme.
 * Both build Page objects through addPage, then showPages installs a pager adapter over pages.
 * selectTab and each grid's scroll listener call loadProducts, which fetches one batch and
 * advances the category's page number. The loading and hasMore flags stop duplicate or useless
 * requests. Cart buttons report to onClick, which adds a unit through addCart and then flies the
 * image into the cart.
 */
package com.obveRia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.adapter.MallAdapter;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.ActivitiesProductInfo;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.model.ThirCateSimpleInfo;
import com.obveRia.request.EditCartRequest;
import com.obveRia.request.ThemeMenuListRequest;
import com.obveRia.request.ThemeMenuProductDetailRequest;
import com.obveRia.request.ThreeCategoryDetailRequest;
import com.obveRia.request.TwoCategoryDetailRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CommonDetailResponse;
import com.obveRia.response.EditCartResponse;
import com.obveRia.response.ThemeMenuProductDetailResponse;
import com.obveRia.response.ThemeMenuProductListResponse;
import com.obveRia.response.TwoCategoryDetailResponse;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.CartHelper;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.animaton.GoCartAnim;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.util.baseInterface.UIeventInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品页（tab 12，或首页人气榜）。参数：id 二级分类id，subId 选中的三级分类id（可无），name 标题；
 * 或 themeId（首页主题）+ name：主题的商品（resource/themeMenuList、themeMenuProductDetail）。
 * 有三级分类时每个三级分类一页（顶部标签 + 左右翻页），每页是分页加载的两列商品格子（MallAdapter）。
 */
public class MallFragment extends Fragment implements View.OnClickListener {

	/**
	 * Batch size sent to the server. A reply shorter than this marks the page as finished.
	 */
	private static final int PAGE_COUNT = 20;

	/** 一页：一个三级分类的商品格子；cate.pager 是下次要请求的页码 */
	private class Page {
		/**
		 * Null for the theme page, which makes loadProducts skip that page entirely.
		 */
		ThirCateSimpleInfo cate;
		GridView grid;
		MallAdapter adapter;
		/**
		 * loading blocks a second request while one is in flight. hasMore turns false after a
		 * short batch.
		 */
		boolean hasMore = true, loading;
	}

	/**
	 * Read at field initialisation. This is safe to rely on because the Application's onCreate
	 * runs before any activity creates this fragment.
	 */
	private KplusApplication mApplication = KplusApplication.getInstance();
	private String twoId, subId, themeId;
	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private List<Page> pages = new ArrayList<Page>();
	/**
	 * Set in onClick just before addCart. getCount uses it to find the product in the cart.
	 */
	private String productId;
	private BaseActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity must extend BaseActivity for the loading and toast calls used
		// throughout.
		activity = (BaseActivity) getActivity();
		View rootView = inflater.inflate(R.layout.mall, container, false);
		// Missing arguments are treated as an empty bundle, so every id is null and loadCates
		// runs.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		twoId = args.getString("id");
		subId = args.getString("subId");
		themeId = args.getString("themeId");
		((TextView) rootView.findViewById(R.id.mall_tittle)).setText(args.getString("name"));
		rootView.findViewById(R.id.mall_back).setOnClickListener(this);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.mall_pagertab);
		viewPager = (ViewPager) rootView.findViewById(R.id.mall_viewpager);
		// Swiping to a page recolours the tabs and, through selectTab, loads that page's first
		// batch.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// themeId takes precedence, and any id passed alongside it is ignored.
		if (themeId != null) {
			loadTheme();
		} else {
			loadCates();
		}
		return rootView;
	}

	/** 二级分类下的三级分类，没有三级分类时只有一页（整个二级分类） */
	private void loadCates() {
		// The spinner is turned on after the request is started (see the end of this method), and
		// the callback turns it off.
		NetworkTask.executeNetwork(new TwoCategoryDetailRequest(mApplication.getAccountId(), twoId), new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				activity.showloading(false);
				TwoCategoryDetailResponse response = TopCategoryFragment.parse(activity, result,
						TwoCategoryDetailResponse.class);
				// A null parse result or a fragment no longer attached ends the callback before
				// any view is touched.
				if (response == null || !isAdded()) {
					return;
				}
				List<ThirCateSimpleInfo> cates = response.getThreeCategoryList();
				// A second-level category without third-level ones gets a single blank
				// ThirCateSimpleInfo. Because it has no name, no tab is created and showPages
				// hides the tab bar.
				if (!"1".equals(response.getIsHasThree()) || cates == null || cates.isEmpty()) {
					cates = new ArrayList<ThirCateSimpleInfo>();
					cates.add(new ThirCateSimpleInfo());
				}
				int current = 0;
				for (int i = 0; i < cates.size(); i++) {
					addPage(cates.get(i));
					// For example, if subId matches the category at index 2, pages 0 to 2 are all
					// added and current becomes 2. With no match, page 0 is shown.
					if (subId != null && subId.equals(cates.get(i).getThreeCategoryId())) {
						current = i;
					}
				}
				showPages(current);
			}
		});
		activity.showloading(true);
	}

	/** 主题：先取商品id列表，再取商品明细，一页显示全部 */
	private void loadTheme() {
		// The theme page has a null cate and hasMore set to false, so neither tab selection nor
		// scrolling ever pages it.
		final Page page = addPage(null);
		page.hasMore = false;
		// The empty page is shown at once, and the grid fills when the detail request returns.
		showPages(0);
		ThemeMenuListRequest request = new ThemeMenuListRequest();
		request.setThemeId(themeId);
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				ThemeMenuProductListResponse response = TopCategoryFragment.parse(activity, result,
						ThemeMenuProductListResponse.class);
				// The spinner is hidden here because the second request will not be made.
				if (response == null || response.getmProductId() == null || !isAdded()) {
					activity.showloading(false);
					return;
				}
				ThemeMenuProductDetailRequest detailRequest = new ThemeMenuProductDetailRequest();
				detailRequest.setmProductId(response.getmProductId());
				NetworkTask.executeNetwork(detailRequest, new NetTaskCallback() {
					@Override
					public void netCallback(BaseResponse result) {
						activity.showloading(false);
						ThemeMenuProductDetailResponse detail = TopCategoryFragment.parse(activity, result,
								ThemeMenuProductDetailResponse.class);
						if (detail != null && detail.getmProductDetailList() != null && isAdded()) {
							// All theme products arrive in one batch, with no further pages.
							page.adapter.addMoreItems(detail.getmProductDetailList());
						}
					}
				});
			}
		});
		activity.showloading(true);
	}

	private Page addPage(ThirCateSimpleInfo cate) {
		final Page page = new Page();
		page.cate = cate;
		// Each page gets its own adapter and grid. They are created once and kept for the
		// fragment's lifetime.
		page.adapter = new MallAdapter(this);
		page.grid = new GridView(getActivity());
		page.grid.setNumColumns(2);
		page.grid.setAdapter(page.adapter);
		page.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只有商品格子可点（最后的占位行不是商品）
				if (page.adapter.getItemViewType(position) == 0) {
					ActivitiesProductInfo item = (ActivitiesProductInfo) page.adapter.getItem(position);
					Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
					intent.putExtra("id", item.getProductId());
					intent.putExtra("type", item.getProductType());
					startActivity(intent);
				}
			}
		});
		// 滑到底部加载下一页
		page.grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// onScroll fires repeatedly, and the loading flag turns the repeats into no-ops.
				// For example, 20 items with the first visible at 16 and 4 visible gives 16 + 4 >=
				// 20, which triggers the next batch. Grids holding one item or none never trigger.
				if (total > 1 && first + visible >= total) {
					loadProducts(page);
				}
			}
		});
		// Only named categories get a tab. Its Integer tag is the index the page is about to take
		// in pages, which onClick uses to switch pages.
		if (cate != null && cate.getName() != null) {
			TextView tab = new TextView(getActivity());
			tab.setText(cate.getName());
			tab.setPadding(30, 20, 30, 20);
			tab.setTag(pages.size());
			tab.setOnClickListener(this);
			tabLayout.addView(tab);
		}
		pages.add(page);
		return page;
	}

	private void showPages(int current) {
		((View) tabLayout.getParent()).setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
		// Builds a new adapter on each call over the existing grids, so destroyItem only detaches
		// a grid and never discards it.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position).grid);
				return pages.get(position).grid;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// When the pager is already on this item, onPageSelected does not fire, for example on
		// page 0. Calling selectTab directly makes sure the first batch still loads.
		viewPager.setCurrentItem(current);
		selectTab(current);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			((TextView) tabLayout.getChildAt(i)).setTextColor(
					i == position ? Color.parseColor("#F24839") : Color.parseColor("#333333"));
		}
		Page page = pages.get(position);
		// A pager of 1 means no batch has succeeded yet. A failed first request leaves it at 1, so
		// revisiting the tab retries.
		if (page.cate != null && page.cate.getPager() == 1) {
			loadProducts(page);
		}
	}

	private void loadProducts(final Page page) {
		// Skips the theme page, finished pages, and any page that already has a request in flight.
		if (page.cate == null || !page.hasMore || page.loading) {
			return;
		}
		page.loading = true;
		ThreeCategoryDetailRequest request = new ThreeCategoryDetailRequest();
		request.setAccountId(mApplication.getAccountId());
		request.setTwoCategoryId(twoId);
		request.setThreeCategoryId(page.cate.getThreeCategoryId());
		request.setPage(String.valueOf(page.cate.getPager()));
		request.setPageCount(String.valueOf(PAGE_COUNT));
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				activity.showloading(false);
				// Cleared even when the reply fails, so a later scroll or tab visit can retry the
				// same page number.
				page.loading = false;
				CommonDetailResponse response = TopCategoryFragment.parse(activity, result, CommonDetailResponse.class);
				if (response == null || !isAdded()) {
					return;
				}
				List<ActivitiesProductInfo> list = response.getProductDetailList();
				// A null product list counts as an empty batch, which ends paging for this page.
				if (list == null) {
					list = new ArrayList<ActivitiesProductInfo>();
				}
				// For example, a batch of 20 keeps hasMore true and the next request asks for page
				// + 1. A batch of 13 stops further requests.
				page.hasMore = list.size() >= PAGE_COUNT;
				page.cate.setPager(page.cate.getPager() + 1);
				page.adapter.addMoreItems(list);
			}
		});
		activity.showloading(true);
	}

	@Override
	public void onClick(View v) {
		// Three kinds of click arrive here: the back button, a grid cell's cart button, and a tab
		// carrying an Integer index.
		if (v.getId() == R.id.mall_back) {
			back();
		} else if (v.getId() == R.id.brandItem_cart) {
			// tag是格子的位置
			Page page = pages.get(viewPager.getCurrentItem());
			// The cart button's tag is the cell position stored as a String, so it is parsed
			// before indexing the current page's adapter.
			ActivitiesProductInfo info = (ActivitiesProductInfo) page.adapter.getItem(Integer.parseInt((String) v.getTag()));
			productId = info.getProductId();
			// The button's parent cell is used as the starting point of the fly-to-cart animation.
			addCart(info.getImage(), (View) v.getParent());
		} else if (v.getTag() instanceof Integer) {
			viewPager.setCurrentItem((Integer) v.getTag());
		}
	}

	/** 从三级分类进来的回到二级分类（同返回键），从首页进来的回到首页 */
	private void back() {
		// The presence of the "subId" key, even with a null value, means the page was opened from
		// a third-level category.
		if (getArguments() != null && getArguments().containsKey("subId")) {
			// Sends a synthetic back-key press to the activity, so the same back handling applies.
			getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			getFragmentManager().beginTransaction().replace(R.id.tabMian_container, TabMainActivity.getIndexFragment())
					.commitAllowingStateLoss();
		}
	}

	/** 与品牌馆相同：购物车还没加载时只加载购物车；否则数量+1，成功后飞入购物车并刷新购物车 */
	private void addCart(final String image, final View cell) {
		// "1" marks a logged-in cart keyed by account id, and "2" marks a guest cart keyed by the
		// cart token.
		final String type = mApplication.isLogin() ? "1" : "2";
		if (mApplication.getCartList() == null) {
			new CartHelper(activity, type).getCartData();
			// This tap adds nothing. The user has to tap again once the cart has loaded.
			return;
		}
		EditCartRequest request = new EditCartRequest();
		request.setType(type);
		request.setId(mApplication.isLogin() ? mApplication.getAccountId() : mApplication.getCartToekn());
		request.setProductId(productId);
		// Sends the new absolute quantity, not an increment.
		request.setCount(String.valueOf(getCount()));
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				if (result == null) {
					ToastUtil.showToast(activity, "亲，您的网络不给力哦~");
				} else if (result.getStatus() == null || result.getStatus() != 1) {
					// A null status is looked up as 0.
					activity.showToast(activity.getResponMsg(result.getStatus() == null ? 0 : result.getStatus()));
				} else {
					EditCartResponse response = JsonUtils.fromJson(result.getParams(), EditCartResponse.class);
					if (!ResponseUtils.isOk(response, activity)) {
						String msg = response == null ? null : response.getErrorMessage();
						activity.showToast(StringUtils.isEmpty(msg) ? ErrMsgUtil.getEditCartErr(
								response == null ? null : response.getErrorCode()) : msg);
					} else {
						// The cart is reloaded and the animation started only after a successful
						// edit.
						new CartHelper(activity, type).getCartData();
						moveToCart(image, cell);
					}
				}
			}
		});
	}

	/** 购物车里已有时为已有数量+1，否则为1 */
	private int getCount() {
		int count = 1;
		// Relies on addCart having checked that the cart list is non-null. For example, an
		// existing entry with count "3" gives 4, and a product not in the cart gives 1.
		for (OrderProductInfo opi : mApplication.getCartList()) {
			if (opi.getProductId().equals(productId)) {
				count = Integer.valueOf(opi.getCount()) + 1;
			}
		}
		return count;
	}

	private void moveToCart(String image, View cell) {
		// The animation needs TabMainActivity's floating image and cart icon, so it is skipped
		// under any other host.
		if (!(getActivity() instanceof TabMainActivity)) {
			return;
		}
		final TabMainActivity tabMain = (TabMainActivity) getActivity();
		ImageView moveImg = tabMain.getMoveImg();
		View cartImg = tabMain.getCartImg();
		mApplication.imgLoader.displayImage(image, moveImg, BitmapUtil.getBitmapConfig());
		int[] start = new int[2], end = new int[2], parent = new int[2];
		cell.getLocationInWindow(start);
		cartImg.getLocationInWindow(end);
		((View) moveImg.getParent()).getLocationInWindow(parent);
		// Both points are converted to coordinates relative to the floating image's parent, which
		// is the frame the animation moves in.
		PointF startPoint = new PointF(start[0] - parent[0], start[1] - parent[1]);
		PointF endPoint = new PointF(end[0] - parent[0], end[1] - parent[1]);
		// The middle point lies halfway across and 100 pixels above the higher end. For example, a
		// start of (100,800) and an end of (600,1500) give (350,700).
		PointF topPoint = new PointF((startPoint.x + endPoint.x) / 2, Math.min(startPoint.y, endPoint.y) - 100);
		new GoCartAnim(tabMain, moveImg, new PointF[]{startPoint, topPoint, endPoint}).startAnim(
				new GoCartAnim.AnimEndCallback() {
					@Override
					public void animEnd() {
						// Refreshes the cart tab's UI only after the animation ends, and does
						// nothing when no cart controller is registered.
						UIeventInterface cartUi = tabMain.getUIcontroller(TabMainActivity.cartKey);
						if (cartUi != null) {
							cartUi.updateUI();
						}
					}
				});
	}
}
