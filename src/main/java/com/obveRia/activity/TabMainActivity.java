/*
 * Hosts the main bottom-tab screen, showing one fragment at a time in a single container while
 * four tab views show which tab is selected. onCreate builds the tab views and fragments, then
 * picks the starting tab from intent extras. It also starts the update check, push handling and
 * chat receiver, and requests system config; the config callback shows the newcomer overlay and
 * loads addresses. Tab changes go through setCurrentTab, which calls a select method that sets the
 * highlights and calls replaceFragment. The back key steps from the third-level category to the
 * second-level category to the top-level category, and at a top-level tab a second press within
 * two seconds exits.
 */
package com.obveRia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.obveRia.R;
import com.obveRia.activity.util.HomeRefreshUtil;
import com.obveRia.activity.util.LoadLocalAddressUtil;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.fragment.CartFragment;
import com.obveRia.fragment.IndexFragment;
import com.obveRia.fragment.MallFragment;
import com.obveRia.fragment.SecondCategoryFragment;
import com.obveRia.fragment.TopCategoryFragment;
import com.obveRia.fragment.UserFragment;
import com.obveRia.netTaskCallback.address.AddressRegioninfoTask;
import com.obveRia.request.SystemConfigRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.SystemConfigResponse;
import com.obveRia.uiController.TabMianCartUiController;
import com.obveRia.util.ApkUtil;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.util.chatUtil.ChatManager;

/**
 * Fragment管理
 */
