/*
 * Shows the user's favourites in a swipe-to-delete list split into two sections, each led by a
 * String header row. onCreate builds the views and starts FavTask, whose result setAdapter merges
 * into mList for FavAdapter to render; nowList, laterList and mList all hold the same item
 * objects. Two CountDownTimers lower each item's remaining seconds once a second and reload the
 * whole list when they run out. Opening an item's swipe menu and tapping delete runs
 * CancelFavTask, which removes the item and drops a section header once that section is empty.
 * Tapping an item opens a detail screen, and a result code of 1 from it reloads the list.
 */
package com.obveRia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.obveRia.R;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.adapter.FavAdapter;
import com.obveRia.common.KplusApplication;
import com.obveRia.fragment.IndexFragment;
import com.obveRia.model.FavItemInfo;
import com.obveRia.request.CancelFavRequest;
import com.obveRia.request.FavRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.FavResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.view.swipemenulistview.SwipeMenu;
import com.obveRia.view.swipemenulistview.SwipeMenuCreator;
import com.obveRia.view.swipemenulistview.SwipeMenuItem;
import com.obveRia.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 收藏
 */
public class FavActivity extends BaseActivity implements View.OnClickListener {

	private View mBack;
	/** 加载失败 */
	private View mLoadErrLayout;
	/** 加载失败按钮 */
	private TextView mLoadAgain;
	/** 列表 */
	private SwipeMenuListView mListView;
	/** 为空时 */
	private View mEmptyLayout;
	/** 跳转 */
	private View mFavErr;
	/** 正在热卖的列表 */
	private List<FavItemInfo> nowList = new ArrayList<FavItemInfo>();
	/** 即将开抢的列表 */
	private List<FavItemInfo> laterList = new ArrayList<FavItemInfo>();
	/** 总列表 */
	private List<Object> mList = new ArrayList<Object>();
	/** 倒计时 */
	private CountDownTimer mNowTimer;
	/**
	 * Null means no later-section countdown is running; setAdapter only creates a timer while this
	 * is null, and onFinish clears it.
	 */
	private CountDownTimer mLaterTimer;
	/** 程序 */
	private KplusApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = KplusApplication.getInstance();
		setContentView(R.layout.fav);

