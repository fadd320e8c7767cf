/*
 * Shows the shopping cart and drives every cart operation through background requests to the
 * application's client. Each onResume hides the cart, then either merges a guest cart into the
 * logged-in account (when a cart token exists) or goes through requestCartData. requestCartData
 * first fetches a temporary cart token for a guest without one, then loads the list. A successful
 * list response feeds setDetail, which builds the adapter, tips, expiry countdown, total and
 * badge. Quantity edits and swipe deletes go through EditCartrTask, edit-mode removal through
 * RemoveCartCallback, and checkout through SubmitCartTask and then ConfirmTask before
 * OrderActivity opens. The static type/orderType and isEditRemove fields, and the application's
 * cart list and token, are shared by these steps.
 */
package com.obveRia.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.activity.OrderActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.adapter.CartAdapter;
import com.obveRia.adapter.CartAdapter.OperateCart;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.request.CartListRequest;
import com.obveRia.request.ConfirmOrderRequest;
import com.obveRia.request.EditCartRequest;
import com.obveRia.request.MergerCartRequest;
import com.obveRia.request.RemoveCartRequest;
import com.obveRia.request.SubmitCartRequest;
import com.obveRia.request.TempCartRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CartListResponse;
import com.obveRia.response.ConfirmOrderResponse;
import com.obveRia.response.EditCartResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.response.SubmitCartResponse;
import com.obveRia.response.TempCartResponse;
import com.obveRia.uiController.TabMianCartUiController;
import com.obveRia.util.ApkUtil;
import com.obveRia.util.CountDownTimerUtil;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.TimeUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.Verifier;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.view.swipemenulistview.SwipeMenu;
import com.obveRia.view.swipemenulistview.SwipeMenuCreator;
import com.obveRia.view.swipemenulistview.SwipeMenuItem;
import com.obveRia.view.swipemenulistview.SwipeMenuListView;
import com.obveRia.view.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.obveRia.view.swipemenulistview.SwipeMenuListView.OnSwipeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that also acts as the adapter's OperateCart callback, so quantity changes made inside a
 * row come back through editCart.
 */
