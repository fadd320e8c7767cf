/*
 * Shows one group-sale page, identified by the intent extra "id", with a banner, a countdown, a
 * favorite toggle, share content and a grid of products, and lets the user add products to the
 * cart. Every server call is an inner AsyncTask that runs a request on mApplication.client in the
 * background and, on the main thread, reads the response: a null result means the call threw,
 * status 1 means success, and the JSON in getParams() is decoded with Gson. Loading is chained:
 * CommonListTask fills the header through setDetail, which then starts CommonDetailTask to fill
 * the grid. The cart badge is refreshed by setCart on each resume and after each fly-to-cart
 * animation. Adding to the cart depends on fields set earlier: productId and mLocation come from
 * the grid click, the quantity comes from the cart list cached in the application, and the
 * animation runs only after the edit succeeds.
 */
package com.obveRia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.obveRia.R;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.adapter.BrandAdapter;
import com.obveRia.common.KplusApplication;
import com.obveRia.fragment.IndexFragment;
import com.obveRia.model.ActivitiesProductInfo;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.request.AddFavRequest;
import com.obveRia.request.CancelFavRequest;
import com.obveRia.request.CartListRequest;
import com.obveRia.request.CommonDetailRequest;
import com.obveRia.request.CommonListRequest;
import com.obveRia.request.EditCartRequest;
import com.obveRia.request.TempCartRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CartListResponse;
import com.obveRia.response.CommonDetailResponse;
import com.obveRia.response.CommonListResponse;
import com.obveRia.response.EditCartResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.response.TempCartResponse;
import com.obveRia.uiController.ShareUiController;
import com.obveRia.util.ApkUtil;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.CartHelper;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.TimeHelper;
import com.obveRia.util.TimeUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.animaton.FavAnim;
import com.obveRia.util.animaton.GoCartAnim;
import com.obveRia.util.baseInterface.UIeventInterface;
import com.obveRia.util.shareUtil.CopyShare;
import com.obveRia.util.shareUtil.ShareBean;
import com.obveRia.util.shareUtil.ShareFriend;
import com.obveRia.util.shareUtil.ShareQQ;
import com.obveRia.util.shareUtil.ShareQzone;
import com.obveRia.util.shareUtil.ShareSina;
import com.obveRia.util.shareUtil.ShareWechat;
import com.obveRia.view.MyGridView;

import java.util.HashMap;
import java.util.List;

/**品牌馆*/
public class BrandActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{

	/**
	 * Shared application object that supplies the image loader, the network client, the login
	 * state, the account id, the cart token and the cached cart list that this page reads and
	 * replaces.
	 */
	public KplusApplication mApplication;
    /**
     * Read from the intent in initView, then sent in the list request and in every analytics event
     * map.
     */
    private String commonActivitiesId;//活动的id
    private ImageView shareImg,favImg;
    private TextView cartCount;
    private MyGridView brandGridView;
    private TextView titleView,gegesayView;
    private ImageView topImg;
    /**
     * Set by the grid's cart-button click before addCart runs; getCount and EditCartrTask's
     * background thread both read it, so it must be assigned first.
     */
    String productId;
    private View loading;
    /**
     * status holds the product status from the list response and drives the countdown text in
     * setDetail and handleMessage; saleId is the collect id in both favorite tasks; title stays
     * null until the list loads, so the first onResume logs a null group name.
     */
    private String status,saleId,title;
    private View brandHeader;
    private View timeLayout;
    private TextView timeView;
    private TimeHelper timeHelper;
    private Handler mHandler;
    private ImageView gegesayImg;
    private TextView cartCountView;
    private View cartIconView, loadErrLayout;
    private TextView loadAgain;
    private boolean favAnimStarted = false;
    private DisplayImageOptions options;
    /**
     * Cart owner type passed to CartHelper: "1" when logged in, "2" for a guest, matching the type
     * codes the cart requests use.
     */
    String type = "1";
    private ImageView backImg;
    private ImageView cartImg;
    private View rootView;
    private View shareLayout,shareWeixin,sharePengyouq,shareSina,shareQq,
            shareQzone,shareCopy,shareCancel;
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private View mSayLo;