@TargetApi(11)
@SuppressWarnings("deprecation")
public class TabMainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key under which the cart UI controller is registered with addUIcontroller in initBottomView.
	 */
	public static final String cartKey = "cartController";
	// tab
	private View indexView, cateView, userView, cartView;
	// 分类二级页
	private Fragment secCateFragment = null;
	/**
	 * Static so getIndexFragment can return it without an instance; each onCreate overwrites it
	 * with a new IndexFragment.
	 */
	private static Fragment homeFragment;
	private Fragment cartFragment, userFragment,cateFragment;
	// 购物车
	private TabMianCartUiController cartUi;
	/**
	 * -1 means no tab is shown yet, so the first setCurrentTab call never returns early.
	 */
	private int currentTab = -1;
	/**
	 * Time of the last top-level back press; starting at 0 makes the first press always show the
	 * toast.
	 */
	private long mExitTime = 0L; // 双击退出
	/**
	 * One-shot transition taken from the "anim" extra; replaceFragment resets it to ANIM_NONE once
	 * it has been applied.
	 */
	private int anim = TabMainActivityConfig.ANIM_NONE;
	
	/**
	 * Overlay views are set only when initNewRegister inflates the overlay, so the newer_* cases
	 * in onClick can only fire after that.
	 */
	private View newerLv;
	private Button newerCancelBtn;
	private Button newerOkBtn;
	private ImageView newerImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adaptive_tab_main);

		// Must run before setTab, because the select methods use the tab views and fragment fields
		// that this creates.
		initView();
		setTab();
		// 检查更新
		upgradeApp();
		//初始化推送消息
		initPush();
		ChatManager.registorReceiver(this, "", "");
		
		// Asynchronous, so initNewRegister and getAddress run only after the response arrives.
		loadSystemConfig();
		
		//启动刷新定时器
		HomeRefreshUtil.startCountDown((IndexFragment)homeFragment);
	}
	
	private void getAddress() {
		// 加载地址 begin
		boolean isGuide = Boolean.valueOf(mApplication.dbCache.getValue("isGuide"));
		// Written before the test, so only the first call ever sees false.
		mApplication.dbCache.putValue("isGuide", "true");
		if (!isGuide) {
			LoadLocalAddressUtil.loadLocalAddress(this);
		} else if (mApplication.getIsAddress()) {
			// The flag is cleared before the task runs, so the region check happens once per true
			// value from the config.
			mApplication.setIsAddress(false);
			// 检查是否有默认地址
			AddressRegioninfoTask addressRegioninfoTask = new AddressRegioninfoTask(
					TabMainActivity.this);
			addressRegioninfoTask.execute();
		}
		
		// 加载地址 end
	}

	private void setTab() {
		// Resetting to -1 lets a new intent asking for the same tab pass setCurrentTab's early
		// return; replaceFragment still skips a fragment that is already added.
		currentTab = -1;
		int tab = TabMainActivityConfig.HOME_TAG;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// A missing "tab" extra falls back to the home tab.
			tab = bundle.getInt("tab", TabMainActivityConfig.HOME_TAG);
			anim = bundle.getInt("anim", TabMainActivityConfig.ANIM_NONE);
		}
		setCurrentTab(tab);
	}

	private void initView() {
		initBottomView();
		initFragment();
	}

	/** 取系统配置（新人券浮层、全国地址更新、微信支付、客服微信号），之后显示新人浮层并加载地址 */
	private void loadSystemConfig() {
		NetworkTask.executeNetwork(new SystemConfigRequest(), new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// Only status 1 is parsed. Otherwise config is null, the application flags keep
				// their earlier values, and the overlay and address steps below still run.
				SystemConfigResponse config = result == null || result.getStatus() != 1 ? null
						: new Gson().fromJson(result.getParams(), SystemConfigResponse.class);
				if (ResponseUtils.isOk(config)) {
					// Any value other than "1", including null, turns the flag off.
					mApplication.setIsShowNewCoupon("1".equals(config.getIsRegisterCoupon()));
					mApplication.setIsAddress("1".equals(config.getIsUpdateNationwide()));
					mApplication.setIsDisplayWeixinPay(config.getIsDisplayWeixinPay());
					mApplication.gegeWeixin = config.getGegeWeixin();
				}
				initNewRegister();
				getAddress();
			}
		});
	}

	private void upgradeApp() {
		UmengUpdateAgent.update(this);

	}
	/**
	 * 初始化新人标志
	 */
	private void initNewRegister(){
		if(mApplication.getIsShowNewCoupon()){
			LayoutInflater layoutInflater = getLayoutInflater();  
			 // A non-null root makes inflate attach the overlay to the content view, so the
			 // overlay covers the whole screen and the returned root can find the overlay's child
			 // views.
			 View view = layoutInflater.inflate(R.layout.newer, (ViewGroup)findViewById(android.R.id.content));  
		     newerLv = view.findViewById(R.id.newer_pager);
		     newerCancelBtn = (Button)view.findViewById(R.id.newer_cancel);
		     newerOkBtn = (Button)view.findViewById(R.id.newer_register);
		     newerImg = (ImageView)view.findViewById(R.id.newer_img);
		     newerCancelBtn.setOnClickListener(this);
		     newerOkBtn.setOnClickListener(this);
		     newerLv.setOnClickListener(this);
		     newerImg.setOnClickListener(this);
		}
	}
	
	public View getCartImg(){
		return findViewById(R.id.tabMian_tab_CartImg);
	}
	public ImageView getMoveImg(){
		return (ImageView)findViewById(R.id.tabMain_translateImg);
	}
	// 初始化底部view
	private void initBottomView() {
		indexView = findViewById(R.id.tabMian_tab_indexLayout);
		indexView.setOnClickListener(this);
		// Home starts highlighted to match the default tab.
		indexView.setSelected(true);
		cateView = findViewById(R.id.tabMian_tab_cateLayout);
		cateView.setOnClickListener(this);
		userView = findViewById(R.id.tabMian_tab_userLayout);
		userView.setOnClickListener(this);
		cartView = findViewById(R.id.tabMian_tab_cartLayout);
		cartView.setOnClickListener(this);
		// 注册控制器
		cartUi = new TabMianCartUiController(this);
        addUIcontroller(cartKey, cartUi);
	}

	// 初始化fragment
	private void initFragment() {
		// New instances on each onCreate; checkTop and the select methods depend on these four
		// being non-null.
		homeFragment =new IndexFragment();
		cartFragment=new CartFragment();
		userFragment = new UserFragment();
		cateFragment = new TopCategoryFragment();
	}
	
	private void initPush(){
		String clientid = PushManager.getInstance().getClientid(this);
		System.out.println("推送id:"+clientid);
		//解析透传消息
		pushHandle();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tabMian_tab_indexLayout:
			setCurrentTab(TabMainActivityConfig.HOME_TAG);
			break;
		case R.id.tabMian_tab_cateLayout:
			setCurrentTab(TabMainActivityConfig.CATE_TAG);
			break;
		case R.id.tabMian_tab_cartLayout:
			setCurrentTab(TabMainActivityConfig.CART_TAG);
			break;
		case R.id.tabMian_tab_userLayout:
			setCurrentTab(TabMainActivityConfig.USER_TAG);
			break;
		case R.id.newer_pager:
			// Hiding the overlay and clearing its bitmap releases the image; the cancel and
			// register cases do the same.
			newerLv.setVisibility(View.GONE);
			newerImg.setImageBitmap(null);
			break;
		case R.id.newer_cancel:
			newerLv.setVisibility(View.GONE);
			newerImg.setImageBitmap(null);
			break;
		case R.id.newer_register:
			startActivity(new Intent(this, RegisterActivity.class));
			newerLv.setVisibility(View.GONE);
			newerImg.setImageBitmap(null);
			break;
		default:
			break;
		}
	}
	/**
	 * Created lazily and reused; replaceFragment sets it to null after showing anything other than
	 * the second or third category level, so the next visit gets a new instance.
	 */
	private void newSecCateFragment(){
        	if (secCateFragment == null) {
        		secCateFragment = new SecondCategoryFragment();
        	}
            
	}
	// 显示我的界面
	@SuppressLint("NewApi")
	private void selectUser() {
		indexView.setSelected(false);
		cartView.setSelected(false);
		userView.setSelected(true);
		cateView.setSelected(false);
		replaceFragment(userFragment);

	}

	// 选择分类页
	private void selectCate() {
		indexView.setSelected(false);
		cartView.setSelected(false);
		userView.setSelected(false);
		cateView.setSelected(true);
		replaceFragment(cateFragment);
	}

	// 选择二级分类页
	private void selectSecCate() {
		indexView.setSelected(false);
		cartView.setSelected(false);
		userView.setSelected(false);
		cateView.setSelected(true);

		Bundle bundle=new Bundle();
		// A missing "id" extra puts null into the arguments.
		bundle.putString("id", getIntent().getStringExtra("id"));
		this.newSecCateFragment();
		secCateFragment.setArguments(bundle);
		
		replaceFragment(secCateFragment);
	}
	
	// 选择三级分类页
	private void selectThirCate() {
		indexView.setSelected(false);
		cartView.setSelected(false);
		userView.setSelected(false);
		cateView.setSelected(true);

		Bundle bundle=new Bundle();
		bundle.putString("id", getIntent().getStringExtra("id"));
		bundle.putString("subId", getIntent().getStringExtra("subId"));
		bundle.putString("name", getIntent().getStringExtra("name"));
		
		// A new MallFragment each time, so the third level is never reused and always gets the
		// current intent's id, subId and name.
		Fragment frag = new MallFragment();
		frag.setArguments(bundle);
		
		replaceFragment(frag);
	}

	// 选择购物车
	private void selectCart() {
		indexView.setSelected(false);
		cartView.setSelected(true);
		userView.setSelected(false);
		cateView.setSelected(false);
		replaceFragment(cartFragment);

	}

	// 选择首页
	private void selectIndex() {
		indexView.setSelected(true);
		cartView.setSelected(false);
		userView.setSelected(false);
		cateView.setSelected(false);
		replaceFragment(homeFragment);

	}

	private void replaceFragment(Fragment frag) {
		// An already added fragment is left as it is, and anim is not consumed in that case.
		boolean isAddFragment = frag.isAdded();
		
		if (isAddFragment) {
			Log.i("", "xxxx fragment already added, return");
		} else {
			// Clears the image loader's memory cache before each real swap.
			mApplication.imgLoader.clearMemoryCache();
			FragmentManager fragmentManager = this
					.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			
			// The animation is used for one transaction only, then anim goes back to ANIM_NONE.
			// ANIM_ENTER and ANIM_EXIT slide in opposite directions.
			if(anim == TabMainActivityConfig.ANIM_ENTER){
				anim = TabMainActivityConfig.ANIM_NONE;
				transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
				}else if(anim == TabMainActivityConfig.ANIM_EXIT){
					anim = TabMainActivityConfig.ANIM_NONE;
					transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);	
				}
				
			
			transaction.replace(R.id.tabMian_container, frag);
			// commitAllowingStateLoss lets the swap run even after the state has been saved, at
			// the cost of that change possibly being lost on restore.
			transaction.commitAllowingStateLoss();
	
			// 检查二级分类
			if (currentTab != TabMainActivityConfig.SEC_CATE_TAG && currentTab != TabMainActivityConfig.THIRD_CATE_TAG) {
				this.secCateFragment = null;
			}
		}
	}

	/**
	 * Tab codes are TabMainActivityConfig's *_TAG values: SEC_CATE_TAG is the second-level
	 * category and THIRD_CATE_TAG the third-level mall. Asking for the current tab again does
	 * nothing. An unknown code still updates currentTab but swaps no fragment.
	 */
	public void setCurrentTab(int currentTab) {
		if (this.currentTab == currentTab) {
			return;
		} else
			this.currentTab = currentTab;
		// Any exception from a select method is printed and swallowed, leaving currentTab set to
		// the new value.
		try {
			if (currentTab == TabMainActivityConfig.HOME_TAG) {
				selectIndex();
			} else if (currentTab == TabMainActivityConfig.CART_TAG) {
				selectCart();
			} else if (currentTab == TabMainActivityConfig.USER_TAG) {
				selectUser();
			} else if (currentTab == TabMainActivityConfig.CATE_TAG) {
				selectCate();
			} else if (currentTab == TabMainActivityConfig.SEC_CATE_TAG) {
				selectSecCate();
			} else if (currentTab == TabMainActivityConfig.THIRD_CATE_TAG) {
				selectThirCate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				//如果从特殊的自定义活动页面跳转过来,则返回到特殊活动页
				Boolean isBackCustomActivity = (Boolean)GlobalMapManager.getData("mainPageBackCustom");
				if(isBackCustomActivity != null && isBackCustomActivity){
					Log.i("", "------TabMainActivity返回到自定义活动页面");
					GlobalMapManager.removeData("mainPageBackCustom");
					CustomEventActivity.reduceCustomCount();
					
					String customActivitiesId = (String)GlobalMapManager.getData("customActivitiesId");
					GlobalMapManager.removeData("customActivitiesId");
					Intent intent = new Intent(this, CustomEventActivity.class);
					intent.putExtra("customActivitiesId", customActivitiesId);
					startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 当前不是顶层fragment，返回上一级分类
			if (!checkTop()) {
				anim = TabMainActivityConfig.ANIM_EXIT;
				// Third goes to second directly instead of through setCurrentTab. The empty Bundle
				// leaves the second level without an "id", and the exit animation plays.
				if (currentTab == TabMainActivityConfig.THIRD_CATE_TAG) {
					currentTab = TabMainActivityConfig.SEC_CATE_TAG;
					newSecCateFragment();
					secCateFragment.setArguments(new Bundle());
					replaceFragment(secCateFragment);
				} else if (currentTab == TabMainActivityConfig.SEC_CATE_TAG) {
					// Second goes to the top-level category through setCurrentTab, which also
					// consumes the exit animation.
					setCurrentTab(TabMainActivityConfig.CATE_TAG);
				}
				
			} else {
				// 双击退出
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastUtil.showToast(this, "再按一次退出可可家");
					mExitTime = System.currentTimeMillis();
				} else {
					close();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	// 检查是否是顶层fragment
	private boolean checkTop() {
		// True when any one of the four top-level fragments is currently added.
		return (homeFragment.isAdded() || cateFragment.isAdded() 
				|| userFragment.isAdded() || cartFragment.isAdded());
	}

	// 关闭应用
	private void close() {
		//移除倒计时
		HomeRefreshUtil.cancleCountDown();
		
			// Clearing the extras keeps the old tab, anim and data values from being read again
			// through this intent.
			Bundle bundle = getIntent().getExtras();
			if (null != bundle) {
				bundle.clear();
				getIntent().replaceExtras(bundle);
			}
			Intent intent = new Intent();
			// Broadcast through the application context with the action "finish".
			intent.setAction("finish");
			getApplicationContext().sendBroadcast(intent);
		ApkUtil.closeApp(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cart UI on every resume.
		cartUi.updateUI();
		// Page start and end are paired across onResume and onPause for the analytics agent.
		MobclickAgent.onPageStart("TabMain"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabMain");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		ChatManager.unRegistorReceiver(this);
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("", "------TabMainActivity的onNewIntent函数启动");
		//使用新的intent
		setIntent(intent);
		//解析透传消息
		pushHandle();
		setTab();
	}
	
	/**
	 * 更新检查完成时的回调
	 */
	@SuppressWarnings("unused")
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
		}
	}
	
	private void pushHandle(){
		//解析透传数据
		String data = getIntent().getStringExtra("data");
		// The payload is split on "&" and needs at least four parts: index 1 is the title, 2 the
		// content and 3 the url, and index 0 is ignored. For example, "a&T&C&U" gives the title T,
		// the content C and the url U.
		System.out.println("dat11"+data);
		if(!StringUtils.isEmpty(data)){
			//分割
			String[] datas = data.split("&");
			// String.split drops trailing empty parts, so "a&T&C&" yields three parts and no
			// dialog appears.
			if(datas.length>=4){
				final String title = datas[1];
				final String content = datas[2];
				final String url = datas[3];
				if(!StringUtils.isEmpty(url)){
					//显示消息
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(title);
					builder.setMessage(content);
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirm opens AdvertPageActivity with the url as the "link" extra.
							Intent intent = new Intent(TabMainActivity.this, AdvertPageActivity.class);
							intent.putExtra("link", url);
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}	
			}
		}
	}

	public static Fragment getIndexFragment(){
		// Returns the most recently created home fragment, or null before the first onCreate.
		return homeFragment;
	}

}