public class CartFragment extends Fragment implements OnClickListener,OperateCart{
	private CheckBox allSelectCheckView;
	private TextView cartPriceView;
	private View allSelectView;
	private TextView editView;
	private TextView orderView;
	private View loadErrLayout;
	private SwipeMenuListView cartListView;
	private View footerView;//listview视图的footer
	private View rootView;
	private ImageView backView;
	private View loading;
	public KplusApplication mApplication;
	private CartAdapter adapter;
	CartListTask cartListTask;
	private ImageView cartEmptyImg;
	private CountDownTimerUtil countDownTask;
	private TextView submitTimeView;//存放倒计时
	private View submitHintView;//提交订单提示背景框
	private LinearLayout cartHintView;//购物车提示框，需要动态添加TextView
	private View carTimeOutView;//购物车失效提示框
	private TextView strollView;//购物车为空时,逛一逛的点击事件
	private View cartFooterLayout;//购物车底部View
	/**
	 * Set from the server's remaining seconds in setDetail and by CountDownTask.onFinish. While
	 * true, totals and checkout cover every product instead of only the selected ones, and the
	 * all-select control is hidden outside edit mode.
	 */
	private boolean isTimeOut=false;//购物车是否过期
	/**
	 * Static so the adapter and AllSelectListener can read it through isEditRemove(); it selects
	 * which per-product flag (editSelect or normalSelect) the select-all, id list and bottom bar
	 * use.
	 */
	private static boolean isEditRemove=false;	//是否为编辑移除阶段默认为非编辑阶段
	/**
	 * Marks a delete started from the swipe menu, so editCart skips the confirmation dialog;
	 * EditCartrTask clears it when its request returns.
	 */
	private boolean isLeftDelete=false;//是否为左滑删除
	private View loadErr2Layout;//加载重试框
	private TextView loadAgain;
	/**
	 * Static and written on the main thread before each load, then read inside doInBackground. "1"
	 * sends the account id as the cart id, "2" sends the cart token.
	 */
	public static String type="1";
	public static String orderType="1";//订单类型1:已登录;2:未登录(使用购物车token)
	private boolean isCartLogin=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication=KplusApplication.getInstance();	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation and is only inflated again after
		// onDestroy sets rootView to null.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.cart, null);
			initView(rootView);
		}

		// A cached view may still be attached to the previous container, and a view can have only
		// one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(null != parent){
			parent.removeView(rootView);
		}
		// Each new view starts outside edit mode; the adapter is told the mode again when
		// setAdapter or setBottomView runs.
		isEditRemove = false;
		return rootView;
	}

	private void initView(View rootView) {
		loading=rootView.findViewById(R.id.page_loading);
		backView=(ImageView)rootView.findViewById(R.id.back);
		backView.setVisibility(View.INVISIBLE);
		editView=(TextView)rootView.findViewById(R.id.editView);
		editView.setOnClickListener(new EditListener());
		submitHintView=rootView.findViewById(R.id.cart_msg1Layout);
		submitTimeView=(TextView)rootView.findViewById(R.id.cart_time);
		carTimeOutView=rootView.findViewById(R.id.cart_msg2Layout);
		cartListView=(SwipeMenuListView)rootView.findViewById(R.id.cart_ListView);//适配ListView;
		footerView=LayoutInflater.from(mApplication).inflate(R.layout.cart_footer, null);
		cartHintView=(LinearLayout)footerView.findViewById(R.id.cartFooter_msgLayout);
		cartListView.addFooterView(footerView);//给ListView添加footer
		CartListViewListener cartListViewListener=new CartListViewListener();
		cartListView.setOnItemClickListener(cartListViewListener);
		setListMenu();
		cartFooterLayout=rootView.findViewById(R.id.cart_footerLayout);
		cartPriceView=(TextView)rootView.findViewById(R.id.cart_amout2);
		orderView=(TextView)rootView.findViewById(R.id.cart_order);
		orderView.setOnClickListener(this);
		cartEmptyImg=(ImageView)rootView.findViewById(R.id.cartErr_img);
		loadErrLayout=rootView.findViewById(R.id.cartErr_loadLayout);
		strollView=(TextView)rootView.findViewById(R.id.cartErr_go);
		strollView.setOnClickListener(this);
		loadErr2Layout=rootView.findViewById(R.id.indexErr_loadLayout);//初始化加载重试布局
		loadAgain=(TextView)rootView.findViewById(R.id.indexErr_load);
		loadAgain.setOnClickListener(this);
		allSelectCheckView=(CheckBox)rootView.findViewById(R.id.allSelectCheckView);
		allSelectView=rootView.findViewById(R.id.allSelectView);//全选事件
		AllSelectListener allSelectListener=new AllSelectListener(allSelectCheckView);	
		allSelectView.setOnClickListener(allSelectListener);
	}

	/**
	 * 请求缓存数据，更新购物车状态
	 */
	private void requestCartData() {
		// A request that answers after onDestroy (the user has left the cart) has no screen to load
		// the cart into.
		if(getActivity()==null){
			return;
		}
        // The list and bottom bar stay hidden until setDetail shows them for a successful
        // response; on failure only the retry layout is shown.
        cartFooterLayout.setVisibility(View.GONE);//隐藏底部提示
       	 cartListView.setVisibility(View.GONE);
		 if(mApplication.isLogin()){
			 type="1";
			 orderType="1";
		 }else{
			 type="2";
			 orderType="2";
		 }
		// A guest with no stored token cannot be keyed to any cart yet, so a token is fetched
		// first and TempCartTask calls back into this method afterwards.
		if(!mApplication.isLogin()&& StringUtils.isEmpty(mApplication.getCartToekn())){//本地无获得tocken
			 getTempCart();
		 }else{//获得本地购物车数据或者登录后获得购物车数据
			 getCartList();
		}
   }
	
	/**
	 * 获得缓存本地缓存数据，更新购物车数据(是否登录情况)
	 */
	private void getCartList() {
		showloading(true);
		cartListTask=new CartListTask();
		cartListTask.execute();
	}
	
	/**
	 * Loads the cart for the current type and returns null on any exception, which onPostExecute
	 * reports as a network failure and answers with the retry layout.
	 */
	class CartListTask extends AsyncTask<Void, Void,BaseResponse>{
		@Override
		protected BaseResponse doInBackground(Void... params) {
			CartListRequest request=new CartListRequest();
			if("1".equals(type)){
				request.setType(type);
				request.setId(mApplication.getAccountId());
			}else if("2".equals(type)) {
				request.setType(type);
				request.setId(mApplication.getCartToekn());
			}
			BaseResponse response;
			try {
				response= mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
				response=null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			// Network failure: the retry layout (indexErr_load) calls requestCartData again when
			// clicked.
			if(result==null){
				showToast("亲，您的网络不给力哦~");
				loadErr2Layout.setVisibility(View.VISIBLE);
			}else{
				loadErr2Layout.setVisibility(View.GONE);
				// A status other than 1 is a transport-level failure; getResponMsg maps 0 and 2 to
				// text and gives an empty string for any other status.
				if(result.getStatus()!=1){//获得数据错误
				    String errorMsg=getResponMsg(result.getStatus());
				    showToast(errorMsg);
				}else{
					CartListResponse response=new Gson().fromJson(result.getParams(), CartListResponse.class);
					if(!ResponseUtils.isOk(response, getActivity())){
						showToast(""+response.getErrorCode());
					}else{
						List<OrderProductInfo> productList=response.getProductList();
						// The list is cached in the application before setDetail, because
						// getIDlist and the select-all listener read the application's copy rather
						// than the adapter's.
						mApplication.setCartList(response.getProductList());//将获得的购物车数据缓存到当前内存中
					    setDetail(response);//对底部详情设置值
					    setBottomCartView(response);
					}
				}
			}
		}
	}
	
	/**
	 * Builds one red "删除" action, 90 dp wide, for every row. Tapping it deletes the product by
	 * sending a count of 0.
	 */
	private void setListMenu() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
		            @Override
		            public void create(SwipeMenu menu) {
		                // create "delete" item
		                SwipeMenuItem deleteItem = new SwipeMenuItem(
		                        mApplication);
		                // set item background
		                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
		                        0x3F, 0x25)));
		                // set item title
		                deleteItem.setTitle("删除");
		                // set item width
		                deleteItem.setWidth(dp2px(90));
		                // set item title size
		                deleteItem.setTitleSize(20);
		                // set item title color
		                deleteItem.setTitleColor(Color.WHITE);
		                // add to menu
		                menu.addMenuItem(deleteItem);
		            }
		        };
		// set creator
		cartListView.setMenuCreator(creator);
		// step 2. listener item click event
		   cartListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
		            @Override
		            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
		            	// The position is resolved through the list view's adapter, so it matches
		            	// the row that was swiped.
		            	OrderProductInfo item = (OrderProductInfo)cartListView.getAdapter().getItem(position);
		                switch (index) {
		                    case 0:
		                    	// Set before editCart so the count-0 request goes straight to
		                    	// EditCartrTask without the confirmation dialog.
		                    	isLeftDelete=true;
		                    	editCart(item,0,position);
		                         break;
		                }
		                // false : close the menu; true : not close the menu
		                return false;
		            }
		        });
		 
		        // set SwipeListener
		        cartListView.setOnSwipeListener(new OnSwipeListener() {
		            @Override
		            public void onSwipeStart(int position) {
		                // swipe start
		            }
		            @Override
		            public void onSwipeEnd(int position) {
		                // swipe end
		            }
		        }); 
	}
	
	/**
	 * 加入本地无购物车情况
	 */
	private void getTempCart() {
		TempCartTask tempCartTask=new TempCartTask();
		tempCartTask.execute();
	}

	/**
	 * Asks the server for a temporary cart token, keyed by this device's unique id.
	 */
	class TempCartTask extends AsyncTask<Void, Void, BaseResponse>{
		@Override
		protected BaseResponse doInBackground(Void... params) {
			TempCartRequest request=new TempCartRequest();
			// The host activity must be a BaseActivity; the id is read inside doInBackground, so
			// getActivity() must still return it at that point.
			String deviceId=ApkUtil.getUniqueID((BaseActivity) getActivity());
			request.setImei(deviceId);
			BaseResponse response;
			try{
				response=mApplication.client.execute(request);
			}catch (Exception e) {
				e.printStackTrace();
				response=null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			showloading(false);
			super.onPostExecute(result);
			if(result==null){
				showToast("亲，您的网络不给力哦~");
				loadErr2Layout.setVisibility(View.VISIBLE);
			}else{
				loadErr2Layout.setVisibility(View.GONE);
				if(result.getStatus()!=1){//获得数据错误
					showToast(getResponMsg(result.getStatus()));
				}else{
					TempCartResponse response=new Gson().fromJson(result.getParams(),TempCartResponse.class);
					if(!ResponseUtils.isOk(response, getActivity())){
						showToast(""+response.getErrorCode());
					}else{
						// Once a token is stored, the second pass through requestCartData takes
						// the getCartList branch with type "2".
						mApplication.setCartToekn(response.getCartToekn());//将购物车token缓存到当前内存中
						requestCartData();
					}
				}
			}
		}
	}
	
	/**
	 *显示Listview中rightButton和footerView
	 * @param response
	 */
	public void setDetail(CartListResponse response){
		// An empty or null product list hides the edit button, leaves edit mode and shows the
		// animated empty-cart layout.
		if(response.getProductList()==null||response.getProductList().size()<1){
			editView.setVisibility(View.GONE);
			editView.setText("编辑");
			isEditRemove=false;
			showEmpty(true);
		}else{
			editView.setVisibility(View.VISIBLE);
			showEmpty(false);
		}
		
		cartFooterLayout.setVisibility(View.VISIBLE);
       	cartListView.setVisibility(View.VISIBLE);
		// Old tip rows are removed first, so a response without tips leaves no rows.
		cartHintView.removeAllViews();
		// One 12sp black TextView with a 10px top margin is added to the footer per tip, in the
		// order the server returns them.
		if(response.getTips()!=null&&response.getTips().size()>0){//存在多条订单提示
			for(String msg:response.getTips()){
				TextView child=new TextView(mApplication);
				child.setText(msg);
				child.setTextSize(12);
				child.setTextColor(getResources().getColor(R.color.black_text));
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 0);
				child.setLayoutParams(params);
				cartHintView.addView(child);
			}
		}
		
		// endSecond must be a decimal integer string, since Long.valueOf parses it. For example
		// "90" gives 90000 ms, a countdown ticking every 100 ms, and any value of 0 or less marks
		// the cart as expired at once.
		String endTime=response.getEndSecond();
		long time=Long.valueOf(endTime)*1000;
		if(time>0){//没有失效
			 isTimeOut=false;
			 submitHintView.setVisibility(View.VISIBLE);
			 carTimeOutView.setVisibility(View.GONE);
			 submitTimeView.setText(TimeUtils.getMescTime(time));
			 // A previous timer is cancelled first, so repeated loads never leave two timers
			 // writing to submitTimeView.
			 if(countDownTask!=null){
				 countDownTask.cancel();
			 }
			 countDownTask=new CountDownTask(time, 100);
			 countDownTask.start();
			 setCartTime(response);
		}else{//购物车有效时间倒计时结束
			isTimeOut=true;
			submitHintView.setVisibility(View.GONE);
			carTimeOutView.setVisibility(View.VISIBLE);
		}
		// Runs after isTimeOut is settled, because the new adapter takes that flag. It must also
		// come before setAmount, which sums over adapter.list.
		setAdapter(response.getProductList());
		setAmount();
		hintProductOver(response);
		setBottomView();
	}
	
	/**
	 * Shows at most one toast: it stops at the first non-null product whose status is "2".
	 */
	private void hintProductOver(CartListResponse response) {
		List<OrderProductInfo> productList=response.getProductList();
		if(productList==null||productList.size()==0){
			return ;
		}
		for(OrderProductInfo cartProduct:productList){
			if(cartProduct!=null){
				boolean isOver=("2".equals(cartProduct.getStatus())) ? true : false;
				if(isOver){
					ToastUtil.showToast(getActivity(), "部分商品已抢完或库存不足，将被移出购物车");
					return ;
				}
			}
		}
	}

	/**
	 * Called at the end of every setAmount, so the tab badge follows each quantity change and
	 * removal.
	 */
	private void setCartAmount() {
		TabMainActivity tabMain=(TabMainActivity)getActivity();
		// The host activity must be a TabMainActivity that has a controller under cartKey. The badge shows
		// the total quantity, not the number of items.
		int amount=getCartAmount(adapter.list);
		TabMianCartUiController cartUI=(TabMianCartUiController)tabMain.getUIcontroller(TabMainActivity.cartKey);
		cartUI.setCartCount(amount);
	}
	
	/**
	 * Passes the whole list response to the cart tab's controller; setBottomCartView does the same
	 * after each successful load.
	 */
	private void setCartTime(CartListResponse response) {
		TabMianCartUiController cartUI=(TabMianCartUiController)((TabMainActivity)getActivity()).getUIcontroller(TabMainActivity.cartKey);
		cartUI.setCartDetail(response);
	}

	/**
	 * 初始化购物车数据
	 * @param productList
	 */
	public void setAdapter(List<OrderProductInfo> productList) {
		// A fresh adapter is created on every load, taking the current list, expiry flag, this
		// fragment as callback and the all-select checkbox.
		cartListView.setVisibility(View.VISIBLE);
		adapter=new CartAdapter(productList,getActivity(),isTimeOut,this,allSelectCheckView);
		adapter.setEditRemove(isEditRemove);
		cartListView.setAdapter(adapter);
		if(isEditRemove==true){
			editStatusBottomView();
		}else{
			normalStatusBottomView();
		}
	}
	
	/**
	 * 更新购物车金额时,对底部数据进行更新
	 */
	private void setBottomView() {
		// Used after loads, edits and expiry to bring the bottom bar in line with isEditRemove and
		// isTimeOut.
		cartFooterLayout.setVisibility(View.VISIBLE);
		List<OrderProductInfo> cartList=mApplication.getCartList();
		if(isEditRemove==true){
			 editStatusBottomView();
		 }else{
			 normalStatusBottomView();
		 }
		 if(adapter!=null){
			adapter.setEditRemove(isEditRemove);
		 }	
	}
	
	/**
	 * 获得商品数量
	 * @param list
	 * @return
	 */
	public int getCartAmount(List<OrderProductInfo> list) {
		// Sums every product's count whether or not it is selected; each count must parse as an
		// int. For example counts "2" and "3" give 5.
		int countSize=0;
		for(OrderProductInfo osi:list){
            int count=Integer.valueOf(osi.getCount());
             	countSize+=count;
        }
		return countSize;
	}
	
	/**
	 * 设置订单金额，只显示选中商品的总金额
	 */
	public void setAmount() {
		// Totals are exact BigDecimal sums. Before expiry only rows with normalSelect count; after
		// expiry every row counts, since checkout then submits them all.
		BigDecimal num=new BigDecimal(0);
		if(isTimeOut==true){
			for (OrderProductInfo product : adapter.list) {					
				num=computeOrderPrice(product,num);
			}
		}else{
			for (OrderProductInfo product : adapter.list) {		
				   if (product.isNormalSelect() == true) {	
					num=computeOrderPrice(product,num);
				}
			}
		}
		// For example one selected row at 12.50 × 3 and one unselected row at 8 × 1 shows "￥37.50"
		// before expiry and "￥45.50" after.
		cartPriceView.setText("￥"+num.toString());
		setCartAmount();
	}
	
	/**
	 * 计算选中商品的总金额
	 * @param product
	 * @param num
	 * @return
	 */
	private BigDecimal computeOrderPrice(OrderProductInfo product,BigDecimal num){
		// Price and count are parsed from the product's strings, so both must be valid decimal
		// numbers; the line total is added to the running sum passed in.
		BigDecimal price=new BigDecimal(getPrice(product));
		BigDecimal count=new BigDecimal(product.getCount());
		BigDecimal orderTotalPrice=price.multiply(count);
		num = num.add(orderTotalPrice);
		return num;
	}
	
	/**
	 * 获得商品的价格，团购商品或普通商品
	 * @param info
	 * @return
	 */
	private String getPrice(OrderProductInfo info){
		// isGroup "1" uses the group price and any other value uses the sales price. isGroup must
		// not be null, since equals is called on it.
		return info.getIsGroup().equals("1")?info.getGroupPrice():info.getSalesPrice();
	}
	
	/**
	 * 对购物车中的数据进行编辑
	 * @param item 购物车信息
	 * @param count 最终商品数量
	 * @param position 商品在列表中的位置
	 */
	public void editCart(OrderProductInfo item,int count,int position){
		// A count below 1 from a row control first asks for confirmation. Swipe deletes and
		// positive counts start the request at once, with the loading view shown.
		if(count<1&&isLeftDelete==false){//当最终商品数量小于1时，询问用户是否删除当前商品
			   showDeleteDialog(item,count,position) ;
		}else{
			showloading(true);
			EditCartrTask editCartTask=new EditCartrTask(item,count,position);
			editCartTask.execute();
		}
	}
	
	/**
	 * 显示删除对话框
	 */
	private void showDeleteDialog(final OrderProductInfo item,final int count,final int position) {
		// The host must be a BaseActivity. Only the positive button sends the delete; cancelling
		// leaves the cart unchanged.
		AlertDialog.Builder builder=new AlertDialog.Builder((BaseActivity)getActivity());
		builder.setMessage("是否确认删除该商品？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showloading(true);
				EditCartrTask editCartTask=new EditCartrTask(item,count,position);
				editCartTask.execute();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog=builder.create();
		dialog.show();
	}

	/**
	 * Sends the final count for one product. A count of 0 removes the product, and any other count
	 * replaces its quantity in the list without reloading it.
	 */
	class EditCartrTask extends AsyncTask<Void, Void,BaseResponse>{
		private OrderProductInfo itemInfo;
		private int count;
		private int position;
		
		public EditCartrTask(OrderProductInfo itemInfo, int count,int position) {
			super();
			this.itemInfo = itemInfo;
			this.count = count;
			this.position=position;
		}
		@Override
		protected BaseResponse doInBackground(Void... params) {
			EditCartRequest request=new EditCartRequest();
			// Identity follows the same type rule as the list request, so edits reach the same
			// cart that was loaded.
			if("1".equals(type)){
				request.setType(type);
				request.setId(mApplication.getAccountId());
			}else if("2".equals(type)){
				request.setType(type);
				request.setId(mApplication.getCartToekn());
			}
			request.setProductId(itemInfo.getProductId()+"");
			request.setCount(count+"");
			BaseResponse response;
			try{
				response=mApplication.client.execute(request);
			}catch (Exception e) {
				e.printStackTrace();
				response=null;
			}
			return response;
		}
		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			// Cleared before the activity check, so a swipe delete that returns after the user has
			// left does not skip the next dialog.
			isLeftDelete=false;
			if(getActivity()==null){//已离开购物车页面
				return;
			}
			if(result==null){
				showToast("亲，您的网络不给力哦~");
			}else{
				if(result.getStatus()!=1){//获得数据错误
				    showToast(getResponMsg(result.getStatus()));
				}else{
					EditCartResponse response=new Gson().fromJson(result.getParams(), EditCartResponse.class);
					if(!ResponseUtils.isOk(response, getActivity())){
						if(StringUtils.isEmpty(response.getErrorMessage())){
							showToast(ErrMsgUtil.getEditErr(response.getErrorCode()));
						}else{
							showToast(response.getErrorMessage());
						}
					}else{
						// Removal is matched by object through list.remove, and the empty-cart
						// view appears when the last row goes.
						if(count<1){//删除当前商品
							showToast("删除成功");
							adapter.list.remove(itemInfo);
							adapter.notifyDataSetChanged();
							setAmount();
							if(adapter.list.size()<1){
								showEmpty(true);
							}
						}else{
							// The count is updated in place and the item is written back at the
							// row position it came from; the totals and badge are then recomputed.
							itemInfo.setCount(""+count);
							adapter.list.set(position, itemInfo);
							adapter.notifyDataSetChanged();
							setAmount();
						}
						setBottomView();
					}
				}
			}
		}
	}
	
	/**
	 * 提交商品进行结算
	 */
	private void submitCart() {
		showloading(true);
		SubmitCartTask submitCartTask=new SubmitCartTask();
		submitCartTask.execute();
	}
	
	/**
	 * Checks the chosen product ids with the server before confirming. The id list is built in
	 * doInBackground from the application's cart list and the current mode.
	 */
	class SubmitCartTask extends AsyncTask<Void, Void,BaseResponse>{
		@Override
		protected BaseResponse doInBackground(Void... params) {
			SubmitCartRequest request=new SubmitCartRequest();
			List<String> idList=getIDlist();
			request.setProductIds(idList);
			if("1".equals(type)){
				request.setType(type);
				request.setId(mApplication.getAccountId());
			}else if("2".equals(type)){
				request.setType(type);
				request.setId(mApplication.getCartToekn());
			}
			BaseResponse response;
			try{
				response=mApplication.client.execute(request);
			}catch (Exception e) {
				e.printStackTrace();
				response=null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			if(result==null){
				showToast("亲，您的网络不给力哦~");
			}else{
				if(result.getStatus()!=1){//获得数据错误
				    showToast(getResponMsg(result.getStatus()));
				}else{
					SubmitCartResponse response=new Gson().fromJson(result.getParams(), SubmitCartResponse.class);
					System.out.println("购物车提交-----------"+result.getParams());
					if(!ResponseUtils.isOk(response, getActivity())){
						showToast(ErrMsgUtil.getSubmitErr(response.getErrorCode()));
					}else{
						// Checkout passes only when Verifier accepts neither the lack list nor the
						// unlock list.
						boolean isLack=(Verifier.isEffectiveList(response.getLack()))?false:true;//无库存不足的商品
						boolean isUnlock=(Verifier.isEffectiveList(response.getUnlock()))?false:true;//unlock列表为空
						if(isLack&&isUnlock){//检测通过
							// For an expired cart, a passed check reloads the cart instead of
							// confirming, since the onClick path for expired carts hid the cart
							// before submitting.
							if(isTimeOut==true){
								requestCartData();
							}else{
								confirm();
							}
						}else{
							// Any lacking or locked product aborts confirmation, and the list is
							// reloaded from the server.
							showToast("部分商品已抢完或库存不足，将被移出购物车");
							requestCartData();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 提交订单后，向服务器发出确认请求
	 */
	private void confirm() {
		showloading(true);
		ConfirmTask confirmTask=new ConfirmTask();
		confirmTask.execute();
	}
	/**
	 * Confirms the same ids that were submitted and opens OrderActivity with the parsed response
	 * and order type.
	 */
	class ConfirmTask extends AsyncTask<Void, Void,BaseResponse>{
		@Override
		protected BaseResponse doInBackground(Void... params) {
			ConfirmOrderRequest request=new ConfirmOrderRequest();
			List<String> idList=getIDlist();
			request.setProductIds(idList);			
			request.setAccountId(mApplication.getAccountId());
			request.setType(type);
			// The account id is always sent; the cart token is added only for guest orders
			// (orderType "2").
			if("2".equals(orderType)){
				request.setCartToken(mApplication.getCartToekn());
			}
			BaseResponse response;
			try{
				response=mApplication.client.execute(request);
			}catch (Exception e) {
				e.printStackTrace();
				response=null;
			}
			return response;
		}
		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			if(getActivity()==null){//已离开购物车页面
				return;
			}
			if(result==null){
				showToast("亲，您的网络不给力哦~");
			}else{
				if(result.getStatus()!=1){//获得数据错误
					showToast(getResponMsg(result.getStatus()));
				}else{
					ConfirmOrderResponse response=JsonUtils.fromJson(result.getParams(),ConfirmOrderResponse.class);
					System.out.println("确认订单--------"+result.getParams());
					if(!ResponseUtils.isOk(response, getActivity())){
						if(StringUtils.isEmpty(response.getErrorMessage())){
							 showToast(ErrMsgUtil.getSubmitErr(response.getErrorCode()));
						}else{
							showToast(response.getErrorMessage());
						}
					}else{
						 Intent intent = new Intent(getActivity(), OrderActivity.class);
						 intent.putExtra("confirmOrderResponse", response);	
						 intent.putExtra("orderType", orderType);
						 startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * 合并购物车数据
	 */
	private void mergerCart() {
		showloading(true);
		MergerCartTask mergerCartTask=new MergerCartTask();
		mergerCartTask.execute();
		
	}
	
	/**
	 * Merges the guest cart identified by the stored token into the logged-in account, then
	 * reloads the cart.
	 */
	class MergerCartTask extends AsyncTask<Void, Void,BaseResponse>{
		@Override
		protected BaseResponse doInBackground(Void... params) {
			Log.i("", "开始合并购物车");
			MergerCartRequest request=new MergerCartRequest();
			request.setCartToekn(mApplication.getCartToekn());
			request.setAccountId(mApplication.getAccountId());
			BaseResponse response;
			try{
				response=mApplication.client.execute(request);
			}catch (Exception e) {
				e.printStackTrace();
				response=null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			if(result==null){
				showToast("亲，您的网络不给力哦~");
			}else{
				if(result.getStatus()!=1){//获得数据错误
					showToast(getResponMsg(result.getStatus()));
				}else{
					ModelResponse response=new Gson().fromJson(result.getParams(), ModelResponse.class);
					if(!ResponseUtils.isOk(response, getActivity())){
						showToast(ErrMsgUtil.getLoginErr(response.getErrorCode()));
					}else{
						System.out.println("合并成功-------");
						// type/orderType are set again from the login state before the reload, so
						// the list request uses the account id after a merge.
						if(mApplication.isLogin()){
							type="1";
							orderType="1";
						}else{
							 type="2";
							 orderType="2";
						}
						requestCartData();
					}
					 // The cart token is cleared once the merge has succeeded, or when the server has
					 // no such cart (error 3). After any other error it is kept, so that the next visit
					 // merges the guest cart again. A logged-in user's list request is keyed by account
					 // id, not by the token.
					 if(ResponseUtils.isOk(response)||Integer.valueOf(3).equals(response.getErrorCode())){
						 mApplication.setCartToekn(null);//合并请求结束后，销毁本地购物车token
					 }
				}
			}
		}
	}
	
	/**
	 * 设置底部应显示的信息
	 * @param response
	 */
	private void setBottomCartView(CartListResponse response) {
		TabMianCartUiController cartUI=(TabMianCartUiController)((TabMainActivity)getActivity()).getUIcontroller(TabMainActivity.cartKey);
		cartUI.setCartDetail(response);
	}
	
	/**
	 * 获得应该往服务器提交或编辑的购物车信息
	 * @return
	 */
	private List<String> getIDlist() {
    	// Ids come from the application's cached list, not the adapter. Edit mode uses editSelect,
    	// an expired cart uses every product, and otherwise normalSelect is used.
    	List<OrderProductInfo> cartList=mApplication.getCartList();
    	List<String> idList=new ArrayList<String>();
    	if(isEditRemove==true){//删除前操作
			idList=getEditSelectIDlist(cartList);
		}else{//结算操作
			if(isTimeOut==true){
				for(OrderProductInfo product:cartList){
					idList.add(product.getProductId());
				}
			}else{
			   idList=getSelectIDlist(cartList);
			}
		}
    	return idList;
	}

	/**
	 * 获得编辑阶段提交的id(删除编辑阶段时)
	 * @param cartList
	 * @return
	 */
	private List<String> getEditSelectIDlist(List<OrderProductInfo> cartList) {
		List<String> idList=new ArrayList<String>();
		for(OrderProductInfo product:cartList){
			if(product.isEditSelect()==true){
				idList.add(product.getProductId());
			}
		}
		return idList;
	}

	/**
	 * 获得选中的提交的商品
	 * @param cartList
	 * @return
	 */
	private List<String> getSelectIDlist(List<OrderProductInfo> cartList) {
		List<String> idList=new ArrayList<String>();
		for(OrderProductInfo product:cartList){
			if(product.isNormalSelect()==true){
				idList.add(product.getProductId());
			}
		}
		return idList;
	}
	
	/**
	 * One handler serves the bottom action button, the empty cart's "go shopping" link and the
	 * retry link.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cart_order://去结算
			// In edit mode the bottom button reads "删除" and removes every edit-selected product in
			// one request; an empty selection only shows a toast.
			if(isEditRemove==true){
				List<String> productIds=getIDlist();
				if(!Verifier.isEffectiveList(productIds)){
					String hint="请选择要删除的商品！";
					ToastUtil.showToast(getActivity(),hint);
					return ;
				}
				// A logged-in user is identified by account id and a guest by cart token, together
				// with the current type.
				String id=mApplication.isLogin()?mApplication.getAccountId():mApplication.getCartToekn();//用户Id或者CartToken
				RemoveCartRequest removeRequest=new RemoveCartRequest(id,type,productIds);
				NetworkTask.executeNetwork(removeRequest, new RemoveCartCallback());
				showloading(true);
			}else{
				// An expired cart skips the selection check and submits all products, after hiding
				// the cart views.
				if(isTimeOut==true){
					hideCartView();
					submitCart();
				}else{
					List<String> idList=getIDlist();
					if(!Verifier.isEffectiveList(idList)){
						String hint="请选择要结算的商品！";
						ToastUtil.showToast(getActivity(),hint);
						return ;
					}
					// Only logged-in users may check out. A guest is sent to LoginActivity with
					// isCartLogin, and on return onResume merges the guest cart because the token
					// is still stored.
					if(mApplication.isLogin()){
						MobclickAgent.onEvent((BaseActivity)getActivity(),"Cart_toPay");
						submitCart();
					}else{//未登录
						Intent intent=new Intent(getActivity(),LoginActivity.class);
						isCartLogin=true;
						intent.putExtra("isCartLogin", isCartLogin);
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.cartErr_go:
			((TabMainActivity)getActivity()).setCurrentTab(TabMainActivityConfig.HOME_TAG);
			break;
		case R.id.indexErr_load:
			requestCartData();
			break;
		}
	}
	
	/**
	 * Handles the edit-mode removal. Success reloads the whole cart, and failure maps the error
	 * code to a message.
	 */
	private class RemoveCartCallback implements NetTaskCallback{

		@Override
		public void netCallback(BaseResponse result) {
			showloading(false);
			if(result==null){
				ToastUtil.showToast(getActivity(),R.string.noNetwrorkHint);
			}else{
				String jsonData=result.getParams();
				ModelResponse removeResponse=JsonUtils.fromJson(jsonData, ModelResponse.class);
				// Here the status is read from the parsed JSON body rather than from the outer
				// BaseResponse, unlike the AsyncTask handlers.
				boolean isSuccess=(removeResponse.getStatus()==1) ? true : false;
				if(isSuccess==true){
					requestCartData();
				}else{
					Integer errorCode=removeResponse.getErrorCode();
					String errorMessage=getErrorMessage(errorCode);
					ToastUtil.showToast(getActivity(), errorMessage);
				}
			}
		}
		
		/**
		 * Codes 0 to 3 have their own text and any other code falls back to the generic message.
		 * errorCode must not be null.
		 */
		private String getErrorMessage(Integer errorCode){
			String errorMessage="服务器未知错误";
			if(errorCode.equals(0)){
				errorMessage="服务器未知错误";
			}else if(errorCode.equals(1)){
				errorMessage="accountId不存在";
			}else if(errorCode.equals(2)){
				errorMessage="productId不存在";
			}else if(errorCode.equals(3)){
				errorMessage="cartToken不存在";
			}
			return errorMessage;
		}
	}
	
	/**
	 * For example 90 dp on a density-2.0 screen is 180 px.
	 */
	private int dp2px(int dp) { 
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	/**
	 * Converts a pixel value to dp, depending on device density.
	 * 
	 * @param context Context to get resources and device specific display metrics
	 * @param pxValue A value in pixels
	 * @return The dp equivalent of the pixel value, rounded
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest dp: 180 px at density 2.0 gives 90,
		// and 3 px gives 2.
		return (int) (pxValue / scale + 0.5f);
	 }
	
	/**
	 * Stops the countdown and the pending list load so neither touches views after this point.
	 * Clearing rootView makes the next onCreateView inflate and wire a new layout.
	 */
	@Override
	public void onDestroy() {
		if(countDownTask!=null){
			 countDownTask.cancel();
			 countDownTask = null;
		 }
		 mApplication.imgLoader.clearMemoryCache();
	     if(cartListTask!=null){
	     	 cartListTask.cancel(true);
	     	 cartListTask = null;
	     }
	     rootView = null;
	     cartEmptyImg.setImageBitmap(null);
 		 cartEmptyImg = null;
		 super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Everything stays hidden until the merge or load finishes, so a stale cart is not shown
		// while refreshing.
		hideCartView();
		String cartToken=mApplication.getCartToekn();
		boolean hasCartToken=StringUtils.isEmpty(cartToken)?false:true;
		// A merge is needed only when a logged-in user still holds a guest token; MergerCartTask
		// clears the token once it succeeds.
		if(mApplication.isLogin()&&hasCartToken){
			 mergerCart();//初始化登录，并存在加件车，则合并购物车数据
		}else{
			 requestCartData();//初始化未登录，或无加件车token,则获得相关购物车数据
		}
		MobclickAgent.onEvent((BaseActivity)getActivity(),"CartPage");
		MobclickAgent.onPageStart("Cart");
	}
	
	 @Override
	public void onPause() {
		 super.onPause();
		 MobclickAgent.onPageEnd("Cart");
	}
	
	 
	private void hideCartView() {
		carTimeOutView.setVisibility(View.GONE);
		submitHintView.setVisibility(View.GONE);
		cartListView.setVisibility(View.GONE);
		cartFooterLayout.setVisibility(View.GONE);
		
	}
	/**
	 * The select-all row's click handler. It flips the checkbox itself because the click lands on
	 * the surrounding view, then applies the new state to every product.
	 */
	private class AllSelectListener implements OnClickListener{
		private CheckBox allSelectCheckView;
		public AllSelectListener(CheckBox allSelectCheckView) {
			super();
			this.allSelectCheckView = allSelectCheckView;
		}
		@Override
		public void onClick(View arg0) {
			boolean isCheck;
			if(allSelectCheckView.isChecked()){
				isCheck=false;
			}else{
				isCheck=true;
			}
			allSelectCheckView.setChecked(isCheck);
			// In edit mode only the delete selection changes and the total is left alone; in
			// normal mode the checkout selection changes and the total is recomputed.
			if(CartFragment.isEditRemove()==true){
				 setAllRemoveOrderStatus(isCheck);
			}else{
			   setAllOrderStatus(isCheck);
			   setAmount();
			}
		}
		
		/**
		 * Writes editSelect on the application's cached list, the same list getIDlist reads for
		 * removal.
		 */
		private void setAllRemoveOrderStatus(boolean isCheck) {
			List<OrderProductInfo> cartList=mApplication.getCartList();
			for(OrderProductInfo product:cartList){
				product.setEditSelect(isCheck);
			}
			adapter.notifyDataSetChanged();
		}

		/**
		 * Writes normalSelect on the application's cached list; setAmount then sums the rows of
		 * adapter.list that have normalSelect set.
		 */
		private void setAllOrderStatus(boolean isCheck) {
			 List<OrderProductInfo> cartList=mApplication.getCartList();
			 for(OrderProductInfo product:cartList){
				 product.setNormalSelect(isCheck);
			 }
			 adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Opens product details for a tapped row, passing its id and product type.
	 */
	private class CartListViewListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			OrderProductInfo item=(OrderProductInfo)parent.getAdapter().getItem(position);
			// The footer row has no data item, so getItem yields null for it and the tap is
			// ignored.
			if(item==null){
				return ;
			}
			// A tap while a swipe menu is open is ignored instead of opening details.
			if(cartListView.isMenuVisible()){
				return ;
			}
			Intent intent=new Intent(getActivity(),ProductDetailActivity.class);
			intent.putExtra("id", item.getProductId());
			intent.putExtra("type", item.getProductType());
			startActivity(intent);
		}
	}
	private class EditListener implements OnClickListener{
		@Override
		public void onClick(View view) {
			TextView editView=(TextView)view;
			// The button's text is the mode state: "编辑" enters edit mode and "完成" leaves it. The
			// adapter and the static flag change together before the footer animation swaps the
			// bottom bar.
			if(editView.getText().toString().equals("编辑")){
				editView.setText("完成");
				adapter.setEditRemove(true);
				isEditRemove=true;
				downAnim();
			}else{
				editView.setText("编辑");
				adapter.setEditRemove(false);
				isEditRemove=false;
				downAnim();
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 显示toast
	 * @param msg
	 */
	public void showToast(String msg) {
		ToastUtil.showToast(getActivity(), msg);
	}
	
	/**
	 * 返回错误消息
	 * @param status
	 * @return
	 */
	public String getResponMsg(int status){
		// Callers use this only for a status other than 1; any status other than 0, 1 or 2 yields
		// an empty string.
		String msg = "";
		if(status == 0){
			msg = "处理失败";
		}else if(status == 1){
			msg = "处理成功";
		}else if(status == 2){
			msg = "无效密钥";
		}
		return msg;
	}
	
	/**
	 * 包含一个一帧一帧播放的动画图片控件
	 * @param isShow
	 */
	private void showEmpty(boolean isShow){
		// cartEmptyImg's drawable must be an AnimationDrawable. The frame animation runs only
		// while the empty layout is visible.
		AnimationDrawable animationDraw=(AnimationDrawable)cartEmptyImg.getDrawable();
		if(isShow==true){
			loadErrLayout.setVisibility(View.VISIBLE);
			animationDraw.start();
		}else{
			loadErrLayout.setVisibility(View.GONE);
			animationDraw.stop();
		}
	}
	/**
	 * The single loading view is shared by every request, so whichever request finishes first
	 * hides it.
	 */
	public void showloading(boolean isShow){
		if(isShow){
			loading.setVisibility(View.VISIBLE);
		}else{
			loading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Counts down the cart's remaining validity and switches the screen to the expired state when
	 * it ends.
	 */
	private class CountDownTask extends CountDownTimerUtil{
		public CountDownTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	
		@Override
		public void onTick(long millisUntilFinished) {
			// Redrawn about every 100 ms with the remaining milliseconds formatted by TimeUtils.
			submitTimeView.setText(TimeUtils.getMescTime(millisUntilFinished));
		}
		
		@Override
		public void onFinish() {
			// isTimeOut is set before setAmount and setBottomView, so the total then covers every
			// product and the all-select control is hidden.
			isTimeOut=true;
			setAmount();
			setBottomView();
			carTimeOutView.setVisibility(View.VISIBLE);
			submitHintView.setVisibility(View.GONE);
			adapter.setTimeout(true);
			adapter.notifyDataSetChanged();
			cancel();
		}
	}
	
	/**
	 * 当编辑状态被点击时，对底部使用动画
	 */
	private void downAnim(){
		 // Slides the bottom bar down by its own height over 400 ms. When that ends the bar's
		 // content is swapped for the current mode and upAnim brings it back.
		 PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", cartFooterLayout.getHeight());
		  ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(cartFooterLayout,
		  pvhY).setDuration(400);
		  anim.start();
		  anim.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				 // The mode is read when the animation ends, so a second tap during the slide
				 // still shows the latest mode.
				 if(isEditRemove==true){
					 editStatusBottomView();
				 }else{
					 normalStatusBottomView();
				 }
				  upAnim();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
		    }
		  });
	}
	
	/**
	 * 底部收起后，再将其移回原位
	 */
	private void upAnim(){
		  // Animates translationY from the bar's height back to 0, undoing the offset left by
		  // downAnim.
		  PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY",
		  cartFooterLayout.getHeight(), 0);
		  ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(cartFooterLayout,
		  pvhY).setDuration(400);
		  anim.start();
		  anim.addListener(new AnimatorListener() {
			
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				@Override
				public void onAnimationEnd(Animator animation) {
			
				}
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
		}
	
	/**
	 * 当处于编辑阶段时，对底部信息进行相关调整
	 */
	private void editStatusBottomView(){
		// Edit mode shows select-all, turns the button into "删除" and hides the price with its
		// label.
		allSelectView.setVisibility(View.VISIBLE);
		orderView.setText("删除");
		cartPriceView.setVisibility(View.GONE);
		// Looks the label up through rootView, so this needs a view that onDestroy has not
		// released.
		View pricePrefixView=rootView.findViewById(R.id.cart_amout2Text);
		pricePrefixView.setVisibility(View.GONE);
	}
	
	/**
	 * 当处于非编辑阶段时，对底部信息进行相关调整
	 */
	private void normalStatusBottomView(){
		// Outside edit mode, select-all is hidden for an expired cart, because checkout then takes
		// every product.
		if(isTimeOut==true){
			allSelectView.setVisibility(View.GONE);
		}else{
			allSelectView.setVisibility(View.VISIBLE);
		}
		orderView.setText("去结算");
		cartPriceView.setVisibility(View.VISIBLE);
		View pricePrefixView=rootView.findViewById(R.id.cart_amout2Text);
		pricePrefixView.setVisibility(View.VISIBLE);
	}
	
	 /**
	  * Static access to the edit-mode flag for code that has no reference to this fragment.
	  */
	 public static boolean isEditRemove(){
		 return isEditRemove;
	 }
}