	/**
	 * Overlay image that FavAnim animates with the fav_on drawable above the real favorite icon.
	 */
	private ImageView fakeFavImg;

	/**
	 * True when the product status is "3"; it picks which success toast AddFavTask shows.
	 */
	private boolean presaleStatus;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initView reads the id and finds the views that setData's task and
        // setListener use, so it must run first.
        super.onCreate(savedInstanceState);
        mApplication = KplusApplication.getInstance();
        // Clears the loader's memory cache before this image-heavy layout is inflated.
        mApplication.imgLoader.clearMemoryCache();
        setContentView(R.layout.brand);
        initView();
        setData();
        setListener();
    }

    private void initView() {
        cartIconView = findViewById(R.id.brand_cartImg);
        cartCountView = (TextView) findViewById(R.id.brand_cartCount);
        backImg = (ImageView) findViewById(R.id.brand_back);
        loadErrLayout = findViewById(R.id.indexErr_loadLayout);
        shareLayout = findViewById(R.id.shareLayout);
        shareWeixin = findViewById(R.id.share_weixin);
        sharePengyouq = findViewById(R.id.share_pengyouq);
        shareSina = findViewById(R.id.share_sina);
        shareQq = findViewById(R.id.share_qq);
        shareQzone = findViewById(R.id.share_qzone);
        shareCopy = findViewById(R.id.share_copy);
        shareCancel = findViewById(R.id.share_cancel);
        loadAgain = (TextView) findViewById(R.id.indexErr_load);
        cartImg = (ImageView) findViewById(R.id.brand_cart);
        shareImg = (ImageView) findViewById(R.id.brand_share);
        favImg = (ImageView) findViewById(R.id.brand_fav);
        fakeFavImg = (ImageView) findViewById(R.id.brand_fakeFav);
        titleView = (TextView) findViewById(R.id.brand_title);
        cartCount = (TextView) findViewById(R.id.brand_cartCount);
        brandGridView = (MyGridView) findViewById(R.id.brand_gridView);
        topImg = (ImageView) findViewById(R.id.brand_img);
        timeLayout = findViewById(R.id.brand_timeLayout);
        timeView = (TextView) findViewById(R.id.brand_time);
        gegesayImg = (ImageView) findViewById(R.id.brand_gegesayImg);
        gegesayView = (TextView) findViewById(R.id.brand_gegesay);
        mSayLo = findViewById(R.id.brand_gegesayLo);
        loading =findViewById(R.id.page_loading);

        commonActivitiesId = getIntent().getStringExtra("id");
        if(!StringUtils.isEmpty(title)){
        	titleView.setText(title);
        }
        // The Handler uses this activity as its callback, so TimeHelper's messages reach
        // handleMessage on the main thread.
        mHandler=new Handler(this);

    	// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and images are cached on
    	// disk only, never in memory.
    	options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
        .showImageOnLoading(R.drawable.touxiang2)
        .showImageForEmptyUri(R.drawable.touxiang2)
        .showImageOnFail(R.drawable.touxiang2)
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Entry point for loading the page; it is also called by the retry button and when the
     * countdown reaches zero, which reloads the status and restarts the timer.
     */
    private void setData() {
        showloading(true);
        CommonListTask commonListTask = new CommonListTask();
        commonListTask.execute();
    }

    private void setListener() {
        findViewById(R.id.brand_cartLo).setOnClickListener(this);
        backImg.setOnClickListener(this);
        loadAgain.setOnClickListener(this);
        cartImg.setOnClickListener(this);
        favImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        // Opens product detail with request code 0, so onActivityResult can forward that screen's
        // result code.
        brandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivitiesProductInfo item = (ActivitiesProductInfo) parent.getAdapter().getItem(position);
                if (item != null){
                    Intent intent = new Intent(mApplication,ProductDetailActivity.class);
                    intent.putExtra("id", item.getProductId());
                    intent.putExtra("type", item.getProductType());
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Forwards result code 1 to this page's caller, which is the same signal CancelFavTask
    	// sets here; other result codes are ignored.
    	if(resultCode == 1) {
    		setResult(1);
    	}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brand_back:
                finish();
                break;
            case R.id.brand_share:
                // ShareUiController is given the page's root view to build and show the share
                // panel over it.
                View brandView = findViewById(R.id.brandView);
                UIeventInterface shareUI = new ShareUiController(this,brandView);
                shareUI.updateUI();
                break;
            case R.id.brand_fav:
				// Favorites need an account id, so guests only get a toast.
				if (!mApplication.isLogin()) {
					ToastUtil.showToast(this, "请先登录才能收藏哦");
				}else{
	                // The tag is "0" or "1" only after setDetail or a favorite task has set it.
	                // Before the list loads, neither branch runs, but the home page refresh is
	                // still requested.
	                if ("0".equals(favImg.getTag())) {
	                    addFav();
	                } else if ("1".equals(favImg.getTag())) {
	                    cancelFav();
	                }
	                IndexFragment.refreshHomePage();
				}
                break;
            // Opens the main tab screen on its cart tab and closes this page.
            case R.id.brand_cartLo:
                Intent intent = new Intent(this,TabMainActivity.class);
                intent.putExtra("tab", TabMainActivityConfig.CART_TAG);
                startActivity(intent);
                finish();
                break;
            // The tag on the item's cart button holds its grid position as a string; for example,
            // "3" selects the fourth adapter item.
            case R.id.brandItem_cart:
                int pos= Integer.parseInt((String) v.getTag());
                ActivitiesProductInfo info = (ActivitiesProductInfo) brandGridView.getAdapter().getItem(pos);
                productId = info.getProductId();
                // The moving image is looked up once and reused for every add-to-cart animation.
                if (mMoveImg == null){
                	mMoveImg = (ImageView) findViewById(R.id.brand_translateImg);
                }
                mApplication.imgLoader.displayImage(info.getImage(),
                        mMoveImg, BitmapUtil.getBitmapConfig());
                ((View) v.getParent()).getLocationInWindow(mLocation);
                String productUrl;
                // A product type of "1" picks the item link pattern; any other type picks the
                // mitem pattern. The link is used only in the analytics map.
                if(info.getProductType().equals("1")){
                    productUrl = "http://m.shop.example/item-"+productId+".htm";
                }else{
                    productUrl = "http://m.shop.example/mitem-"+productId+".htm";
                }
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("goodsId", productId);
                map.put("goodsLink", productUrl);
                map.put("goodsName", info.getName());
                map.put("groupId", commonActivitiesId);
                map.put("groupName",title);
                MobclickAgent.onEvent(this, "GroupSell_addToCart",map);
                addCart();
                break;
            case R.id.indexErr_load:
                setData();
                break;
            default:
                break;
        }
    }

    public static void copy(String content, Context context) {

    }

    /**收藏*/
    private void addFav() {
        AddFavTask addFavTask = new AddFavTask();
        addFavTask.execute();
    }

    /**取消收藏*/
    private void cancelFav() {
        CancelFavTask cancelFavTask = new CancelFavTask();
        cancelFavTask.execute();
    }

    /**
     * With a cached cart list, this sends an edit request whose count is the product's new total
     * quantity. Without one, CartHelper loads cart data for the owner type, and this method sends
     * no edit request in that branch.
     */
    public void addCart() {
		if (mApplication.getCartList() != null) {
			EditCartrTask addCartTask = new EditCartrTask(getCount());
			addCartTask.execute();
		} else {
			type = "2";
			if (mApplication.isLogin()) {
				type = "1";
			} else {
				type = "2";
			}
			CartHelper cartHelper = new CartHelper(this,type);
			cartHelper.getCartData();
		}
	}

	/**
	 * Computes the absolute quantity to send, not an increment. For example, a cart entry for this
	 * product with count "2" gives 3, and a product not in the cart gives 1. If the product
	 * appears more than once, the last matching entry wins. A non-numeric count makes
	 * Integer.valueOf throw.
	 */
	private int getCount() {
		int count = 1;
		if (mApplication.getCartList() !=null && mApplication.getCartList().size()>=1 ){
			for(OrderProductInfo opi: mApplication.getCartList()){
				// 购物车中已有
				if (opi.getProductId().equals(productId)){
					int num = Integer.valueOf(opi.getCount());
					count = num + 1;
				}
			}
		}
		return count;
	}

    /**
     * Shows the loading view again, because CommonListTask hid it just before calling setDetail.
     */
    public void getCommonDetail(List<String> productIdList) {
        showloading(true);
        CommonDetailTask commonDetailTask = new CommonDetailTask(productIdList);
        commonDetailTask.execute();
    }

    /**
     * Builds a fresh adapter on each call and gives it this activity, replacing any earlier grid
     * contents.
     */
    public void setAdapter(List<ActivitiesProductInfo> productDetailList) {
        BrandAdapter adapter = new BrandAdapter(productDetailList,this);
        brandGridView.setAdapter(adapter);
    }

    /**
     * A guest without a cart token must first obtain a temporary token, because CartListTask sends
     * that token as the guest's id; everyone else fetches the list directly.
     */
    private void setCart(){
        if (!mApplication.isLogin() && StringUtils.isEmpty(mApplication.getCartToekn())){
            getTempCart();
        }else{
            getCartList();
        }
    }

    /**
     * Requests a temporary guest cart token keyed by the device's unique id; on success it stores
     * the token and chains to getCartList.
     */
    class TempCartTask extends AsyncTask<Void, Void, BaseResponse> {
        @Override
        protected BaseResponse doInBackground(Void... params) {
            TempCartRequest request = new TempCartRequest();
            String deviceId = ApkUtil.getUniqueID(BrandActivity.this);
            request.setImei(deviceId);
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
            // A null result means client.execute threw and the exception was only printed.
            if (result == null) {
                showToast("亲，您的网络不给力哦~");
            } else {
                // Any status other than 1 is a transport-level failure, and its message comes from
                // getResponMsg.
                if (result.getStatus() != 1) {
                    showToast(getResponMsg(result.getStatus()));
                } else {
                    Gson gson = new Gson();
                    TempCartResponse response = gson.fromJson(result.getParams(), TempCartResponse.class);
                    if (ResponseUtils.isOk(response, BrandActivity.this)) {
                        // The token must be stored before getCartList, because CartListTask reads
                        // it from the application as the guest id.
                        mApplication.setCartToekn(response.getCartToekn());
                        getCartList();
                    }
                }
			}
		}
	}

	private void getTempCart() {
		TempCartTask tempCartTask = new TempCartTask();
		tempCartTask.execute();
	}


    private void getCartList() {
        CartListTask cartListTask = new CartListTask();
        cartListTask.execute();
    }

    /**
     * Fetches the cart with type "1" and the account id when logged in, or type "2" and the cart
     * token for a guest.
     */
    class CartListTask extends AsyncTask<Void, Void, BaseResponse> {
        @Override
        protected BaseResponse doInBackground(Void... params) {
            CartListRequest request = new CartListRequest();
            if (mApplication.isLogin()){
                request.setType("1");
                request.setId(mApplication.getAccountId());
            }else{
                request.setType("2");
                request.setId(mApplication.getCartToekn());
            }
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
            if (result == null) {
                showToast("亲，您的网络不给力哦~");
            } else {
                if (result.getStatus() != 1) {
                    showToast(getResponMsg(result.getStatus()));
                } else {
                    Gson gson = new Gson();
                    CartListResponse response = gson.fromJson(result.getParams(), CartListResponse.class);
                    if (!ResponseUtils.isOk(response, BrandActivity.this)) {
                        showToast(response.getErrorCode() + "");
                    } else {
                        List<OrderProductInfo> cartProductList = response.getProductList();
                        // The cached list is what addCart checks and getCount scans, so the next
                        // add uses quantities from this response.
                        mApplication.setCartList(cartProductList);
                        // The badge shows the total quantity, not the number of lines; at zero it
                        // is hidden.
                        int amount = getCartAmount(cartProductList);
                        if(amount > 0){
                        	cartCountView.setVisibility(View.VISIBLE);
                        	cartCountView.setText(amount + "");
                        }else{
                            cartCountView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums the parsed counts; for example, entries with counts "2" and "3" give 5, and an empty
     * list gives 0.
     */
    public int getCartAmount(List<OrderProductInfo> list) {
        int countSize = 0;
        for(OrderProductInfo osi : list) {
            int count = Integer.valueOf(osi.getCount());
            countSize = countSize + count;
        }
        return countSize;
    }

    @Override
    public boolean handleMessage(Message msg){
        switch (msg.what){
            case 1:
                long timeCount =(Long) msg.obj;
                if (timeCount>0) {
                    if (status.equals("1") || status.equals("2")) {
                        timeView.setText("剩"+TimeUtils.getDataTime2(timeCount));
                    } else if (status.equals("3")) {
                        timeView.setText(TimeUtils.getDataTime2(timeCount) +"后开抢");
                    }
                } else {
                    timeHelper.cancel();
                    setData();
                }
                break;
        }
        // Returns true for every message, so the Handler does no further handling of its own.
        return true;
    }

    @Override
    public void showloading(boolean show){
        if (show){
            loading.setVisibility(View.VISIBLE);
        }else{
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the sale header and product id list; a guest is sent account id "0".
     */
    class CommonListTask extends AsyncTask<Void, Void, BaseResponse> {
        @Override
        protected BaseResponse doInBackground(Void... params) {
            CommonListRequest request = new CommonListRequest();
            request.setCommonActivitiesId(commonActivitiesId);
            if(mApplication.isLogin()){
                request.setAccountId(mApplication.getAccountId());
            }else{
                request.setAccountId("0");
            }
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
            // Hides the spinner even on success; setDetail shows it again when it starts the
            // detail request.
            showloading(false);
            if (result == null) {
                // A null result shows the retry layout, whose button calls setData again.
                loadErrLayout.setVisibility(View.VISIBLE);
            } else {
                loadErrLayout.setVisibility(View.GONE);
                System.out.println("commonList------"+result.getBody());
                if (result.getStatus() != 1) {
                    showToast(getResponMsg(result.getStatus()));
                } else {
                    Gson gson = new Gson();
                    CommonListResponse response = gson.fromJson(result.getParams(), CommonListResponse.class);
                    // Computed from the product status before the isOk check, so it holds the
                    // latest response's value.
                    presaleStatus = "3".equals(response.getProductStatus());
                    if (ResponseUtils.isOk(response, BrandActivity.this)) {
                        setDetail(response);
                    }
                }
			}
		}

		/**
		 * Fills the header from the list response, restarts the countdown, sets the favorite
		 * state, stores the share content and finally requests the product details.
		 */
		private void setDetail(CommonListResponse response) {
			DisplayImageOptions option =  BitmapUtil.getBitmapConfig();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

			int screenWidth = dm.widthPixels;
			// Scales the banner to a 640:306 ratio of the screen width; for example, 1080 px wide
			// gives 1080 × 306 / 640 = 516 px high after integer division.
			int height = screenWidth * 306 / 640;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, height);
            topImg.setLayoutParams(lp);
			// The say section is revealed once the banner load completes, fails or is cancelled,
			// so it does not appear before the banner.
			mApplication.imgLoader.displayImage(response.getBannerImage(), topImg, option,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					mSayLo.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					mSayLo.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					mSayLo.setVisibility(View.VISIBLE);
				}
			});
			status = response.getProductStatus();
			saleId = response.getSaleId();
			title = response.getName();
            titleView.setText(response.getName());
			if (status.equals("1") || status.equals("2")) {
				timeLayout.setVisibility(View.VISIBLE);
				// The server gives seconds, so multiplying by 1000 gives the milliseconds the
				// formatter takes; for example, "90" becomes 90000.
				timeView.setText("剩"+TimeUtils.getDataTime2(Long.valueOf(response.getSecond())*1000));
			} else if (status.equals("3")) {
				timeLayout.setVisibility(View.VISIBLE);
				timeView.setText(TimeUtils.getDataTime2(Long.valueOf(response.getSecond())*1000) +"后开抢");
			} else  {
				timeLayout.setVisibility(View.GONE);
			}
			// Only status "4" leaves the favorite icon's visibility as it was; every other status
			// makes it visible.
			if (!status.equals("4")) {
				favImg.setVisibility(View.VISIBLE);
			}

			// Cancels any earlier timer first, so only one timer sends ticks after a reload.
			if(timeHelper != null){
				timeHelper.cancel();
			}
			// The timer is started only when a seconds value is present; it posts its ticks to
			// handleMessage through mHandler.
			if(!StringUtils.isEmpty(response.getSecond())){
				timeHelper = new TimeHelper(mHandler,Long.valueOf(response.getSecond())*1000);
				timeHelper.showTime();
			}
			mApplication.imgLoader.displayImage(response.getGegeImage(), gegesayImg,
					BitmapUtil.getBitmapConfig(R.drawable.default_picture, false));
			// %1$s is replaced by the say text, which follows a colored prefix, and the result is
			// rendered as HTML.
			String sayFormat = "<font color='#FF3300'>可可说：</font>%1$s";
					String sayHtml = String.format(sayFormat, response.getGegeSay());
			gegesayView.setText(Html.fromHtml(sayHtml));
			mSayLo.setBackgroundColor(0xFFFFFFFF);
			// "0" shows the off icon and tag "0"; any other value is treated as collected and gets
			// tag "1".
			if (response.getIsCollect().equals("0")) {
				favImg.setImageDrawable(mApplication.getResources().getDrawable(R.drawable.fav_off));
				favImg.setTag("0");
			} else {
				favImg.setImageDrawable(mApplication.getResources().getDrawable(R.drawable.fav_on));
				favImg.setTag("1");
			}
			setShareContent(response);
			getCommonDetail(response.getProductIdList());
		}
	}

    class CommonDetailTask extends AsyncTask<Void, Void, BaseResponse> {
        private List<String> productIdList;

        public CommonDetailTask(List<String> productIdList){
            this.productIdList = productIdList;
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            CommonDetailRequest request = new CommonDetailRequest();
            request.setProductIdList(productIdList);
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
            showloading(false);
            if (result == null) {
                loadErrLayout.setVisibility(View.VISIBLE);
            } else {
                loadErrLayout.setVisibility(View.GONE);
                System.out.println("commonDetail------"+result.getBody());
                if (result.getStatus() != 1) {
                    showToast(getResponMsg(result.getStatus()));
                } else {
                    Gson gson = new Gson();
                    CommonDetailResponse response = gson.fromJson(result.getParams(), CommonDetailResponse.class);
                    if (ResponseUtils.isOk(response, BrandActivity.this)) {
                        setAdapter(response.getProductDetailList());
                    }
                }
            }
        }
    }

    /**
     * Stores one share bean per channel through static setters, so the last page that loaded sets
     * what every channel shares. Friend and WeChat get the prefixed title, QQ and Qzone the bare
     * share title, and Sina the prefixed title with the link appended. Copy reuses the QQ bean.
     */
    public void setShareContent(CommonListResponse response){
        //分享的url
        String shareUrl = response.getShareLink();
        List<String> shareImageList = response.getShareImages();
        //标题
        String titleHint = "在可可家发现一堆好吃的："+response.getShareTitle();
        //内容
        String content = response.getShareDesc();

        //跟着分享参数设置内容，包括标题，内容，链接以及预览图
        ShareBean friendBean = new ShareBean(titleHint, shareUrl, content, shareImageList);
        ShareFriend.setShareBean(friendBean);
        ShareBean wechatBean = new ShareBean(titleHint, shareUrl, content, shareImageList);
        ShareWechat.setShareBean(wechatBean);
        titleHint = response.getShareTitle();
        ShareBean qqBean = new ShareBean(titleHint, shareUrl, content, shareImageList);
        ShareQQ.setShareBean(qqBean);
        ShareBean qzoneBean = new ShareBean(titleHint, shareUrl, content, shareImageList);
        ShareQzone.setShareBean(qzoneBean);
        titleHint = "在可可家发现一堆好吃的：" + response.getShareTitle() +"," + response.getShareLink();
        ShareBean sinaBean = new ShareBean(titleHint, shareUrl, content, shareImageList);
        ShareSina.setShareBean(sinaBean);
        CopyShare.setShareBean(qqBean);
    }

    /**
     * Reports the outcome of a share: status code 200 counts as success, and any other code is
     * shown in the failure toast.
     */
    SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
            if (stCode == 200) {
                ToastUtil.showToast(BrandActivity.this, "分享成功");
            } else {
                ToastUtil.showToast(BrandActivity.this, "分享失败 : error code : " + stCode);
            }
        }
    };


    /**
     * Adds the sale to favorites with type "1" and saleId as the collect id.
     */
    class AddFavTask extends AsyncTask<Void, Void, BaseResponse> {
        @Override
        protected BaseResponse doInBackground(Void... params) {
            AddFavRequest request = new AddFavRequest();
            request.setAccountId(mApplication.getAccountId());
            request.setType("1");
            request.setCollectId(saleId);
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
            if (result == null) {
                showToast("亲，您的网络不给力哦~");
            } else {
                if (result.getStatus() != 1) {
                    showToast(getResponMsg(result.getStatus()));
                } else {
                    Gson gson = new Gson();
                    ModelResponse response = gson.fromJson(result.getParams(), ModelResponse.class);
                    if (ResponseUtils.isOk(response, BrandActivity.this)) {
                    	// Plays the animation toward the fav_on icon and shows the success toast
                    	// when the animation ends.
                    	new FavAnim(BrandActivity.this, favImg, fakeFavImg, R.drawable.fav_on).startAnim(new FavAnim.Callback() {
							@Override
							public void end() {
								if (presaleStatus) {
									ToastUtil.showToast(BrandActivity.this, R.string.collectSuccess);
								} else {
									ToastUtil.showToast(BrandActivity.this, "收藏成功");
								}
								favAnimStarted = false;
							}
						});
						// The tag changes right away, before the animation ends, so a second tap
						// during the animation already runs cancelFav.
						favImg.setTag("1");
                    } else {
                        showToast("收藏失败");
                    }
                }
            }
        }
    }

    /**
     * Removes the sale from favorites with the same type and collect id as AddFavTask, plus the
     * relating flag "1".
     */
    class CancelFavTask extends AsyncTask<Void, Void, BaseResponse> {
        @Override
        protected BaseResponse doInBackground(Void... params) {
            CancelFavRequest request = new CancelFavRequest();
            request.setAccountId(mApplication.getAccountId());
            request.setType("1");
            request.setCollectId(saleId);
            request.setIsRelating("1");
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
            if (result == null) {
                showToast("亲，您的网络不给力哦~");
            } else {
                if (result.getStatus() != 1) {
                    showToast(getResponMsg(result.getStatus()));
                } else {
                    Gson gson = new Gson();
                    ModelResponse response = gson.fromJson(result.getParams(), ModelResponse.class);
                    if (ResponseUtils.isOk(response, BrandActivity.this)) {
                        showToast("取消收藏成功");
                        favImg.setImageDrawable(mApplication.getResources().getDrawable(R.drawable.fav_off));
                        favImg.setTag("0");
                        // Marks the result so the caller can tell a favorite was removed;
                        // onActivityResult forwards the same code from product detail.
                        setResult(1);
                    }
                }
            }
        }
    }

    /**
     * Sets the cart quantity of productId to count, which getCount already computed as a total,
     * using the same owner type and id rules as CartListTask.
     */
    class EditCartrTask extends AsyncTask<Void, Void, BaseResponse> {
        private int count;

        public EditCartrTask(int count){
            this.count = count;
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            EditCartRequest request = new EditCartRequest();
            if (mApplication.isLogin()){
                request.setType("1");
                request.setId(mApplication.getAccountId());
            }else{
                request.setType("2");
                request.setId(mApplication.getCartToekn());
            }
            request.setProductId(productId);
            request.setCount(count + "");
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
            if (result == null) {
                showToast("亲，您的网络不给力哦~");
            } else {
                if (result.getStatus() != 1) {
                    showToast(getResponMsg(result.getStatus()));
                } else {
                    Gson gson = new Gson();
                    EditCartResponse response = gson.fromJson(result.getParams(), EditCartResponse.class);
                    // A server error message is preferred; when it is empty, the error code is
                    // mapped to text by ErrMsgUtil.
                    if (!ResponseUtils.isOk(response, BrandActivity.this)) {
                        String errorMessage = response.getErrorMessage();
                        if (StringUtils.isEmpty(errorMessage)) {
                            showToast(ErrMsgUtil.getEditCartErr(response.getErrorCode()));
                        } else {
                            showToast(errorMessage);
                        }
                    }else{
                    	// The badge is not refreshed here; moveToCart refreshes it when its
                    	// animation ends.
                    	moveToCart(mMoveImg);
                    }
                }
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        /***************************umeng*******************************************/
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("groupId", commonActivitiesId);
        map.put("groupName",title);
        MobclickAgent.onEvent(this,"GroupSellPage",map);
        setCart();
        MobclickAgent.onPageStart("Brand");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("Brand");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        if(timeHelper != null){
            timeHelper.cancel();
            timeHelper =null;
        }
        setContentView(R.layout.view_null);
    }

    private ImageView mMoveImg;
    /**
     * Guards moveToCart, so a second add during a running animation gets no animation and no badge
     * refresh from it.
     */
    private boolean mAnimStarted = false;
    /**
     * Filled by getLocationInWindow on each cart click and shifted by the status bar offset in
     * moveToCart.
     */
    private int[] mLocation = new int[2];// 在屏幕中的位置
    /**
     * Converts dp to pixels at the screen density; for example, 10 dp at density 3 gives 30 px.
     */
    private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Flies the image along three points from the item cell to the cart icon, with both ends
	 * measured in the window and then moved up by the visible frame's top. For example, a cell at
	 * (100, 500) with top 60 at density 2 gives start (120, 566) and apex (210, 470); a cart icon
	 * at (900, 160) gives end (890, 100).
	 */
	private void moveToCart(View v) {
		if (!mAnimStarted){
			mAnimStarted = true;
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// Changes mLocation in place; this is safe to repeat only because each cart click
			// overwrites it before this method runs.
			mLocation[1] -= frame.top;
			int[] end = new int[2];
			cartIconView.getLocationInWindow(end);
			end[1] -= frame.top;

			PointF startPoint = new PointF(mLocation[0]+dp2px(10),mLocation[1]+dp2px(63));

			PointF topPoint = new PointF(mLocation[0]+dp2px(55),mLocation[1]+dp2px(15));

			PointF endPoint = new PointF(end[0]-dp2px(5),end[1]);
			PointF[] points={startPoint,topPoint,endPoint};
			new GoCartAnim(BrandActivity.this, v, points).startAnim(new GoCartAnim.AnimEndCallback() {
				@Override
				public void animEnd() {
					// Reloads the cart after the animation so the badge shows the new total, then
					// clears the guard for the next add.
					setCart();
					mAnimStarted = false;
				}
			});
		}
	}
}