		initView();
		setData();
		setListener();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mBack = findViewById(R.id.fav_back);
		mLoadErrLayout = findViewById(R.id.indexErr_loadLayout);
		mLoadAgain = (TextView) findViewById(R.id.indexErr_load);
		mListView = (SwipeMenuListView) findViewById(R.id.fav_listView);
		mEmptyLayout = findViewById(R.id.favEmpty_layout);
		mFavErr = findViewById(R.id.favErr_go);
		setItemMenu(mListView);
	}

	/**
	 * 初始数据
	 */
	private void setData() {
		showloading(true);
		FavTask favTask = new FavTask();
		favTask.execute();
	}

	/** listView item的弹出菜单 */
	private void setItemMenu(SwipeMenuListView listView) {
		// 创建一个菜单
		SwipeMenuCreator creater = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Only rows of view type TYPE_ITEM get a delete button, so header rows have no
				// swipe menu.
				switch (menu.getViewType()) {
				case FavAdapter.TYPE_ITEM:
					// 创建一个菜单item
					SwipeMenuItem delItem = new SwipeMenuItem(mApplication);
					// 设置背景色
					delItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					// 设置宽
					delItem.setWidth(dp2px(90));
					// 设置显示title
					delItem.setTitle("删除");
					// title字体大小
					delItem.setTitleSize(20);
					// 设置title颜色
					delItem.setTitleColor(Color.WHITE);
					// 把一个item加入到菜单
					menu.addMenuItem(delItem);
					break;
				default:
					break;
				}
			}
		};
		listView.setMenuCreator(creater);
	}

	/** 添加监听 */
	private void setListener() {
		mBack.setOnClickListener(this);
		mLoadAgain.setOnClickListener(this);
		mFavErr.setOnClickListener(this);
		// 滑动listView的某个item
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						// Index 0 is the only menu button (delete), and position indexes mList
						// directly because the adapter is built on that same list.
						switch (index) {
						case 0:
							deleteItem(mList.get(position));
							break;
						}
						return false;
					}
				});
		// 点击item项
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows are ignored, and a tap while a swipe menu is showing does not
				// navigate, so closing a menu does not also open the item.
				if (mAd.getItemViewType(position) == FavAdapter.TYPE_ITEM
						&& !mListView.isMenuVisible()) {
					FavItemInfo itemInfo = (FavItemInfo) parent.getAdapter()
							.getItem(position);
					redirect(itemInfo.getType(), itemInfo.getId(),itemInfo.getName());
				}
			}
		});
	}

	/**
	 * 删除列表项
	 * 
	 * @param obj
	 */
	private void deleteItem(Object obj) {
		// Menus exist only on TYPE_ITEM rows, so obj is expected to be a FavItemInfo.
		CancelFavTask cancelFavTask = new CancelFavTask((FavItemInfo) obj);
		cancelFavTask.execute();
	}

	/**
	 * 跳转
	 * 
	 * @param type
	 * @param id
	 * @param name
	 */
	private void redirect(String type, String id,String name) {
		// Types "1" and "3" both open ProductDetailActivity with a "type" extra of "1" or "2"; "2"
		// opens BrandActivity with the name; any other type does nothing. Each starts for a result
		// so onActivityResult can reload.
		if (type.equals("1")) {
			Intent intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 0);
		} else if (type.equals("2")) {
			Intent intent = new Intent(this, BrandActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			startActivityForResult(intent, 0);
		} else if (type.equals("3")) {
			Intent intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", "2");
			startActivityForResult(intent, 0);
		}
	}

	private int dp2px(int dp) {
		// Scales by screen density: at density 2.0, the 90dp delete button is 180 pixels wide.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest value: 135 pixels at density 2.0
		// gives 67.5 + 0.5, which becomes 68.
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clearing and notifying first removes the stale rows while the reload is in flight.
		if (resultCode == 1) {
			mList.clear();
			mAd.notifyDataSetChanged();
			setData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the views or starting another request
		// after destruction.
		if (mNowTimer != null) {
			mNowTimer.cancel();
		}
		if (mLaterTimer != null) {
			mLaterTimer.cancel();
		}
		setContentView(R.layout.view_null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav_back:
			finish();
			break;

		case R.id.indexErr_load:
			setData();
			break;
		case R.id.favErr_go:
			// Opens the home tab of TabMainActivity and closes this screen.
			Intent intent = new Intent(FavActivity.this, TabMainActivity.class);
			intent.putExtra("tab", TabMainActivityConfig.HOME_TAG);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page statistics; each onPageStart here is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("Fav");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fav");
		MobclickAgent.onPause(this);
	}

	/** 适配器 */
	private FavAdapter mAd = null;

	public void setAdapter(FavResponse response) {
		// The adapter keeps this same list instance and is only notified on later loads, so it
		// must be emptied before refilling.
		mList.clear();
		nowList = response.getNows();
		laterList = response.getLaters();

		// A section is added only when it has items: its header string first, then its rows.
		if (nowList != null && nowList.size() > 0) {
			for (FavItemInfo info : nowList) {
				info.setIsNow(true);
			}
			mList.add("正在热卖的宝贝");
			mList.addAll(nowList);

			// i ends at the first item with a non-empty second count, or at nowList.size() if
			// there is none, in which case no timer starts. With seconds null, "", "120", i is 2
			// and the timer runs 120000 ms.
			int i = 0;
			// 时间
			for (FavItemInfo nowInfo : nowList) {
				if (!TextUtils.isEmpty(nowInfo.getSecond())) {
					break;
				}
				++i;
			}
			if (i < nowList.size()) {
				long timeCount = Long.valueOf(nowList.get(i).getSecond()) * 1000;
				// An existing timer is kept, so a reload during a countdown does not start a
				// second one; onTick reads the field, so it counts down the new nowList.
				if (mNowTimer == null) {
					mNowTimer = new CountDownTimer(timeCount, 1000) {
						int skippedTicks = 0;

						@Override
						public void onTick(long millisUntilFinished) {
							for (FavItemInfo ni : nowList) {
								// Items with no second count, or of type "3", are not counted
								// down.
								if( TextUtils.isEmpty(ni.getSecond()) || ni.getType().equals("3")){//未达线上商品
									continue;
								}
								long count = Long.valueOf(ni.getSecond());
								--count;
								ni.setSecond(count + "");
							}
							mAd.setTimeUpdate(true);
							// While a swipe menu is open, redraws are skipped for up to 5 ticks in
							// a row so the menu is not reset every second; the sixth tick redraws
							// anyway. Counts still drop on skipped ticks.
							if (mListView.isMenuOpen() && skippedTicks < 5) {
								++skippedTicks;
							} else {
								skippedTicks = 0;
								mAd.notifyDataSetChanged();
							}
						}

						@Override
						public void onFinish() {
							// setData is asynchronous, so the field is cleared before the new data
							// arrives and setAdapter can then create a fresh timer.
							setData();
							mNowTimer = null;
						}

					};
					mNowTimer.start();
				}
			}
		}

		if (laterList != null && laterList.size() > 0) {
			for (FavItemInfo info : laterList) {
				info.setIsNow(false);
			}
			mList.add("即将开抢");
			mList.addAll(laterList);

			// 时间
			if (laterList.get(0).getSecond() != null) {
				// The timer length comes from the first later item only, unlike the now section,
				// which searches for the first non-empty count.
				long timeCount = Long.valueOf(laterList.get(0).getSecond()) * 1000;
				if (mLaterTimer == null) {
					mLaterTimer = new CountDownTimer(timeCount, 1000) {
						int skippedTicks = 0;

						@Override
						public void onTick(long millisUntilFinished) {
							for (FavItemInfo li : laterList) {
								if( li.getSecond() == null) continue;
								long count = Long.valueOf(li.getSecond());
								--count;
								li.setSecond(count + "");
							}
							mAd.setTimeUpdate(true);
							if (mListView.isMenuOpen() && skippedTicks < 5) {
								++skippedTicks;
							} else {
								skippedTicks = 0;
								mAd.notifyDataSetChanged();
							}

						}

						@Override
						public void onFinish() {
							setData();
							mLaterTimer = null;
						}

					};
					mLaterTimer.start();
				}
			}

		}
		// The adapter is created once, on the first load; the empty view is attached then so
		// mEmptyLayout shows whenever mList has no rows.
		if (mAd == null) {
			mAd = new FavAdapter(mList, this);
			mListView.setAdapter(mAd);
			mListView.setEmptyView(mEmptyLayout);
		} else {
			mAd.notifyDataSetChanged();
		}

		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求-收藏
	 * 
	 */
	class FavTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			FavRequest request = new FavRequest();
			request.setAccountId(mApplication.getAccountId());
			BaseResponse response = null;
			try {
				// Any exception leaves the response null, which onPostExecute shows as the
				// load-error layout with its retry button.
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			showloading(false);
			super.onPostExecute(result);
			if (result == null) {// 网络错误
				mLoadErrLayout.setVisibility(View.VISIBLE);
			} else {
				mLoadErrLayout.setVisibility(View.GONE);
				// A status other than 1 gives a toast; with status 1 the params JSON is parsed,
				// and if ResponseUtils.isOk rejects it the list stays unchanged.
				if (result.getStatus() != 1) {// 错误信息
					showToast(getResponMsg(result.getStatus()));
				} else {// 成功返回
					FavResponse response = new Gson().fromJson(
							result.getParams(), FavResponse.class);
					if (!ResponseUtils.isOk(response, FavActivity.this)) {
						return;
					} 
					setAdapter(response);
				}
			}

		}

	}

	/**
	 * 取消收藏请求
	 * 
	 */
	class CancelFavTask extends AsyncTask<Void, Void, BaseResponse> {
		private FavItemInfo item;
		public CancelFavTask(FavItemInfo itemInfo) {
			this.item = itemInfo;
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			CancelFavRequest request = new CancelFavRequest();
			request.setAccountId(mApplication.getAccountId());

			// Maps item type to request type: item "1" sends "2" with the id, item "2" sends "1"
			// with the sale id, and anything else sends "3" with the id.
			if (item.getType().equals("1")) {// sku
				request.setType("2");
				request.setCollectId(item.getId());
			} else if (item.getType().equals("2")) {//品牌
				request.setType("1");
				request.setCollectId(item.getSaleId());
			} else {// 线上商品
				request.setType("3");
				request.setCollectId(item.getId());
			}
			request.setIsRelating("0");

			BaseResponse response = null;
			try {
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if (result == null) {// 网络错误
				ToastUtil.showToast(FavActivity.this, "亲，您的网络不给力哦~");
			} else {
				if (result.getStatus() == 1) {// 成功返回
					ModelResponse response = new Gson().fromJson(
							result.getParams(), ModelResponse.class);
					if (ResponseUtils.isOk(response, FavActivity.this)) {
						mList.remove(item);
						// The now header is added first, so it sits at index 0 whenever that
						// section exists.
						if (nowList.remove(item)) {
							if (nowList.isEmpty()) {
								mList.remove(0);
							}
						} else if (laterList.remove(item)) {
							if (laterList.isEmpty()) {
								// The later header is followed only by later items, so once that
								// section is empty the header is the last element.
								mList.remove(mList.size() - 1);
							}
						}
						mAd.notifyDataSetChanged();
						IndexFragment.refreshHomePage();
					}
				}
			}

		}

	}
}
