/*
 * Shows one product's page, built from several server calls that each run in an AsyncTask subclass
 * and update views in onPostExecute. ProductBaseTask loads the base record, which setProductBase
 * spreads over the image pager, title, prices, group-buy panel, hints, summary and the footer
 * button state. Pulling up swaps the scroll view for a detail list that ProductDetailTask fills
 * once, and a tab switches to paged comments from ProductCommentTask. The tasks share state
 * through fields such as status, mGrpStatus, mPage, mHadDialog and the cart list held by
 * mApplication. mHandler receives sale-countdown ticks from a Timer, cart-expiry ticks and
 * group-buy messages, while pullHandler defers refresh and load-more. onResume refreshes the cart
 * badge each time, and recycle in onDestroy cancels timers and nulls views, which late task
 * results check before touching the UI.
 */
package com.obveRia.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.obveRia.R;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.adapter.DetailListAdapter;
import com.obveRia.adapter.Images2Adapter;
import com.obveRia.adapter.IndexViewPagerAdapter;
import com.obveRia.adapter.ProductCommAdapter;
import com.obveRia.adapter.TipListAdapter;
import com.obveRia.fragment.IndexFragment;
import com.obveRia.groupon.GoGrouponDialog;
import com.obveRia.groupon.NewGrouponDialog;
import com.obveRia.groupon.OrgGrouponDialog;
import com.obveRia.model.CommentsInfo;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.model.ProductDetailInfo;
import com.obveRia.model.ProductSummaryInfo;
import com.obveRia.model.TipInfo;
import com.obveRia.request.AddFavRequest;
import com.obveRia.request.AddGroupRequest;
import com.obveRia.request.CancelFavRequest;
import com.obveRia.request.CartListRequest;
import com.obveRia.request.EditCartRequest;
import com.obveRia.request.GroupInfoRequest;
import com.obveRia.request.JoinGroupRequest;
import com.obveRia.request.ProductBaseRequest;
import com.obveRia.request.ProductCommentRequest;
import com.obveRia.request.ProductDetailRequest;
import com.obveRia.request.TempCartRequest;
import com.obveRia.response.AddGroupResponse;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CartListResponse;
import com.obveRia.response.EditCartResponse;
import com.obveRia.response.GroupInfoResponse;
import com.obveRia.response.JoinGroupResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.response.ProductBaseResponse;
import com.obveRia.response.ProductCommentResponse;
import com.obveRia.response.ProductDetailResponse;
import com.obveRia.response.TempCartResponse;
import com.obveRia.uiController.ShareUiController;
import com.obveRia.util.ApkUtil;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.CartHelper;
import com.obveRia.util.CountDownTimerUtil;
import com.obveRia.util.ErrMsgUtil;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.MathUtil;
import com.obveRia.util.PhoneUtil;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ScreenUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.TimeHelper;
import com.obveRia.util.TimeUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.Verifier;
import com.obveRia.util.ViewUtil;
import com.obveRia.util.animaton.FavAnim;
import com.obveRia.util.animaton.GoCartAnim;
import com.obveRia.util.baseInterface.UIeventInterface;
import com.obveRia.util.chatUtil.ChatManager;
import com.obveRia.util.shareUtil.CopyShare;
import com.obveRia.util.shareUtil.ShareBean;
import com.obveRia.util.shareUtil.ShareFriend;
import com.obveRia.util.shareUtil.ShareQQ;
import com.obveRia.util.shareUtil.ShareQzone;
import com.obveRia.util.shareUtil.ShareSina;
import com.obveRia.util.shareUtil.ShareWechat;
import com.obveRia.view.ChildViewPager;
import com.obveRia.view.PullToRefreshView;
import com.obveRia.view.pagelistview.PagingListView;
import com.obveRia.view.pullableview.PullToRefreshLayout;
import com.obveRia.view.viewflow.GuideListenerNoTitle;
import com.obveRia.view.viewflow.ViewFlow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The single activity object is the click listener for every view wired in the init methods, the
 * Handler.Callback behind mHandler, the header and footer refresh listener of mPullToRefreshView,
 * and a dialog dismiss listener whose onDismiss reopens the way for another group-buy dialog.
 */
@SuppressLint("NewApi")
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, DialogInterface.OnDismissListener{

	/**
	 * These are the what codes that handleMessage switches on. TIME_MSG carries the remaining sale
	 * countdown in milliseconds as a Long. GO_GROUPON_MSG triggers clickCart with isGoGroupon set.
	 * JOIN_GROUPON_MSG carries a group code in obj. VIEWPAGER_TIME_MSG carries a pager index as an
	 * Integer.
	 */
	public static final int TIME_MSG = 10;
	public static final int GO_GROUPON_MSG = 11;
	public static final int JOIN_GROUPON_MSG = 12;
	public static final int VIEWPAGER_TIME_MSG = 20;
	/**
	 * Page size sent with every comment request. A page that returns fewer rows than this is taken
	 * as the last one: 20 rows keeps mHasMore true, and 13 rows sets it false.
	 */
	private static final int PAGE_COUNT = 20;

	private ViewFlow viewFlow;
	private ViewGroup dotParent;
	private ChildViewPager myViewPager;
	private ViewGroup pageIndicator;
	private List<View> myViewList;
	private int imgWidth;
	private TextView timeView;
	private View timeLayout;

	private TextView salePrice;
	private TextView initialPrice;

	private TextView sellCountView;
	private TextView stockView;
	private LinearLayout msgLayout;
	private ImageView gegeSayImg;
	private TextView gegeSayView;
	private DisplayImageOptions gegesayOptions;
	private TextView peopleFor;
	private TextView foodMethod;
	private TextView useMethod;
	private TextView manufacturerDate;
	private TextView tip;
	private TextView brand;
	private TextView grpDisc;
	private TextView grpTip;
	private View tipLayout;
	private View brandLayout;
	private View specificationLayout;
	private TextView specification;
	private View placeOfOriginLayout;
	private TextView placeOfOrigin;
	private View storageMethodLayout;
	private TextView storageMethod;
	private View durabilityPeriodLayout;
	private TextView durabilityPeriod;
	private View peopleForLayout;
	private View foodMethodLayout;
	private View useMethodLayout;
	private View manufacturerDateLayout;
	private TextView cartValidTimeView;
	private TextView cartCountView;
	private TextView cartCount;
	private TextView cartTv;

	private TextView cartTextView;
	private ImageView cartIconView;
	private View cartLayout;
	private ImageView cartTimeIconView;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView detailListView;
	private PullToRefreshView mPullToRefreshView;
	private PagingListView commListView;
	private TextView productNameView;
	private ImageView choiceImg;
	private ScrollView myScrollView;
	private ImageView backImg;
	private ImageView favImg;
	private ImageView shareImg;
	private ImageView cartImg;
	private TextView mCommImg;
	private TextView mCommAll;
	private View mEmptyView;
	private TextView mCommRate;
	private View mCommHeader;
	private ImageView fakeFavImg;
	private ListView tipListView;
	private View tipLine;
	private DetailListAdapter detailAdapter;
	private View mGrpArrowLo;
	private View loadErrLayout;
	private TextView loadAgain;
	private View loading;
	private ImageView mMoveImg;
	private TextView mBarComm;
	private TextView mBarProd;
	private LinearLayout mTopTabLo;
	private View loadmoreView;
	private View mBarProdLine;
	private View mBarCommLine;
	private Button mGrpArrow;
	private Button mGrpRedBtn;
	private Button mGrpGreenBtn;
	private View mGrpList;
	private View mGrpV;
	private TextView mGrpTv2;
	private TextView mGrpTitle;
	/**
	 * Holds the cart request kind: "1" for a logged-in account, "2" for a guest cart token.
	 * EditCartrTask and CartListTask write it from doInBackground, and addCart picks the same
	 * values into a local of the same name.
	 */
	private String type = "1";
	/**
	 * Set when a cart add is started by GO_GROUPON_MSG. Every outcome of that add, whether limit
	 * reached, network failure, error status or success, sets it back to false.
	 */
	private boolean isGoGroupon=false;

	/**
	 * Used only in onActivityResult, where it looks up the single-sign-on handler for a returning
	 * share login.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private String productUrl;

	private String productId;
	private String productType;
	private String productName;
	/**
	 * Per-order purchase limit parsed from the base response. addCart refuses once the would-be
	 * cart quantity for this product goes above it.
	 */
	private int restriction;

	/**
	 * task, timer and count drive the sale countdown. countDownTime schedules task on timer every
	 * second. Each tick posts count and then lowers it by 1000, and handleMessage stops both once
	 * the posted value reaches zero.
	 */
	private CountDownTask task;
	private Timer timer;
	/**
	 * Written on the UI thread by computeCountDownTime and on the Timer thread by
	 * CountDownTask.run. volatile makes each write visible across the two threads.
	 */
	private volatile Long count;

	private TimerTask timeTask;
	/**
	 * Cart-expiry countdown built in CartListTask around mHandler. It is cancelled and replaced
	 * whenever a new cart list arrives, cancelled when handleMessage sees the cart time run out,
	 * and cancelled in recycle.
	 */
	private TimeHelper timeHelper;
	private Handler mHandler;
	/**
	 * Product status string from the base response. It picks the footer label and the click action
	 * in clickCart and onClick: "1" adds to cart, "2" only toasts, "3" favourites instead of
	 * adding, and "4" greys the footer out.
	 */
	private String status;

	private String mFirstImg;
	private int currentItem = -1;
	private View initalPriceView;
	private String mGrpCount;
	/**
	 * Group-buy state for this user. It comes from setGroupon and is overwritten by GroupInfoTask
	 * and AddGroupTask. doGroupon branches on it: "1" starts a new group, while "2" and "3" fetch
	 * the existing group.
	 */
	private String mGrpStatus;
	private String mGrpPrice;
	/**
	 * Guards against stacking group-buy dialogs. It is set just before a dialog is shown, skips
	 * later show attempts while set, and is cleared in onDismiss.
	 */
	private boolean mHadDialog = false;
	/**
	 * False until ProductDetailTask succeeds. After that, pulling up or tapping the detail bar
	 * only switches panes and no longer reloads the detail list.
	 */
	private boolean isMoreDetail = false;
	private String mCode;
	/**
	 * Next comment page to request. It is reset to 1 when the filter or tab changes and raised by
	 * one after each successful page in setCommAdapter.
	 */
	private int mPage = 1;
	/**
	 * Comment filter sent to the server. "1" matches the all-comments header tab, which initCommUI
	 * selects by default, and "2" the image-comments tab.
	 */
	private String mDispType = "1";
	/**
	 * False once a comment page returns fewer than PAGE_COUNT rows. The paging listener then
	 * finishes loading without a request.
	 */
	private boolean mHasMore = true;
	/**
	 * Image-comment count from the first comment page, kept as a string. A null, empty or "0"
	 * value makes the image tab only show a toast.
	 */
	private String mCommImgCnt;
	/**
	 * Blocks a second fly-to-cart animation while one runs. The animation end callback clears it
	 * after refreshing the cart.
	 */
	private boolean mAnimStarted = false;
	private View groupSpaceView;
	/**
	 * Set when AddFavTask starts and cleared when its success animation ends. Until then both
	 * addFav and cancelFav ignore taps.
	 */
	private boolean favAnimStarted = false;
	private PullToRefreshLayout.OnRefreshListener pullListener;
	/**
	 * Ordinary low price from the base response. It is kept so that GroupInfoTask can compute the
	 * group saving after setGroupon has returned.
	 */
	private String mLowPrice;
	/**
	 * True when the product status is "3". It chooses which success toast AddFavTask shows.
	 */
	private boolean presaleStatus;

	/**
	 * Handler that defers work from PullViewListener. arg1 refreshBasicProductTag reloads the base
	 * product, and loadMoreTag with the layout in obj goes to loadMoreHandle.
	 */
	private Handler pullHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int type = msg.arg1;
			switch (type) {
			case refreshBasicProductTag:
				requestBasicProduct();
				break;

			case loadMoreTag:
				loadMoreHandle(msg);
				break;
			}
		}


	};
	/**
	 * These instance fields can serve as case labels because they are final ints with constant
	 * initializers, which makes them compile-time constants.
	 */
	private final int refreshBasicProductTag = 1;
	private final int loadMoreTag = 2;

	/**
	 * The order matters. Intent data must be read before initView and the first request, because
	 * productType and productId feed both. mHandler must exist before any countdown starts. The
	 * views must be bound before requestBasicProduct, whose result writes into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops decoded bitmaps held in memory by the shared image loader before this image-heavy
		// page inflates its layout.
		mApplication.imgLoader.clearMemoryCache();
		setContentView(R.layout.product_detail);
		mHandler = new Handler(this);
		getIntentData();
		initView();
		initBitmapOption();
		requestBasicProduct();
		setChatConfig();
	}

	/**
	 * Reads the product id, type and optional group code from the Intent. A missing type falls
	 * back to "1", which later enables the sale countdown and the type-"1" link pattern.
	 */
	private void getIntentData() {
		productId = getIntent().getStringExtra("id");
		productType = getIntent().getStringExtra("type");
		mCode = getIntent().getStringExtra("code");
		if (productType == null) {
			productType = "1";
		}
	}

	/**
	 * Each init method binds one region of product_detail and wires its listeners. All of them
	 * must run before any task result arrives.
	 */
	private void initView() {
		this.initTitleUI();
		this.initBasicProductUI();
		this.initDetailProductUI();
		this.initCommUI();
		this.initCartUI();
		this.initErrorUI();
		this.initLoadingUI();
		this.initGroupon();
		this.initTab();
	}

	private void initTab() {
		mBarProd = (TextView) findViewById(R.id.prodView);
		mBarComm = (TextView) findViewById(R.id.commView);
		mBarProdLine = findViewById(R.id.prodRedLineView);
		mBarCommLine = findViewById(R.id.commRedLineView);
		findViewById(R.id.prodLayoutView).setOnClickListener(this);
		findViewById(R.id.commLayoutView).setOnClickListener(this);
		mTopTabLo = (LinearLayout) findViewById(R.id.productDetail_topTab);
	}

	/**
	 * Builds the product page link from productId, using a different path for type "1" than for
	 * other types. The link is passed to the chat setup and later goes into every analytics event
	 * map.
	 */
	private void setChatConfig() {
		boolean isSpecialSaleType=productType.equals("1");
		if (isSpecialSaleType) {
			productUrl = "http://m.shop.example/item-" + productId + ".htm";
		} else {
			productUrl = "http://m.shop.example/mitem-" + productId + ".htm";
		}
		String currPage="商品详情";
		setChatProductMsg(currPage, productUrl);
	}

	/**
	 * mGrpArrowLo and mGrpV are bound to the same view id. The first takes the toggle click and
	 * the second is shown or hidden by setGroupon.
	 */
	private void initGroupon() {
		mGrpTitle = (TextView) findViewById(R.id.productDetail_groupon_title);
		mGrpArrow = (Button) findViewById(R.id.productDetail_groupon_arrow);
		mGrpArrowLo = findViewById(R.id.productDetail_groupon);
		mGrpList = findViewById(R.id.productDetail_groupon_list);
		mGrpV = findViewById(R.id.productDetail_groupon);
		mGrpGreenBtn = (Button) findViewById(R.id.productDetail_groupon_greenBtn);
		mGrpRedBtn = (Button) findViewById(R.id.productDetail_groupon_redBtn);
		mGrpTv2 = (TextView) findViewById(R.id.productDetail_groupon_text2);
		mGrpArrowLo.setOnClickListener(this);
		mGrpGreenBtn.setOnClickListener(this);
		mGrpRedBtn.setOnClickListener(this);
	}

	private void initTitleUI() {
		backImg = (ImageView) findViewById(R.id.productDetail_back);
		backImg.setOnClickListener(this);
		cartImg = (ImageView) findViewById(R.id.productDetail_cart);
		cartImg.setOnClickListener(this);
		favImg = (ImageView) findViewById(R.id.productDetail_fav);
		favImg.setOnClickListener(this);
		fakeFavImg = (ImageView) findViewById(R.id.productDetail_fakeFav);
		shareImg = (ImageView) findViewById(R.id.productDetail_share);
		shareImg.setOnClickListener(this);
		cartCount = (TextView) findViewById(R.id.productDetail_cartCount);
	}

	/**
	 * Binds the upper scroll pane: pager, price, stock, hint, summary and tip views. It also wires
	 * the pull layout, whose refresh reloads the base product and whose load-more opens the detail
	 * pane.
	 */
	private void initBasicProductUI() {
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.productDetail__pullToRefreshLayout);
		pullListener = new PullViewListener();
		mPullToRefreshLayout.setOnRefreshListener(pullListener);
		myScrollView = (ScrollView) findViewById(R.id.productDetail_scrollView);
		myScrollView.scrollTo(0, 50);
		myScrollView.smoothScrollTo(0, 20);
		View detailView = findViewById(R.id.detailView);
		// Background alpha 115 of 255, about 45 percent opacity, for the bar that opens the detail
		// pane.
		detailView.getBackground().setAlpha(115);
		detailView.setOnClickListener(new DetailViewListener());

		myViewPager = (ChildViewPager) findViewById(R.id.productDetail_viewPager);
		pageIndicator = (ViewGroup) findViewById(R.id.productDetail_pageIndicator);

		productNameView = (TextView) findViewById(R.id.productDetail_title);
		groupSpaceView = findViewById(R.id.groupSpaceView);

		salePrice = (TextView) findViewById(R.id.productDetail_salePrice);
		initialPrice = (TextView) findViewById(R.id.productDetail_initialPrice);
		initalPriceView = findViewById(R.id.initalPriceView);

		timeLayout = findViewById(R.id.productDetail_timeLayout);
		timeView = (TextView) findViewById(R.id.productDetail_time);
		sellCountView = (TextView) findViewById(R.id.productDetail_sellCount);
		stockView = (TextView) findViewById(R.id.productDetail_stock);

		grpDisc = (TextView) findViewById(R.id.productDetail_grouponDisc);
		grpTip = (TextView) findViewById(R.id.productDetail_grouponTip);

		msgLayout = (LinearLayout) findViewById(R.id.productDetail_msgLayout);
		gegeSayImg = (ImageView) findViewById(R.id.productDetail_gegeSayImg);
		gegeSayView = (TextView) findViewById(R.id.productDetail_gegeSay);
		brandLayout = findViewById(R.id.productDetail_brandLayout);
		brand = (TextView) findViewById(R.id.productDetail_brand);
		specificationLayout = findViewById(R.id.productDetail_specificationLayout);
		specification = (TextView) findViewById(R.id.productDetail_specification);
		placeOfOriginLayout = findViewById(R.id.productDetail_placeOfOriginLayout);
		placeOfOrigin = (TextView) findViewById(R.id.productDetail_placeOfOrigin);
		storageMethodLayout = findViewById(R.id.productDetail_storageMethodLayout);
		storageMethod = (TextView) findViewById(R.id.productDetail_storageMethod);
		durabilityPeriodLayout = findViewById(R.id.productDetail_durabilityPeriodLayout);
		durabilityPeriod = (TextView) findViewById(R.id.productDetail_durabilityPeriod);
		peopleForLayout = findViewById(R.id.productDetail_peopleForLayout);
		peopleFor = (TextView) findViewById(R.id.productDetail_peopleFor);
		foodMethodLayout = findViewById(R.id.productDetail_foodMethodLayout);
		foodMethod = (TextView) findViewById(R.id.productDetail_foodMethod);
		useMethodLayout = findViewById(R.id.productDetail_useMethodLayout);
		useMethod = (TextView) findViewById(R.id.productDetail_useMethod);
		manufacturerDateLayout = findViewById(R.id.productDetail_manufacturerDateLayout);
		manufacturerDate = (TextView) findViewById(R.id.productDetail_manufacturerDate);
		tipLayout = findViewById(R.id.productDetail_tipLayout);
		tip = (TextView) findViewById(R.id.productDetail_tip);
		tipLine = findViewById(R.id.productDetail_tipLine);

		tipListView = (ListView) findViewById(R.id.productDetail_tipListView);
		// Keeps the nested list from taking focus, since a focusable child inside a ScrollView can
		// pull the scroll position toward itself.
		tipListView.setFocusable(false);
		TipListViewListener tipListviewListener = new TipListViewListener();
		tipListView.setOnItemClickListener(tipListviewListener);

		loadmoreView = findViewById(R.id.productDetail_loadmore_view);
	}

	private void initDetailProductUI() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.productDetail_refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The detail pane has no pull-up footer. Only its header pull is used, and it goes back to
		// the upper pane.
		mPullToRefreshView.setfooterhidden();
		
		detailListView = (ListView) findViewById(R.id.productDetail_detailListView);
		DetailListviewListener detailListviewListener = new DetailListviewListener();
		detailListView.setOnItemClickListener(detailListviewListener);
	}

	/**
	 * The comment list gets a header holding the rate and the all/image filter tabs. This header
	 * counts as a row of the list adapter, which is why previewImgs and switchListView offset or
	 * compare counts by one.
	 */
	private void initCommUI() {
		commListView = (PagingListView) findViewById(R.id.productDetail_commListView);
		mCommHeader = getLayoutInflater().inflate(R.layout.prod_comm_header,
				null);
		commListView.addHeaderView(mCommHeader);
		// Called by the paging list near its end. Once the last page has arrived it is told to
		// stop, and otherwise the next page is requested with the current mPage and mDispType.
		commListView.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				if (!mHasMore) {
					commListView.onFinishLoading(false, null);
				} else {
					setCommData();
				}
			}
		});
		mCommRate = (TextView) mCommHeader
				.findViewById(R.id.prodCommHeader_rate);
		mCommAll = (TextView) mCommHeader
				.findViewById(R.id.prodCommHeader_allComm);
		mCommImg = (TextView) mCommHeader
				.findViewById(R.id.prodCommHeader_imgComm);
		mCommImg.setOnClickListener(this);
		mCommAll.setOnClickListener(this);
		mCommImg.setSelected(false);
		mCommAll.setSelected(true);
		mEmptyView = findViewById(R.id.commEmpty_layout);
	}

	private void initCartUI() {
		cartLayout = findViewById(R.id.productDetail_footer_addCartLayout);
		cartLayout.setOnClickListener(this);
		cartTextView = (TextView) findViewById(R.id.productDetail_footer_addCart);
		findViewById(R.id.productDetail_footer_chatLayout)
				.setOnClickListener(this);
		cartValidTimeView = (TextView) findViewById(R.id.productDetail_footer_time);
		cartValidTimeView.setOnClickListener(this);
		cartIconView = (ImageView) findViewById(R.id.productDetail_footer_cart);
		cartIconView.setOnClickListener(this);
		cartTv = (TextView) findViewById(R.id.productDetail_footer_cartTv);
		cartTv.setOnClickListener(this);
		cartCountView = (TextView) findViewById(R.id.productDetail_footer_cartCount2);
		cartTimeIconView = (ImageView) findViewById(R.id.productDetail_footer_timeImg);
		cartTimeIconView.setOnClickListener(this);
		choiceImg = (ImageView) findViewById(R.id.productDetail_footer_choiceImg);

	}

	private void initErrorUI() {
		loadErrLayout = findViewById(R.id.indexErr_loadLayout);
		loadAgain = (TextView) findViewById(R.id.indexErr_load);
		loadAgain.setOnClickListener(this);
	}

	private void initLoadingUI() {
		loading =  findViewById(R.id.page_loading);
	}

	/**
	 * Options for the avatar image: RGB_565 decoding uses two bytes per pixel instead of four,
	 * nothing is kept in the memory cache, files go to the disk cache, and large images are
	 * subsampled by integer factors.
	 */
	private void initBitmapOption() {
		gegesayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Shows the full-page spinner only for the first page. Later pages rely on the paging list's
	 * own footer, and ProductCommentTask hides the spinner in every case.
	 */
	private void setCommData() {
		if (mPage==1) {
			this.showloading(true);
		} 
		ProductCommentTask task = new ProductCommentTask();
		task.execute();
	}

	/**
	 * Shows the empty view and hides the header only when asked to while on page 1, so a failed
	 * later page keeps the rows already shown. It returns whether the empty state was applied,
	 * though callers here ignore the value.
	 */
	private boolean showEmpty(boolean show) {
		boolean empty = false;
		if (show && mPage == 1) {
			empty = true;
			mCommHeader.setVisibility(View.INVISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mCommHeader.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
		return empty;
	}

	private void requestBasicProduct() {
		this.showloading(true);
		ProductBaseTask productBaseTask = new ProductBaseTask();
		productBaseTask.execute();
	}

	/**
	 * A guest who has no cart token yet first gets a temporary token through TempCartTask, which
	 * then calls getCartList itself. Logged-in users and guests with a token go straight to the
	 * cart list.
	 */
	private void setCart() {
		if (!mApplication.isLogin()
				&& StringUtils.isEmpty(mApplication.getCartToekn())) {
			getTempCart();
		}else{
			getCartList();
		}
	}

	private void getProductDetail() {
		this.showloading(true);
		ProductDetailTask productDetailTask = new ProductDetailTask();
		productDetailTask.execute();
	}

	/**
	 * Runs on pullHandler after a pull-up. The first time it starts ProductDetailTask, which
	 * finishes the pull and switches panes when it succeeds. Later it only closes the pull and
	 * switches, because the detail list is already filled.
	 */
	private void loadMoreHandle(Message msg) {
		if (!isMoreDetail) {
			getProductDetail();
		}else{
			((PullToRefreshLayout) msg.obj).loadmoreFinish(0);
			pageSwitch(true);
		}
	}

	/**
	 * Clears the dialog guard so that the next group-buy action can open a dialog again.
	 */
	public void onDismiss(DialogInterface dialog) {
		mHadDialog = false;
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.indexErr_load:
			requestBasicProduct();
			break;

		case R.id.prodLayoutView:
		case R.id.commLayoutView:
			switchListView(v.getId());
			break;

		case R.id.prodCommHeader_imgComm:
			// mCommImgCnt is set only from the first comment page. Before that page arrives, the
			// image tab just shows a toast.
			if (TextUtils.isEmpty(mCommImgCnt) || mCommImgCnt.equals("0")) {
				ToastUtil.showToast(this, "暂时还没有晒图哦~");
			} else {
				mCommAll.setSelected(false);
				mCommImg.setSelected(true);
				mPage = 1;
				mDispType = "2";
				setCommData();
			}
			break;
		case R.id.prodCommHeader_allComm:
			mCommAll.setSelected(true);
			mCommImg.setSelected(false);
			mPage = 1;
			mDispType = "1";
			setCommData();
			break;
		// The three image views in a comment row carry the row position in their tag as a string,
		// and the case picks the image index 0, 1 or 2.
		case R.id.prodCommItem_img1:
			previewImgs((String) v.getTag(), 0);
			break;
		case R.id.prodCommItem_img2:
			previewImgs((String) v.getTag(), 1);
			break;
		case R.id.prodCommItem_img3:
			previewImgs((String) v.getTag(), 2);
			break;
		case R.id.productDetail_back:
			this.finish();
			break;
		// Sends an analytics event, opens the main tab screen on the cart tab and finishes this
		// page. The footer cart buttons further down open the same tab but keep this page open.
		case R.id.productDetail_cart:{
			HashMap<String, String> map = new HashMap<>();
			map.put("goodsId", productId);
			map.put("goodsLink", productUrl);
			map.put("goodsName", productName);
			MobclickAgent.onEvent(this, "ProductDetails_toCart", map);
			Intent intent = new Intent(this, TabMainActivity.class);
			intent.putExtra("tab", TabMainActivityConfig.CART_TAG);
			startActivity(intent);
			this.finish();
			break;}
		case R.id.productDetail_share:{
			HashMap<String, String> map = new HashMap<>();
			map.put("goodsId", productId);
			map.put("goodsLink", productUrl);
			map.put("goodsName", productName);
			MobclickAgent.onEvent(this, "ProductDetails_share", map);
			View productDetailView = findViewById(R.id.productDetailView);
			UIeventInterface shareUI = new ShareUiController(this,
					productDetailView);
			shareUI.updateUI();
			break;}
		case R.id.productDetail_fav:
			if (!mApplication.isLogin()) {
				ToastUtil.showToast(this, "请先登录才能收藏哦");
				break;
			}
			// The tag is "0" for not favourited and "1" for favourited. setCollectUI and the two
			// favourite tasks set it. The home page refresh is requested right away, before either
			// task has answered.
			if ("0".equals(favImg.getTag())) {
				addFav();
			} else if ("1".equals(favImg.getTag())) {
				cancelFav();
			}
			IndexFragment.refreshHomePage();
			break;
		// Toggles the group list. The arrow's selected state and the spacer view are shown when
		// the list is being collapsed and hidden when it is being expanded.
		case R.id.productDetail_groupon: {
			boolean isShown = mGrpList.isShown();
			mGrpList.setVisibility(isShown ? View.GONE : View.VISIBLE);
			mGrpArrow.setSelected(isShown);
			if (isShown) {
				groupSpaceView.setVisibility(View.VISIBLE);
			}else{
				groupSpaceView.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.productDetail_groupon_greenBtn:
			doGrouponWithCode();
			break;
		case R.id.productDetail_groupon_redBtn:
			doGroupon();
			break;
		case R.id.productDetail_footer_cart:
		case R.id.productDetail_footer_timeImg:
		case R.id.productDetail_footer_time:
		case R.id.productDetail_footer_cartTv: {
			HashMap<String, String> map = new HashMap<>();
			map.put("goodsId", productId);
			map.put("goodsLink", productUrl);
			map.put("goodsName", productName);
			MobclickAgent.onEvent(this, "ProductDetails_toCart", map);
			Intent intent = new Intent(this, TabMainActivity.class);
			intent.putExtra("tab", TabMainActivityConfig.CART_TAG);
			startActivity(intent);
			break;
		}
		case R.id.productDetail_footer_chatLayout: {
			HashMap<String, String> map = new HashMap<>();
			map.put("goodsId", productId);
			map.put("goodsLink", productUrl);
			map.put("goodsName", productName);
			MobclickAgent.onEvent(this, "ProductDetails_customerService", map);
			String currPage="商品详情";
			ChatManager.openChatUI(this, currPage, productUrl);
			break;
		}
		case R.id.productDetail_footer_addCartLayout:
			// While status is "3" the footer button favourites the product for a logged-in user
			// instead of adding it to the cart. Every other status goes through clickCart.
			if(status.equals("3")) {
				String hint = "请先登录才能收藏哦";
				if (!mApplication.isLogin()) {
					ToastUtil.showToast(this, hint);
				} else {
					addFav();
				}
				break;
			}			
			clickCart();
			break;
		}
	}

	/**
	 * Opens the gallery on the comment images that are already in the disk cache. Images not yet
	 * downloaded are left out of the list.
	 */
	private void previewImgs(String pos, int index) {
		List<String> imgs = ((CommentsInfo) commListView.getAdapter().getItem(
				Integer.parseInt(pos) + 1)).getContentImage();
		ArrayList<String> imgList = new ArrayList<String>();
		for (String item : imgs) {
			File cache = mApplication.imgLoader.getDiscCache().get(item);
			if (cache != null) {
				String imgFile = cache.getPath();
				if (!TextUtils.isEmpty(imgFile)) {
					imgList.add(imgFile);
				}
			}
		}
		if (imgList.size() != 0) {
			Intent it = new Intent(this, GalleryFileActivity.class);
			it.putStringArrayListExtra("item", imgList);
			// Clamps the start index to the last cached image. For example, with 3 images of which
			// 2 are cached, tapping the third (index 2) gives 2+1 > 2, so the gallery opens at
			// index 1.
			it.putExtra("index",
					index + 1 > imgList.size() ? imgList.size() - 1 : index);
			startActivity(it);
		}
	}

	/**
	 * Opens the code-entry dialog for a logged-in user, passing the group code from the Intent,
	 * which may be null. A guest gets a login toast, and nothing happens while another dialog is
	 * open.
	 */
	private void doGrouponWithCode() {
		if (!mHadDialog) {
			if (mApplication.isLogin()) {
				mHadDialog = true;
				new NewGrouponDialog(this, mCode).show();
			} else {
				ToastUtil.showToast(this, "请先登录才能组团哦~");
			}
		}
	}

	/**
	 * mGrpStatus must already be set by setGroupon or a group task before this runs. "1" creates a
	 * group through AddGroupTask, while "2" and "3" both fetch the current group with
	 * GroupInfoTask.
	 */
	private void doGroupon() {
		if (!mApplication.isLogin()) {
			ToastUtil.showToast(this, "请先登录才能组团哦~");
		} else if (mGrpStatus.equals("1")) {
			AddGroupTask addTask = new AddGroupTask();
			addTask.execute();
		} else if (mGrpStatus.equals("2")) {
			GroupInfoTask infoTask = new GroupInfoTask();
			infoTask.execute();
		} else if (mGrpStatus.equals("3")) {
			GroupInfoTask infoTask = new GroupInfoTask();
			infoTask.execute();
		}
	}

	/**
	 * Fetches this user's group for the product and rewrites the group panel from the result.
	 * isSucceed "1" shows the success text and the group price with the saving. Any other value
	 * shows how many members are still missing. A dialog then opens unless one is already showing.
	 */
	class GroupInfoTask extends AsyncTask<Void, Void, BaseResponse>{
		@Override
		protected BaseResponse doInBackground(Void... params) {
			GroupInfoRequest request = new GroupInfoRequest(
					mApplication.getAccountId(), productType, productId);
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
			// Hides the spinner that ProductBaseTask or JoinGroupTask left showing when they
			// chained into this task.
			ProductDetailActivity.this.showloading(false);
			super.onPostExecute(result);
			if (result == null) {
				ToastUtil.showToast(ProductDetailActivity.this,"亲，您的网络不给力哦~");
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				GroupInfoResponse response = new Gson().fromJson(
						result.getParams(), GroupInfoResponse.class);
				if (ResponseUtils.isOk(response, ProductDetailActivity.this)) {
					String code = response.getCode();
					String shareUrl = response.getShareUrl();
					String role = response.getRole();
					String[] images = response.getImages();
					String count = response.getCount();
					String isSucc = response.getIsSucceed();	
					mGrpGreenBtn.setVisibility(View.GONE);
					mGrpCount = count;
					// Success switches the main price to the group price, hides the struck-through
					// original price and shows the saving label, the same way setGroupon does.
					if (isSucc.equals("1")) {
						mGrpRedBtn.setText("组团成功");
						mGrpTv2.setText("恭喜组团成功，组团优惠限量1件（超过恢复原价）");
						mGrpStatus="2";
						grpTip.setVisibility(View.VISIBLE);
						initialPrice.setVisibility(View.GONE);
						initalPriceView.setVisibility(View.GONE);
						grpDisc.setVisibility(View.VISIBLE);
						setPriceTextView("￥" + mGrpPrice);
						// The saving shown is lowPrice minus groupPrice. A whole saving drops its
						// ".0": "30.0" becomes "30", "5.5" stays.
						float grpPri = Float.parseFloat(mGrpPrice);
						float salPri = Float.parseFloat(mLowPrice);
						String discount=String.valueOf(MathUtil.transformFloat((salPri-grpPri)));
						if(discount.endsWith(".0")){
							discount=discount.substring(0, discount.length()-2);
						}
						String discFormat="已省%1$s元";
						grpDisc.setText(String.format(discFormat, discount));
					} else {
						mGrpRedBtn.setText("继续组团");
						String hintFormat="还差%1$s人即可成团，火速召集小伙伴";
						// Members still missing for a three-person group, e.g. a count of "1"
						// gives 2. Characters 2 to 4 are highlighted, which covers the number and
						// the next character when the number is a single digit.
						String surplusHintStr=String.format(hintFormat, 3-Integer.parseInt(mGrpCount));
						SpannableString spannableSurplusStr=new SpannableString(surplusHintStr);
						int orangeYellowColor = getResources().getColor(R.color.orange_yellow);
						SpannableStringBuilder surplusBuilder = ViewUtil.getHighLightStr(2, 4, spannableSurplusStr, orangeYellowColor);
						mGrpTv2.setText(surplusBuilder);
						mGrpStatus="3";
					}
					// isSucceed "0" opens the organiser dialog with the member count and share
					// link. Any other value opens the dialog without them.
					if (!mHadDialog) {
						mHadDialog = true;
						if (isSucc.equals("0")) {
							new OrgGrouponDialog(ProductDetailActivity.this, role,
									code, images, count, shareUrl).show();
						} else {
							new GoGrouponDialog(ProductDetailActivity.this, role,
									code, images).show();
						}
					}
				}
			}
		}
	}

	/**
	 * Logs an analytics event and starts AddFavTask. The flag blocks repeat taps until the success
	 * animation ends.
	 */
	private void addFav() {
		if (!favAnimStarted) {
			favAnimStarted = true;
			HashMap<String, String> map = new HashMap<>();
			map.put("goodsId", productId);
			map.put("goodsLink", productUrl);
			map.put("goodsName", productName);
			MobclickAgent.onEvent(this, "ProductDetails_collect", map);
			AddFavTask addFavTask = new AddFavTask();
			addFavTask.execute();
		}
	}

	/**
	 * Skipped while an add request or its animation is still in progress, so that an add and a
	 * cancel cannot overlap.
	 */
	private void cancelFav() {
		if (!favAnimStarted) {
			CancelFavTask cancelFavTask = new CancelFavTask();
			cancelFavTask.execute();
		}
	}

	/**
	 * Fills the page from one base response in a fixed order. fillBasicUI sets status, which later
	 * code reads, and setGroupon may override the price that fillBasicUI wrote. The first image
	 * URL is reused for the fly-to-cart animation, so the image list must not be empty.
	 */
	public void setProductBase(ProductBaseResponse response) {
		showBasicProductUI();
		setShareStr(response);
		setCollectUI(response);
		setViewPager(response.getImageList());
		fillBasicUI(response);
		setGroupon(response);
		setMoveImg(response.getImageList().get(0));
	}

	/**
	 * Loads the first product image into the hidden view that moveToCart animates toward the
	 * footer cart icon.
	 */
	private void setMoveImg(String imgStr) {
		mMoveImg = (ImageView) findViewById(R.id.prodDetail_translateImg);
		DisplayImageOptions option = BitmapUtil.getBitmapConfig();
		mApplication.imgLoader.displayImage(imgStr, mMoveImg, option);
	}

	/**
	 * An activities status of "2" shows the group panel and stores the group status, count and
	 * prices in fields. Any other value hides the panel and shows the spacer. Separately,
	 * isPopUpGroupInfo "1" starts GroupInfoTask, whatever the activities status.
	 */
	private void setGroupon(ProductBaseResponse response) {
		//判断是否可以组团
		if (response.getActivitiesStatus().equals("2")) {
			mGrpV.setVisibility(View.VISIBLE);
			mGrpList.setVisibility(View.VISIBLE);
			groupSpaceView.setVisibility(View.GONE);
			mGrpStatus = response.getGroupStatus();
			mGrpCount = response.getGroupCount();
			mGrpPrice = response.getGroupPrice();
			mLowPrice=response.getLowPrice();
			String titleFormat="3人组团，低至%1$s元";
			mGrpTitle.setText(String.format(titleFormat, mGrpPrice));
			//自己是否需要组团
			if (mGrpStatus.equals("1")) {
				mGrpGreenBtn.setVisibility(View.VISIBLE);
				mGrpGreenBtn.setText("我有口令");
				mGrpRedBtn.setVisibility(View.VISIBLE);
				mGrpRedBtn.setText("发起组团");
			} else if(mGrpStatus.equals("2")) {
				//提示 还差3-groupCount
				String hintFormat="还差%1$s人即可成团，火速召集小伙伴";
				String surplusHintStr=String.format(hintFormat, 3-Integer.parseInt(mGrpCount));
				SpannableString spannableSurplusStr=new SpannableString(surplusHintStr);
				int orangeYellowColor = getResources().getColor(R.color.orange_yellow);
				SpannableStringBuilder surplusBuilder = ViewUtil.getHighLightStr(2, 4, spannableSurplusStr, orangeYellowColor);
				mGrpTv2.setText(surplusBuilder);
				mGrpGreenBtn.setVisibility(View.GONE);
				mGrpRedBtn.setVisibility(View.VISIBLE);
				mGrpRedBtn.setText("继续组团");
			}else if(mGrpStatus.equals("3"))	{
				//组团成功
				mGrpTv2.setText("恭喜组团成功，组团优惠限量1件（超过恢复原价）");
				mGrpGreenBtn.setVisibility(View.GONE);
				mGrpRedBtn.setVisibility(View.VISIBLE);
				mGrpRedBtn.setText("组团成功");
				//改变价格显示
				grpTip.setVisibility(View.VISIBLE);
				initialPrice.setVisibility(View.GONE);
				initalPriceView.setVisibility(View.GONE);
				grpDisc.setVisibility(View.VISIBLE);
				// Shows the group price and a saving of low price minus group price. For example,
				// a low price of 35 and a group price of 29.5 show a saving of 5.5.
				setPriceTextView("￥" + response.getGroupPrice());
				float grpPri=Float.parseFloat(response.getGroupPrice());
				float salPri=Float.parseFloat(response.getLowPrice());
				String discount=String.valueOf(MathUtil.transformFloat((salPri-grpPri)));
				if(discount.endsWith(".0")){
					discount=discount.substring(0, discount.length()-2);
				}
				String discFormat="已省%1$s元";
				grpDisc.setText(String.format(discFormat, discount));
			}
		} else {
			mGrpV.setVisibility(View.GONE);
			mGrpList.setVisibility(View.GONE);
			groupSpaceView.setVisibility(View.VISIBLE);
		}
		
		String isPopUpGroupInfo=response.getIsPopUpGroupInfo();
		if ("1".equals(isPopUpGroupInfo)) {
			GroupInfoTask infoTask = new GroupInfoTask();
			infoTask.execute();
		}
	}

	/**
	 * Reveals the footer and fills title, stock, prices, sales count, hints, avatar text, contact
	 * line, summary, tips and the promise banner. It also sets status and then applies the
	 * status-driven footer and countdown.
	 */
	private void fillBasicUI(ProductBaseResponse response) {
		View bottomCartView = findViewById(R.id.productDetail_footerLayout);
		bottomCartView.setVisibility(View.VISIBLE);
		setProductTitleView(response);
		setStockHintView(response);
		String salePriceStr = "￥" + response.getLowPrice();
		setPriceTextView(salePriceStr);
		initialPrice.setText("￥" + response.getHighPrice());
		initialPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		sellCountView.setText(response.getSellCount());
		sendProductHint(response);
		setPartnerHint(response);
		setGegeSayView(response);
		TextView weixinView = (TextView) findViewById(R.id.weixinView);
		String weixinStr = response.getGegeWeixin();
		// Html.fromHtml turns the bold tags around the contact id into a bold span. The leading
		// tab character becomes the anchor for the icon span below.
		String weixinHintStr= new StringBuilder("\t\t小优个人微信号 : <b>").append(weixinStr).append("</b>（单击复制），有任何问题欢迎随时联系，朋友圈常常会有福利哦~").toString();
		SpannableString spannableGegesayStr=new SpannableString(Html.fromHtml(weixinHintStr));
		Drawable weixinDrawable = getResources().getDrawable(R.drawable.weixin_flag);
		weixinDrawable.setBounds(0, 0, ScreenUtils.dip2px(this, 16), ScreenUtils.dip2px(this, 13));
		ImageSpan imageSpan=new ImageSpan(weixinDrawable,ImageSpan.ALIGN_BASELINE);
		// The icon image replaces the first character of the text, which is the tab.
		spannableGegesayStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		weixinView.setText(spannableGegesayStr);
		weixinView.setTag(weixinStr);
		// Integer.valueOf throws on an empty or non-numeric restriction, so the response must
		// carry a number here.
		restriction = Integer.valueOf(response.getRestriction());
		setSummary(response.getSummary());
		if (response.getTipList() != null && response.getTipList().size() > 0) {
			setTip(response.getTipList());
			tipLine.setVisibility(View.VISIBLE);
		} else {
			tipLine.setVisibility(View.GONE);
		}
		status = response.getProductStatus();

		// The favourite icon is shown for every status except "4". It is never hidden again here,
		// so an icon shown on an earlier load stays shown.
		if (!status.equals("4")) {
			favImg.setVisibility(View.VISIBLE);
		}
		// setProductStatus must run after status is assigned above, because each of its branches
		// compares against it.
		setProductStatus(response.getSecond(), response.getIsCollect());
		View promiseView = findViewById(R.id.promiseView);
		String promiseImageUrl = response.getPromiseImage();
		if (TextUtils.isEmpty(promiseImageUrl)) {
			promiseView.setVisibility(View.GONE);
		} else {
			promiseView.setVisibility(View.VISIBLE);
			ImageView promiseImageView = (ImageView) findViewById(R.id.promiseImageView);
			int width = ScreenUtils.getScreenWidth(this);
			// Keeps the banner's 720:226 aspect ratio at full screen width. For example, a 1080 px
			// wide screen gives a height of 1080*226/720 = 339 px.
			int height = width * 226 / 720;
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					width, height);
			promiseImageView.setLayoutParams(param);
			DisplayImageOptions option = BitmapUtil.getBitmapConfig(R.drawable.default_picture, false);
			try {
				mApplication.imgLoader.displayImage(promiseImageUrl,
						promiseImageView, option);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String promiseUrl = response.getPromiseUrl();
			PromiseViewListener promiseListener = new PromiseViewListener(
					promiseUrl);
			promiseImageView.setOnClickListener(promiseListener);
		}
	}

	private void setPriceTextView(String salePriceStr) {
		salePrice.setText(salePriceStr);
	}

	/**
	 * With an empty remark, the remark block and both divider lines are hidden. Otherwise the
	 * avatar loads with gegesayOptions and the label prefix of the text is coloured.
	 */
	private void setGegeSayView(ProductBaseResponse response) {
		if (TextUtils.isEmpty(response.getGegeSay())) {
			findViewById(R.id.prodDetail_gegeSayLo).setVisibility(View.GONE);
			findViewById(R.id.prodDetail_gegeSayLine).setVisibility(View.GONE);
			findViewById(R.id.prodDetail_gegeSayLine2)
					.setVisibility(View.GONE);
		} else {
			String gegeImage = response.getGegeImage();				
			Log.i("", "----小优的头像："+gegeImage);
			mApplication.imgLoader.displayImage(gegeImage, gegeSayImg,
					gegesayOptions);
			String gegeSayStr = "小优说 : " + response.getGegeSay();
			gegeSayStr=StringUtils.stringFilter(StringUtils.ToDBC(gegeSayStr));
			SpannableString spannableGegesayStr = new SpannableString(gegeSayStr);
			int greyRedColor = getResources().getColor(R.color.grey_red);
			SpannableStringBuilder spannableGegesayBuilser = ViewUtil.getHighLightStr(0, 5, spannableGegesayStr, greyRedColor);
			gegeSayView.setText(spannableGegesayBuilser);
		}
	}
	
	/**
	 * Copies the contact id that fillBasicUI stored in the tapped view's tag, and shows a
	 * confirmation hint.
	 */
	public void copyWeixinEvent(View view){
		String hint="微信号已复制";
		String weixin=(String)view.getTag();
		PhoneUtil.copy(weixin, this, hint);
	}

	/**
	 * Uses only the first note. A non-empty note clears msgLayout, adds one text row with a flag
	 * icon at its start, and records in hasSendProductHint that a note is shown.
	 */
	private void sendProductHint(ProductBaseResponse response) {
		List<String> noteList = response.getNotes();
		if (Verifier.isEffectiveList(noteList)) {
			msgLayout.removeAllViews();
			String msg = noteList.get(0);
			if (TextUtils.isEmpty(msg)){
				hasSendProductHint=false;
			}else{
				hasSendProductHint=true;
				showProductHint();
				int flagImageSize = ScreenUtils.dip2px(this, 11);
				// The two leading spaces give room for the icon: the span covers index 0 and the
				// second space separates the icon from the text.
				SpannableString nameSpannable = new SpannableString("  "+ msg);
				Drawable defaultDrawable = getResources().getDrawable(
						R.drawable.send_product_flag);
				defaultDrawable.setBounds(0, 0, flagImageSize, flagImageSize);
				ImageSpan imageSpan = new ImageSpan(defaultDrawable,
						ImageSpan.ALIGN_BASELINE);
				getResources().getColor(R.color.orange_yellow);
				nameSpannable.setSpan(imageSpan, 0, 1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				TextView child = new TextView(this);
				child.setText(nameSpannable);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 0);
				child.setLayoutParams(params);
				int blackGreyColor = getResources().getColor(R.color.black_grey);
				child.setTextColor(blackGreyColor);
				child.setTextSize(12);
				msgLayout.addView(child);
			}

		}
	}
	
	/**
	 * Written by sendProductHint and read by setPartnerHint. fillBasicUI calls them in that order,
	 * so the partner hint knows whether a note row is already in msgLayout.
	 */
	private boolean hasSendProductHint=false;

	/**
	 * Adds the first partner note after the product note, separated by an inflated line when a
	 * product note is already present. With no partner note, and no product note either, only the
	 * hint divider is shown.
	 */
	private void setPartnerHint(ProductBaseResponse response) {
		int flagImageSize = ScreenUtils.dip2px(this, 11);
		List<String> partnerNoteList = response.getPartnerNotes();
		if (Verifier.isEffectiveList(partnerNoteList)) {
			String msg = partnerNoteList.get(0);
			if (TextUtils.isEmpty(msg)){
				if(!hasSendProductHint){//没有商品留言时显示
					findViewById(R.id.productHintLine).setVisibility(View.VISIBLE);
				}
			}else{				
				if(hasSendProductHint){
					View lineView=LayoutInflater.from(mApplication).inflate(R.layout.line, null);
					msgLayout.addView(lineView);
				}
				showProductHint();				
				SpannableString partnerHint = new SpannableString("  "+ msg);
				Drawable defaultDrawable = getResources().getDrawable(
						R.drawable.product_partner_flag);
				defaultDrawable.setBounds(0, 0, flagImageSize, flagImageSize);
				ImageSpan imageSpan = new ImageSpan(defaultDrawable,
						ImageSpan.ALIGN_BASELINE);
				partnerHint.setSpan(imageSpan, 0, 1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				TextView child = new TextView(this);
				child.setGravity(Gravity.CENTER);
				child.setText(partnerHint);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				child.setLayoutParams(params);
				child.setTextSize(12);
				child.setTextColor(getResources().getColor(R.color.orange_yellow));
				msgLayout.addView(child);
			}
		} else {
			if(!hasSendProductHint){
				findViewById(R.id.productHintLine).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 显示提示信息
	 */
	private void showProductHint(){
		msgLayout.setVisibility(View.VISIBLE);
		View productHintLine = findViewById(R.id.productHintLine);
		productHintLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示库存提示
	 * @param response
	 */
	private void setStockHintView(ProductBaseResponse response) {
		// Only status "1" touches the stock views. A stock count from 1 to 10 shows the low-stock
		// badge for 2000 ms, so "10" shows it while "0" and "11" do not.
		boolean isSale = response.getProductStatus().equals("1");
		if (isSale) {
			boolean isShowHint = Integer.valueOf(response.getStockCount())<=10
					&& Integer.valueOf(response.getStockCount()) > 0;
			if (isShowHint) {
				View stockHintView = findViewById(R.id.stockHintView);
				stockHintView.setVisibility(View.VISIBLE);
				// Alpha 153 of 255 is 60 percent opacity for the badge background.
				stockHintView.getBackground().setAlpha(153);
				HideStockHintHandler.sendMessageDelayed(new Message(), 2000);
			}
			stockView.setText(response.getStockCount());
		}
	}
	
	/**
	 * The name starts with a one-space and two-space prefix, three characters in all. Index 0
	 * holds a default flag icon until the remote flag loads into the same span. With free delivery
	 * and a flag, the free-delivery label follows the prefix and is coloured. Without a flag, only
	 * the plain name is shown.
	 */
	private void setProductTitleView(ProductBaseResponse response) {
		String nationSpaceStr="  ";
		String singleSpaceStr=" ";
		String prefix=new StringBuilder(singleSpaceStr).append(nationSpaceStr).toString();
		int flagImageSize = ScreenUtils.dip2px(this, 12);
		Drawable defaultDrawable = getResources().getDrawable(R.drawable.default_flag);
		defaultDrawable.setBounds(0, 0, flagImageSize, flagImageSize);
		ImageSpan imageSpan = new ImageSpan(defaultDrawable,ImageSpan.ALIGN_BASELINE);
		productName=response.getName();
		String flagUrl=response.getFlagImage();
		boolean isFreeDelivery=response.getIsFreeDelivery().equals("1");
		boolean hasFlag=!TextUtils.isEmpty(flagUrl);
		if(isFreeDelivery && hasFlag) {
			String stampStr="包邮";
			String name=new StringBuilder(prefix).append(stampStr).append(nationSpaceStr).append(productName).toString();
			SpannableString nameSpannable = new SpannableString(name);
			// The coloured range starts after the three-character prefix and spans the
			// two-character label, i.e. indexes 3 to 5.
			int highLightStart=prefix.length();
			int highLightEnd=highLightStart+stampStr.length();
			int nationColor = getResources().getColor(R.color.product_natiion);
			SpannableStringBuilder hightStr = ViewUtil.getHighLightStr(highLightStart, highLightEnd, nameSpannable, nationColor);
			hightStr.setSpan(imageSpan,0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			productNameView.setText(hightStr);
			ImageSize imageSize = new ImageSize(flagImageSize, flagImageSize);
			// The listener receives this same builder and replaces the span at index 0 with the
			// downloaded flag once it arrives.
			mApplication.imgLoader.loadImage(flagUrl, imageSize,
					new LoadFlagListener(flagImageSize,hightStr));
		} else if (hasFlag) {
			String name=new StringBuilder(prefix).append(productName).toString();
			SpannableStringBuilder nameSpannable = new SpannableStringBuilder(name);
			nameSpannable.setSpan(imageSpan, 0, 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			productNameView.setText(nameSpannable);
			ImageSize imageSize = new ImageSize(flagImageSize, flagImageSize);
			mApplication.imgLoader.loadImage(flagUrl, imageSize,
					new LoadFlagListener(flagImageSize,nameSpannable));
		} else {
			productNameView.setText(productName);
		}
	}

	/**
	 * A null, empty or "0" value counts as not favourited. The tag written here is what onClick
	 * reads to choose between adding and cancelling.
	 */
	private void setCollectUI(ProductBaseResponse response) {
		String collectStr = response.getIsCollect();
		boolean noCollect = TextUtils.isEmpty(collectStr)
				|| collectStr.equals("0");
		if (noCollect) {
			favImg.setImageDrawable(mApplication.getResources().getDrawable(
					R.drawable.fav_off));
			favImg.setTag("0");
		} else {
			favImg.setImageDrawable(mApplication.getResources().getDrawable(
					R.drawable.fav_on));
			favImg.setTag("1");
		}
	}

	/**
	 * Builds the share content for each share target from the response: a normal title for most
	 * targets, the bare share title for the QQ-based targets and copy, and a group-buy title for
	 * the group variants. The group variants get an empty link, and the copy target reuses the QQ
	 * bean.
	 */
	public void setShareStr(ProductBaseResponse response) {
		String shareUrl = response.getShareLink();
		List<String> shareImageList = response.getShareImages();
		String titleHint = "在优品屋发现一个好吃的："
                                + response.getShareTitle();
		String titleHintGrp = "就等你了，一起买立省10%！"
								+ response.getShareTitle();
		String content = response.getShareDesc();
		ShareBean friendBean = new ShareBean(titleHint, shareUrl, content,
				shareImageList);
		ShareFriend.setShareBean(friendBean);
		ShareBean wechatBean = new ShareBean(titleHint, shareUrl, content,
				shareImageList);
		ShareWechat.setShareBean(wechatBean);
		ShareBean friendBeanGrp = new ShareBean(titleHintGrp, "", content,
				shareImageList);
		ShareFriend.setGrouponShareBean(friendBeanGrp);
		ShareBean wechatBeanGrp = new ShareBean(titleHintGrp, "",
				"优品屋，进口食品免税店，好友齐力团", shareImageList);
		ShareWechat.setGrouponShareBean(wechatBeanGrp);

		String qqTitle = response.getShareTitle();
		ShareBean qqBean = new ShareBean(qqTitle, shareUrl, content,shareImageList);
		ShareQQ.setShareBean(qqBean);
		ShareBean qzoneBean = new ShareBean(qqTitle, shareUrl, content,shareImageList);
		ShareQzone.setShareBean(qzoneBean);
		ShareBean sinaBean = new ShareBean(titleHint, shareUrl, content,shareImageList);
		ShareSina.setShareBean(sinaBean);
		CopyShare.setShareBean(qqBean);
	}

	/**
	 * Shows the load-more bar and the upper pane. The sale time row is visible only for type "1",
	 * which is also the only type that countDownTime runs for.
	 */
	private void showBasicProductUI() {
		loadmoreView.setVisibility(View.VISIBLE);
		myScrollView.setVisibility(View.VISIBLE);
		if (productType.equals("1")) {
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			timeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each summary row is filled when its value is non-empty and hidden otherwise. The delivery
	 * and service rows are also set visible again when a value is present.
	 */
	private void setSummary(ProductSummaryInfo summary) {

		System.out.println("brand-------" + summary.getBrand());
		// 品牌
		if (!StringUtils.isEmpty(summary.getBrand())) {
			brand.setText(summary.getBrand());
		} else {
			brandLayout.setVisibility(View.GONE);
		}

		// 规格
		if (!StringUtils.isEmpty(summary.getSpecification())) {
			specification.setText(summary.getSpecification());
		} else {
			specificationLayout.setVisibility(View.GONE);
		}

		// 产地

		if (!StringUtils.isEmpty(summary.getPlaceOfOrigin())) {
			placeOfOrigin.setText(summary.getPlaceOfOrigin());
		} else {
			placeOfOriginLayout.setVisibility(View.GONE);
		}

		// 储存方式

		if (!StringUtils.isEmpty(summary.getStorageMethod())) {
			storageMethod.setText(summary.getStorageMethod());
		} else {
			storageMethodLayout.setVisibility(View.GONE);
		}

		// 生厂日期

		if (!StringUtils.isEmpty(summary.getManufacturerDate())) {
			manufacturerDate.setText(summary.getManufacturerDate());
		} else {
			manufacturerDateLayout.setVisibility(View.GONE);
		}

		// 保质期

		if (!StringUtils.isEmpty(summary.getDurabilityPeriod())) {
			durabilityPeriod.setText(summary.getDurabilityPeriod());
		} else {
			durabilityPeriodLayout.setVisibility(View.GONE);
		}

		// 适合人群

		if (!StringUtils.isEmpty(summary.getPeopleFor())) {
			peopleFor.setText(summary.getPeopleFor());
		} else {
			peopleForLayout.setVisibility(View.GONE);
		}

		// 食用方法

		if (!StringUtils.isEmpty(summary.getFoodMethod())) {
			foodMethod.setText(summary.getFoodMethod());
		} else {
			foodMethodLayout.setVisibility(View.GONE);
		}

		// 使用方法

		if (!StringUtils.isEmpty(summary.getUseMethod())) {
			useMethod.setText(summary.getUseMethod());
		} else {
			useMethodLayout.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(summary.getTip())) {
			tip.setText(summary.getTip());
		} else {
			tipLayout.setVisibility(View.GONE);
		}
		
		String deliveryInfoStr=summary.getDeliveryInfo();
		View expressLayoutView=findViewById(R.id.expressLayoutView);
		if (!StringUtils.isEmpty(deliveryInfoStr)) {
			expressLayoutView.setVisibility(View.VISIBLE);
			TextView expressView=(TextView)findViewById(R.id.expressView);
			expressView.setText(deliveryInfoStr);
		} else {
			expressLayoutView.setVisibility(View.GONE);
		}
		
		String serviceInfo=summary.getServiceInfo();
		View serviceLayoutView=findViewById(R.id.serviceLayoutView);
		if (!StringUtils.isEmpty(serviceInfo)) {
			serviceLayoutView.setVisibility(View.VISIBLE);
			TextView serviceView=(TextView)findViewById(R.id.serviceView);
			serviceView.setText(serviceInfo);
		} else {
			serviceLayoutView.setVisibility(View.GONE);
		}
	}

	/**
	 * The tip adapter is created only when the list has none, so a later refresh keeps the first
	 * tip list.
	 */
	private void setTip(List<TipInfo> tipList) {
		if (tipListView.getAdapter() == null) {
			TipListAdapter adapter = new TipListAdapter(tipList, this);
			tipListView.setAdapter(adapter);
		}
	}

	
	/**
	 * Converts the server seconds into count and the first label. Each of the four status setters
	 * checks status itself, so only the one matching the current code changes the views.
	 */
	private void setProductStatus(String time, String isCollect) {
		String surplusTime= computeCountDownTime(time);
		if (!TextUtils.isEmpty(status)) {
			setSaleProdutStatus(surplusTime);
			setLockProductStatus(surplusTime);
			setSaleOverStatus(surplusTime);
			setPresaleStatus(surplusTime, isCollect);
		}
	}

	/**
	 * Status "1": shows the remaining time, labels the footer as add to cart and starts the
	 * countdown.
	 */
	private void setSaleProdutStatus(String surplusTime) {
		boolean isSaleStatus=status.equals("1");
		if (isSaleStatus) {
			timeView.setText("剩" + surplusTime);
			timeView.setVisibility(View.VISIBLE);
			cartTextView.setText("加入购物车");
			choiceImg.setVisibility(View.GONE);
			countDownTime();
		}
	}

	/**
	 * Status "2": same countdown, but the footer reads as a second chance and the choice image is
	 * shown.
	 */
	private void setLockProductStatus(String surplusTime) {
		boolean isLockStatus=status.equals("2");
		if (isLockStatus) {
			timeView.setText("剩" + surplusTime);
			timeView.setVisibility(View.VISIBLE);
			cartTextView.setText("还有机会");
			choiceImg.setVisibility(View.VISIBLE);
			countDownTime();
		}
	}

	/**
	 * Status "4": hides both time views and paints the footer grey. No countdown is started.
	 */
	private void setSaleOverStatus(String surplusTime) {
		boolean isSaleOver=status.equals("4");
		if (isSaleOver) {
			timeView.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			cartTextView.setText("已抢完");
			choiceImg.setVisibility(View.GONE);
			cartLayout.setBackgroundColor(getResources().getColor(R.color.grey2));
		}
	}

	/**
	 * Status "3": shows the time until the sale opens, sets the footer to the favourite label with
	 * an orange background, and starts the countdown.
	 */
	@SuppressLint("ResourceAsColor")
	private void setPresaleStatus(String surplusTime, String isCollect) {
		boolean isPresale=status.equals("3");
		if (isPresale) {
			timeView.setText(surplusTime+ "后开抢");
			timeView.setVisibility(View.VISIBLE);
			choiceImg.setVisibility(View.GONE);
			if ("0".equals(isCollect)) {
				cartTextView.setText("抢先收藏");
			} else {
				cartTextView.setText("抢先收藏");
			}
			cartLayout.setBackgroundColor(0xFFFF825C);
			countDownTime();
		}
	}

	/**
	 * Converts seconds to milliseconds plus one extra second, so the first tick still shows the
	 * full time. For example, "2" gives 3000, and the ticks post 3000, 2000, 1000 and then 0,
	 * which stops the timer. An empty value gives 0.
	 */
	private String computeCountDownTime(String time) {
		if (StringUtils.isEmpty(time)) {
			count = 0l;
		} else {
			count = Long.valueOf(time) * 1000 + 1000;
		}
		return TimeUtils.getDataTime2(count);
	}

	/**
	 * Only status "1" issues a cart request. "2" and "3" only show a toast.
	 */
	private void clickCart() {
		if ("1".equals(status)) {
			addCart();
		} else if ("2".equals(status)) {
			showToast("有人拍下还没付款哟，待会再来看看吧~");
		} else if ("4".equals(status)) {
		} else if ("3".equals(status)) {
			showToast("明日10点准时开抢哦~");
		}
	}

	/**
	 * When a cart list is cached, the new quantity is the current quantity plus one, checked
	 * against restriction before EditCartrTask sends it. Without a cached list, CartHelper loads
	 * the cart instead, and no add is sent on this tap.
	 */
	public void addCart(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("goodsId", productId);
		map.put("goodsLink", productUrl);
		map.put("goodsName", productName);
		MobclickAgent.onEvent(this, "ProductDetails_addToCart", map);
		if (mApplication.getCartList() != null) {
			int count = getCount();
			// For example, with a limit of 2 and 2 already in the cart, the new quantity 3 is
			// refused with the limit toast.
			if (count > restriction) {
				showToast("数量有限，限购" + restriction + "件哦");
				isGoGroupon=false;
			} else {
				EditCartrTask addCartTask = new EditCartrTask(getCount());
				addCartTask.execute();
			}	
		} else {
			String type;
			if (mApplication.isLogin()) {
				type = "1";
			} else {
				type = "2";
			}
			CartHelper cartHelper = new CartHelper(this, type);
			cartHelper.getCartData();
		}
	}

	/**
	 * Sets this product's cart quantity to the given total; it does not add a delta. Error code 4
	 * reloads the base product. Success flies the product image to the cart icon, and the
	 * animation end refreshes the cart badge.
	 */
	class EditCartrTask extends AsyncTask<Void, Void, BaseResponse> {
		private int count;

		public EditCartrTask(int count) {
			this.count = count;
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			EditCartRequest request = new EditCartRequest();
			if (mApplication.isLogin()) {
				type = "1";
				request.setType(type);
				request.setId(mApplication.getAccountId());
			} else {
				type = "2";
				request.setType(type);
				request.setId(mApplication.getCartToekn());
			}
			request.setProductId(productId);
			request.setCount(count + "");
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
			showLoadingDialog(false, null);
			if (result == null) {
				showToast("亲，您的网络不给力哦~");
				isGoGroupon=false;
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
				isGoGroupon=false;
			} else {
				// A response that fails the ok check shows its own error message when it has one,
				// and otherwise a message looked up from the error code.
				EditCartResponse response = new Gson().fromJson(result.getParams(),EditCartResponse.class);
				if (!ResponseUtils.isOk(response, ProductDetailActivity.this)) {
					if (StringUtils.isEmpty(response.getErrorMessage())) {
						showToast(ErrMsgUtil.getEditCartErr(response.getErrorCode()));
					} else {
						showToast(response.getErrorMessage());
					}
					if(response.getErrorCode()==4){
						requestBasicProduct();
					}
				} else {
					if(isGoGroupon){
						isGoGroupon=false;
					}
					moveToCart(mMoveImg);
				}
			}
		}
	}

	/**
	 * Returns the product's cart quantity plus one, or 1 when the product is not in the cached
	 * list. If the product appears more than once, the last row wins. For example, a row with
	 * count "2" gives 3.
	 */
	private int getCount() {
		int count = 1;
		if (mApplication.getCartList() != null&& mApplication.getCartList().size() >= 1) {
			for (OrderProductInfo opi : mApplication.getCartList()) {
				if (opi.getProductId().equals(productId)) {
					int num = Integer.valueOf(opi.getCount());
					count = num+1;
				}
			}
		}
		return count;
	}

	/**
	 * Stores the screen width in imgWidth, which setSlider's adapter uses for square image views.
	 */
	@SuppressWarnings("deprecation")
	private void getScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		imgWidth = screenWidth;
	}

	/**
	 * Builds the image pager. Because the first item is set far into the page range, swiping left
	 * works from the start. Indicator dots follow position modulo the original image count.
	 */
	@SuppressWarnings("deprecation")
	private void setViewPager( List<String> list) {
		final int viewSize = list.size();
		myViewPager.setVisibility(View.VISIBLE);
		myViewList = new ArrayList<View>();
		setViewPagerDetail(list);

		indicatorImages = new ImageView[list.size()];
		initPageIndicator(pageIndicator, list, indicatorImages);
		IndexViewPagerAdapter adapter = new IndexViewPagerAdapter(myViewList);
		myViewPager.setAdapter(adapter);
		// Starts at a multiple of the view count, so the start position maps to view 0 and dot 0.
		// For example, 4 views start at 400.
		myViewPager.setCurrentItem(myViewList.size() * 100);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position % viewSize picks the active dot. For example, with 2 images, page 401
				// lights dot 1 and resets dot 0.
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
			}
		});
		// A pull-down refresh rebuilds the list of views, so the new adapter is told its data
		// changed.
		if (isDownRefresh) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Inflates one pager view per image. A list of exactly two images is doubled to four views,
	 * which keeps the view count larger than the dot count of two.
	 */
	private void setViewPagerDetail(List<String> list) {
		List<String> tempList=new ArrayList<>();
		tempList.addAll(list);
		if (list.size() == 2) {
			for (int i = 0; i < list.size(); i++) {
				tempList.add(list.get(i));
			}
		}
		DisplayImageOptions option = BitmapUtil.getBitmapConfig();
		for (int i = 0; i < tempList.size(); i++) {
			View v = LayoutInflater.from(mApplication).inflate(
					R.layout.viewpager_item, null);
			ImageView img = (ImageView) v.findViewById(R.id.viewPagerItem_img);
			mApplication.imgLoader.displayImage(tempList.get(i), img, option);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			myViewList.add(v);
		}
	}

	private ImageView[] indicatorImages;

	/**
	 * Adds one dot per image with the first one active. A single image hides its only dot.
	 */
	private void initPageIndicator(ViewGroup indicator,List<String> viewList, ImageView[] imgViews) {
		indicator.removeAllViews();
		for (int i = 0; i < viewList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.viewpager_indicator, null);
			ImageView imgView = (ImageView) view
					.findViewById(R.id.indicator_img);
			imgViews[i] = imgView;
			if (i == 0)
				imgViews[i].setImageResource(R.drawable.slides_dot_active);
			else {
				imgViews[i].setImageResource(R.drawable.slides_dot);
			}
			indicator.addView(view);
		}
		if (viewList.size() == 1) {
			imgViews[0].setVisibility(View.GONE);
		}
	}

	/**
	 * Sets up a view flow with an adapter that reports Integer.MAX_VALUE items and wraps positions
	 * by modulo. A timer then advances one screen every 5000 ms.
	 */
	private void setSlider(List<String> urlList) {
		getScreen();

		dotParent.removeAllViews();
		GuideListenerNoTitle guiListener = new GuideListenerNoTitle(this,
				dotParent, urlList);
		guiListener.initView();
		viewFlow.setPostViewSwitchedListener(guiListener);
		Images2Adapter adapter = new Images2Adapter(this,urlList) {
			@Override
			public int getCount() {
				return Integer.MAX_VALUE;
			}

			@Override
			public String getItem(int position) {
				return imgs.get(position % imgs.size());
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View root = super.getView(position, convertView, parent);
				ImageView img = (ImageView) root.findViewById(R.id.imgView);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						imgWidth, imgWidth);
				img.setLayoutParams(params);
				return root;
			}

		};
		viewFlow.setAdapter(adapter);
		CountDownTimerUtil countDownTimer = new CountDownTimerUtil(Long.MAX_VALUE, 5000) {
			@Override
			public void onTick(long millisUntilFinished) {
				viewFlow.snapToScreen(viewFlow.getmCurrentScreen() + 1);
			}

			@Override
			public void onFinish() {
			}
		};
		countDownTimer.start();
	}

	/**
	 * Requests one comment page with the current mPage, page size, product and filter. The result
	 * either fills the list through setCommAdapter or shows the empty state.
	 */
	class ProductCommentTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			ApkUtil.getUniqueID(ProductDetailActivity.this);
			ProductCommentRequest request = new ProductCommentRequest();
			request.setType(productType);
			request.setPage(Integer.toString(mPage));
			request.setPageCount(Integer.toString(PAGE_COUNT));
			request.setProductId(productId);
			request.setDisplayType(mDispType);
			Log.i("", "xxxxxxxxxyyy"+mPage);
			BaseResponse response;
            try {
                response = mApplication.client.execute(
                        request);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }

            return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			ProductDetailActivity.this.showloading(false);
			super.onPostExecute(result);
			// recycle() clears the list in onDestroy. Comments that arrive after destroy are dropped.
			if (commListView == null) {
				return;
			}
			if (result == null) {
				showEmpty(true);
				ToastUtil.showToast(ProductDetailActivity.this,"亲，您的网络不给力哦~");
				setCommAdapter(null);
			} else {
				// The empty state is cleared first and then reapplied for error statuses. Because
				// showEmpty acts only on page 1, a failed later page keeps the rows already shown.
				showEmpty(false);
				if (result.getStatus() != 1) {
					showEmpty(true);
					showToast(getResponMsg(result.getStatus()));
					setCommAdapter(null);
				} else {
					ProductCommentResponse response = new Gson()
							.fromJson(result.getParams(),
									ProductCommentResponse.class);
					Log.i("", "xxxxxxxxxxxyyyy "+result.getParams());
					if (!ResponseUtils.isOk(response,
							ProductDetailActivity.this)) {
						showEmpty(true);
						// On later pages the paging footer must be closed, or it would keep
						// showing its loading state.
						if (mPage > 1) {
							commListView.onFinishLoading(false, null);
						}
					} else {
						setCommAdapter(response);
					}
				}
			}
		}
	}

	/**
	 * A null response on page 1 installs an empty adapter and stops paging. With data, page 1 also
	 * fills the rating and image-count header and replaces the adapter, which resets the list when
	 * the filter changes. The rows are then appended and mPage moves on.
	 */
	private void setCommAdapter(ProductCommentResponse response) {
		if (response == null) {
			if (mPage == 1) {
				commListView.setHasMoreItems(true);
				commListView.setAdapter(new ProductCommAdapter(this));
				commListView.onFinishLoading(false, null);
			}
		} else {
			int cnt = response.getCommentDetail().getComments().size();
			if (cnt == 0) {				
				showEmpty(true);
			}
			mHasMore = cnt < PAGE_COUNT ? false : true;
			// The page-1 branch checks mPage before the increment below, so a filter change that
			// reset mPage to 1 always gets a fresh adapter.
			if (mPage == 1) {
				mCommRate.setText(response.getCommentDetail()
						.getHighPpraiseRate());
				mCommImg.setText("晒图(" + response.getImageCount() + ")");
				mCommImgCnt = response.getImageCount();
				commListView.setHasMoreItems(true);
				commListView.setAdapter(new ProductCommAdapter(this));
			}
			commListView.onFinishLoading(mHasMore, response.getCommentDetail()
					.getComments());
			mPage++;
		}
	}

	/**
	 * Loads the long-form detail items. On success it closes the pull-up and marks the details as
	 * loaded, and the first success builds the adapter sized to the screen width and switches to
	 * the detail pane.
	 */
	class ProductDetailTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			ProductDetailRequest request = new ProductDetailRequest();
			request.setProductId(productId);
			request.setType(productType);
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
			ProductDetailActivity.this.showloading(false);
			// recycle() clears the detail views in onDestroy. Details that arrive after destroy are
			// dropped.
			if (mPullToRefreshLayout == null) {
				return;
			}
			if (result == null) {
				showToast("亲，您的网络不给力哦~");
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				String jsonData = result.getParams();
				ProductDetailResponse response = JsonUtils.fromJson(jsonData, ProductDetailResponse.class);
				if (!ResponseUtils.isOk(response, ProductDetailActivity.this)) {
					showToast("" + response.getErrorCode());
				} else {
					isMoreDetail = true;
					mPullToRefreshLayout.loadmoreFinish(0);
					// Details load only once, so an existing adapter is left as it is.
					if (detailAdapter == null) {
						detailAdapter = new DetailListAdapter(response.getProductDetailList(), getScreenWidth());
						detailListView.setAdapter(detailAdapter);
						pageSwitch(true);
					}
				}
			}
		}
	}

	/**
	 * Loads the base product, sending account id "0" for a guest. onPostExecute closes the pull
	 * refresh, shows the retry layout when there is no response, and on success fills the page.
	 * With a group code from the Intent, it then opens the code dialog or resumes the existing
	 * group.
	 */
	class ProductBaseTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			ProductBaseRequest request = new ProductBaseRequest();
			request.setProductId(productId);
			request.setType(productType);

			if (mApplication.isLogin()) {
				String accountID = mApplication.getAccountId();
				request.setAccountId(accountID);
			} else {
				String accountID = "0";
				request.setAccountId(accountID);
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
			super.onPostExecute(result);
			if (mPullToRefreshLayout == null) {
				ProductDetailActivity.this.showloading(false);
				return;
			}
			// Must run before any early return below so that the pull header does not stay in its
			// refreshing state after a failed request.
			mPullToRefreshLayout.refreshFinish(0);
			if (result == null) {
				ProductDetailActivity.this.showloading(false);
				loadErrLayout.setVisibility(View.VISIBLE);
			} else {
				loadErrLayout.setVisibility(View.GONE);
				if (result.getStatus() != 1) {
					ProductDetailActivity.this.showloading(false);
					showToast(getResponMsg(result.getStatus()));
				} else {
					String jsonData = result.getParams();
					Log.i("","xxxxxxxxxx"+jsonData);
					ProductBaseResponse response = JsonUtils.fromJson(jsonData,
							ProductBaseResponse.class);
					if (!ResponseUtils.isOk(response,
							ProductDetailActivity.this)) {
						ProductDetailActivity.this.showloading(false);
						showToast("" + response.getErrorCode());
					} else {
						presaleStatus=response.getProductStatus().equals("3");
						mBarComm.setText("商品评价(" + response.getCommentCount()+ ")");
						setProductBase(response);
						// When a code is present and the group status is "2" or "3", doGroupon
						// starts GroupInfoTask, which hides the spinner when it finishes. That is
						// why the spinner is only hidden here on the other paths.
						if (!TextUtils.isEmpty(mCode)) {
							if (!"2".equals(mGrpStatus) && !"3".equals(mGrpStatus)) {
								ProductDetailActivity.this.showloading(false);
								doGrouponWithCode();
							} else {
								doGroupon();
							}
						} else {
							ProductDetailActivity.this.showloading(false);
						}
					}
				}
			}
		}
	}
	
	

	/**
	 * Sums the per-row quantities. For example, rows with "2" and "1" give 3. Integer.valueOf
	 * throws on a non-numeric count, and an empty list gives 0.
	 */
	public int getCartAmount(List<OrderProductInfo> list) {
		int countSize = 0;
		for (OrderProductInfo osi : list) {
			int count = Integer.valueOf(osi.getCount());
			countSize = countSize + count;
		}
		return countSize;
	}

	// 倒计时
	public class CountDownTask extends TimerTask {
		/**
		 * Each tick posts the current count to mHandler and then lowers it by one second. Running
		 * on the Timer thread, it needs mHandler to still exist when it fires, so the timer must
		 * be cancelled before recycle clears mHandler.
		 */
		@Override
		public void run() {
			Message message = new Message();
			message.what = TIME_MSG;
			message.obj = count;
			mHandler.sendMessage(message);
			count = count - 1000;
		}
	};

	/**
	 * Starts at most one countdown, because task stays non-null until the countdown ends or
	 * recycle runs, and only for type "1". The first tick fires immediately and then once per
	 * second.
	 */
	public void countDownTime() {
		if (task == null) {
			if (productType.equals("1")) {
				task = new CountDownTask();
				timer =new Timer();
				timer.schedule(task, new Date(), 1000);
			}
		}
	}

	/**
	 * 上拉
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		// The detail pane has no footer load, so a footer pull only completes.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * 下拉刷新
	 */
	public void onHeaderRefresh(final PullToRefreshView view) {
		// A header pull on the detail pane returns to the upper pane. Posting the runnable lets
		// the refresh view finish the current gesture before the switch.
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				pageSwitch(false);
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 0);
	}


	/**
	 * Runs on the UI thread for mHandler messages. The sale countdown updates the label text for
	 * the current status. A value of zero or less cancels the timer and reloads the base product,
	 * so the status that follows is read from the server. The case for what 1 handles the
	 * cart-expiry time in the same way.
	 */
	public boolean handleMessage(Message msg) {
		boolean isSaleStatus=false;
		switch (msg.what) {
		case TIME_MSG:
			// Statuses "1" and "2" show the remaining time, and "3" shows the time until the
			// start. Any other status leaves the label unchanged.
			long timeCount = (Long) msg.obj;
			isSaleStatus=status.equals("1") || status.equals("2");
			if (timeCount > 0) {
				if (isSaleStatus) {
					timeView.setText("剩" + TimeUtils.getDataTime2(timeCount));
				} else if (status.equals("3")) {
					timeView.setText(TimeUtils.getDataTime2(timeCount) + "后开抢");
				}
			}else{
				task.cancel();
				task=null;
				timer.cancel();
				requestBasicProduct();
			}
			break;

		// 购物车倒计时
		case 1:
			// When the cart time runs out, the timer views are replaced by the plain cart label
			// and timeHelper is stopped.
			long timeCount2 = (Long) msg.obj;
			if (timeCount2 > 0) {
				cartValidTimeView.setText(TimeUtils.getDataTime(timeCount2));
			}else{
				cartValidTimeView.setVisibility(View.GONE);
				cartTimeIconView.setVisibility(View.GONE);
				cartTv.setVisibility(View.VISIBLE);
				timeHelper.cancel();
			}
			break;
			
		// Marks the add as coming from a group-buy message and runs the normal status check, so a
		// product not in status "1" still gets no cart request.
		case GO_GROUPON_MSG:
			isGoGroupon=true;
			clickCart();
			break;
			
		// Stores the code from obj so that JoinGroupTask and any page it opens use it. The spinner
		// stays up until JoinGroupTask or the GroupInfoTask it starts hides it.
		case JOIN_GROUPON_MSG:{
			this.mCode = (String) msg.obj;
			this.showloading(true);
			JoinGroupTask joinTask = new JoinGroupTask();
			joinTask.execute();
			break;}
		// obj must hold an Integer. The pager then jumps to that position.
		case VIEWPAGER_TIME_MSG:{
			int i=(Integer)msg.obj;
			myViewPager.setCurrentItem(i);
			break;}
		}
		return true;
	}

	/**
	 * Refreshes the cart badge and expiry timer on every resume, and records page analytics.
	 */
	protected void onResume() {
		super.onResume();
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("goodsId", productId);
		map.put("goodsLink", productUrl);
		map.put("goodsName", productName);
		MobclickAgent.onEvent(this, "ProductDetailsPage", map);
		setCart();
	    MobclickAgent.onPageStart("ProductDetail"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}

	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("ProductDetail"); 
		 MobclickAgent.onPause(this);
	}

	/**
	 * recycle runs before the content view is replaced, so timers stop and the view fields become
	 * null before super.onDestroy. Task results that arrive later check those nulls and return
	 * early.
	 */
	protected void onDestroy() {
		this.recycle();	
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

	/**
	 * Passes login results from the share flow to the SSO handler registered for that request
	 * code. Other results are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Cancels the countdown and cart timers, empties adapters and view groups, and sets those
	 * fields to null. The async tasks and message handlers look for these nulls to tell that the
	 * page is gone.
	 */
	private void recycle() {
		if (task != null) {
			task.cancel();
			task=null;
		}
		if (timer != null) {
			timer.cancel();
			timer=null;
		}
		if (timeTask != null) {
			timeTask.cancel();
			timeTask=null;
		}
		if (timeHelper != null) {
			timeHelper.cancel();
			timeHelper=null;
		}
		// Clearing the handler also makes CartListTask return before it builds a new TimeHelper.
		mHandler = null;
		if (detailAdapter != null) {
			detailAdapter.clearn();
			detailAdapter = null;
		}
		if (myViewPager != null) {
			myViewPager.removeAllViews();
			myViewPager = null;
		}
		if (tipListView != null) {
			tipListView.removeAllViewsInLayout();
			tipListView = null;
		}
		if (detailListView != null) {
			detailListView.removeAllViewsInLayout();
			detailListView = null;
		}
		if (commListView != null) {
			commListView.removeAllViewsInLayout();
			commListView = null;
		}
		if(mPullToRefreshLayout!=null){
			mPullToRefreshLayout.recycle();			
			mPullToRefreshLayout.removeAllViews();
			mPullToRefreshLayout=null;
		}
		if(mPullToRefreshView!=null){
			mPullToRefreshView.removeAllViews();
			mPullToRefreshView=null;
		}
	}

	/**
	 * Adds this product to the account's favourites. Success plays the icon animation, sets the
	 * tag to "1", and calls setResult(1) so the caller can see that favourites changed.
	 */
	class AddFavTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			AddFavRequest request = new AddFavRequest();
			request.setAccountId(mApplication.getAccountId());
			// The favourite kind sent is "2" for product type "1" and "3" for any other type.
			// CancelFavTask uses the same mapping.
			request.setType(productType.equals("1") ? "2" : "3");
			request.setCollectId(productId);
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
				showToast("亲，您的网络不给力哦~");
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				ModelResponse response = new Gson().fromJson(
						result.getParams(), ModelResponse.class);
				if (!ResponseUtils.isOk(response, ProductDetailActivity.this)) {
					showToast(response.getErrorCode() + "");
				} else {
					// The animation end callback shows a toast, whose text depends on
					// presaleStatus, and then clears favAnimStarted, which lets further favourite
					// taps through.
					FavAnim anim = new FavAnim(ProductDetailActivity.this,favImg, fakeFavImg, R.drawable.fav_on);
					anim.startAnim(new FavAnim.Callback() {
						@Override
						public void end() {
							if (presaleStatus){
								ToastUtil.showToast(ProductDetailActivity.this,R.string.collectSuccess);	
							}else{
								ToastUtil.showToast(ProductDetailActivity.this,"收藏成功");
							}
							favAnimStarted = false;
						}
					});
					favImg.setTag("1");
					if(status.equals("3")){
						cartTextView.setText("抢先收藏");
					}
					setResult(1);					
				}
			}
		}
	}

	/**
	 * Removes the favourite, with the same kind mapping and an extra relating flag of "1". Success
	 * resets the icon and tag to "0" and sets result 1 as well.
	 */
	class CancelFavTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			CancelFavRequest request = new CancelFavRequest();
			request.setAccountId(mApplication.getAccountId());
			request.setType(productType.equals("1") ? "2" : "3");
			request.setCollectId(productId);
			request.setIsRelating("1");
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
				showToast("亲，您的网络不给力哦~");
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				ModelResponse response = new Gson().fromJson(
						result.getParams(), ModelResponse.class);
				if (!ResponseUtils.isOk(response, ProductDetailActivity.this)) {
					showToast("" + response.getErrorCode());
				} else {
					showToast("取消收藏成功");
					favImg.setImageDrawable(mApplication.getResources().getDrawable(
							R.drawable.fav_off));
					favImg.setTag("0");
					if(status.equals("3")){
						cartTextView.setText("抢先收藏");
					}
					setResult(1);
				}
			}
		}
	}
	
	/**
	 * Joins the group named by mCode. Error code 3 opens the product returned for it, and success
	 * on this product fetches the group. Success on another product opens that product with the
	 * same code and finishes this page.
	 */
	class JoinGroupTask extends AsyncTask<Void, Void, BaseResponse>{
		@Override
		protected BaseResponse doInBackground(Void... params) {
			String deviceId = ApkUtil.getUniqueID(ProductDetailActivity.this);
			JoinGroupRequest request = new JoinGroupRequest(
					mApplication.getAccountId(), mCode, deviceId);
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
				showloading(false);
				ToastUtil.showToast(ProductDetailActivity.this,"亲，您的网络不给力哦~");
			} else if (result.getStatus() != 1) {
				showloading(false);
				showToast(getResponMsg(result.getStatus()));
			} else {
				JoinGroupResponse response = new Gson().fromJson(result.getParams(),JoinGroupResponse.class);
				if (!ResponseUtils.isOk(response, ProductDetailActivity.this)) {
					showloading(false);
					if (!TextUtils.isEmpty(response.getErrorMessage())) {
						showToast(response.getErrorMessage());
					}
					if(response.getErrorCode()==3){
						String sameId = response.getSameProductId();
						String sameType = response.getSameProductType();
						goOtherProductDetailActivity(sameId,sameType,mCode);
					}
				} else {
					String id = response.getProductId();
					String type = response.getType();
					// The same product keeps the spinner up, because GroupInfoTask hides it when
					// it finishes.
					if (id.equals(productId)) {
						GroupInfoTask infoTask = new GroupInfoTask();
						infoTask.execute();
					} else {
						showloading(false);
						goOtherProductDetailActivity(id, type, mCode);
					}
				}
			}
		}		
	}
	

	/**
	 * Opens a fresh detail page with the code. Its ProductBaseTask then runs the code flow, and
	 * this page finishes so only one detail page stays on the back stack.
	 */
	private void goOtherProductDetailActivity(String id,String type,String code) {
			Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			intent.putExtra("code",code);
			startActivity(intent);
			finish();
	}

	/**
	 * Switches back to the upper pane and scrolls it smoothly to the top.
	 */
	public void scrollTopEvent(View view) {
		pageSwitch(false);
		myScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Converts dp to pixels using the current display density.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,this.getResources().getDisplayMetrics());
	}

	/**
	 * Flies v along three points to the footer cart icon. The first two points are fixed offsets
	 * from the top-right of the screen. The third is the icon's window position minus the status
	 * bar height and a small inset. When the animation ends the cart is reloaded so the badge
	 * shows the new count.
	 */
	private void moveToCart(final View v) {
		if (!mAnimStarted) {
			mAnimStarted = true;
			Rect frame = new Rect();
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int[] location = new int[2];
			cartIconView.getLocationInWindow(location);
			// getLocationInWindow includes the status bar, and the visible frame's top removes it,
			// matching the coordinates used for the other points.
			location[1] -= frame.top;
			float width = getWindowManager().getDefaultDisplay().getWidth();
			float height = getWindowManager().getDefaultDisplay().getHeight();
			PointF p0 = new PointF(width - dp2px(100), dp2px(96));
			PointF p1 = new PointF(width - dp2px(178), dp2px(71));
			PointF p2 = new PointF(location[0]-dp2px(13) , location[1]-dp2px(10));
			PointF[] points = { p0, p1, p2 };
			GoCartAnim anim = new GoCartAnim(this, v, points);
			anim.startAnim(new GoCartAnim.AnimEndCallback() {
				@Override
				public void animEnd() {
					setCart();
					mAnimStarted = false;
				}
			});
		}
	}

	/**
	 * Creates a new group for this product and device. The panel then switches to success or to
	 * the missing-member count, and the organiser dialog opens unless another dialog is already
	 * showing.
	 */
	class AddGroupTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			String deviceId = ApkUtil.getUniqueID(ProductDetailActivity.this);
			AddGroupRequest request= new AddGroupRequest(mApplication.getAccountId(),productType,productId,deviceId);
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
			showloading(false);
			super.onPostExecute(result);
			if (result == null) {
				ToastUtil.showToast(ProductDetailActivity.this,"亲，您的网络不给力哦~");
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				AddGroupResponse response = new Gson().fromJson(
						result.getParams(), AddGroupResponse.class);
				if (ResponseUtils.isOk(response, ProductDetailActivity.this)) {
					String code = response.getCode();
					String shareUrl = response.getShareUrl();
					String role = response.getRole();
					String[] images = response.getImages();
					String count = response.getCount();
					String isSucc = response.getIsSucceed();
					mGrpGreenBtn.setVisibility(View.GONE);
					mGrpCount = count;
					if (isSucc.equals("1")) {
						mGrpRedBtn.setText("组团成功");
						mGrpTv2.setText("恭喜组团成功，组团优惠限量1件（超过恢复原价）");
						mGrpStatus="2";
					} else {
						mGrpRedBtn.setText("继续组团");
						String hintFormat="还差%1$s人即可成团，火速召集小伙伴";
						String surplusHintStr=String.format(hintFormat, 3-Integer.parseInt(mGrpCount));
						SpannableString spannableSurplusStr=new SpannableString(surplusHintStr);
						int orangeYellowColor = getResources().getColor(R.color.orange_yellow);
						SpannableStringBuilder surplusBuilder = ViewUtil.getHighLightStr(2, 4, spannableSurplusStr, orangeYellowColor);
						mGrpTv2.setText(surplusBuilder);
						mGrpStatus="3";
					}
					if (!mHadDialog) {
						mHadDialog = true;
						new OrgGrouponDialog(ProductDetailActivity.this, role,code, images, count, shareUrl).show();
					}
				}
			}
		}
	}

	/**
	 * Requests a temporary cart token for this device. Success stores it on the application and
	 * loads the cart list with it. A null response is dropped without a toast.
	 */
	class TempCartTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			TempCartRequest request = new TempCartRequest();
			String deviceId = ApkUtil.getUniqueID(ProductDetailActivity.this);
			request.setImei(deviceId);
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
			if (result != null) {
				if (result.getStatus() != 1) {
					showToast(getResponMsg(result.getStatus()));
				} else {
					TempCartResponse response = new Gson().fromJson(
							result.getParams(), TempCartResponse.class);
					if (!ResponseUtils.isOk(response,
							ProductDetailActivity.this)) {
						showToast("" + response.getErrorCode());
					} else {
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
	
	/**
	 * Starts CartListTask, which picks the account id or the guest token when it runs.
	 */
	private void getCartList() {
		CartListTask cartListTask = new CartListTask();
		cartListTask.execute();
	}

	/**
	 * Returns the width in pixels, which ProductDetailTask passes to the detail adapter.
	 */
	@SuppressWarnings("deprecation")
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Loads the cart for the account or guest token and caches it on the application, where
	 * addCart and getCount read it. The total quantity drives both badges, and the end time starts
	 * a fresh TimeHelper countdown on mHandler.
	 */
	class CartListTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(Void... params) {
			CartListRequest request = new CartListRequest();
			if (mApplication.isLogin()) {
				type = "1";
				request.setType(type);
				request.setId(mApplication.getAccountId());
			} else {
				type = "2";
				request.setType(type);
				request.setId(mApplication.getCartToekn());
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
			super.onPostExecute(result);
			// recycle() clears mHandler in onDestroy. A cart that arrives after destroy starts no
			// countdown.
			if (mHandler == null) {
				return;
			}
			if (result == null) {
				showToast("亲，您的网络不给力哦~");
			} else if (result.getStatus() != 1) {
				showToast(getResponMsg(result.getStatus()));
			} else {
				CartListResponse response = new Gson().fromJson(result.getParams(), CartListResponse.class);
				System.out.println("购物车列表 =--" + result.getParams());				
				if (!ResponseUtils.isOk(response, ProductDetailActivity.this)) {
					showToast("" + response.getErrorCode());
				} else {
					mApplication.setCartList(response.getProductList());
					// Both badges show the same total and are hidden at zero. A zero total also
					// shows the plain cart label instead of the timer.
					int amount = getCartAmount(response.getProductList());
					if (amount > 0) {
						cartCountView.setVisibility(View.VISIBLE);
						cartCount.setVisibility(View.VISIBLE);
						cartCount.setText(amount + "");
						cartCountView.setText(amount + "");
					} else {
						cartCount.setVisibility(View.GONE);
						cartCountView.setVisibility(View.GONE);
					}
					if(amount==0){
						cartTimeIconView.setVisibility(View.GONE);
						cartValidTimeView.setVisibility(View.GONE);
						cartTv.setVisibility(View.VISIBLE);
					}else{
						// The server gives seconds until the cart expires, which become
						// milliseconds here. A zero or negative value shows the plain cart label
						// instead of a timer.
						long cartTime = Long.valueOf(response.getEndSecond()) * 1000;
						if (cartTime > 0) {
							String time2 = TimeUtils.getDataTime(cartTime);
							cartValidTimeView.setText(time2);
							// The previous helper is cancelled first so that two countdowns never
							// post to mHandler at the same time.
							if (timeHelper != null) {
								timeHelper.cancel();
							}
							timeHelper = new TimeHelper(mHandler, cartTime);
							timeHelper.showTime();
							cartValidTimeView.setVisibility(View.VISIBLE);
							cartTimeIconView.setVisibility(View.VISIBLE);
							cartTv.setVisibility(View.GONE);
						}else{
							cartTimeIconView.setVisibility(View.GONE);
							cartValidTimeView.setVisibility(View.GONE);
							cartTv.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * true hides the upper scroll pane with an upward animation and brings in the detail pane and
	 * the scroll-to-top button. false reverses this and marks the pager visible again. While the
	 * detail pane slides out, PullUpAnimationListener blocks its pulls.
	 */
	public void pageSwitch(boolean ispull) {
		View scrollTopView = findViewById(R.id.scrollTopView);
		
		if (ispull) {
			myScrollView.setVisibility(View.GONE);
			Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.out_to_up);
			myScrollView.startAnimation(translateAnimation);
			
			mPullToRefreshView.setVisibility(View.VISIBLE);
			translateAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_down);
			mPullToRefreshView.startAnimation(translateAnimation);
			
			scrollTopView.setVisibility(View.VISIBLE);
		} else {
			myScrollView.setVisibility(View.VISIBLE);
			Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_up);
			myScrollView.startAnimation(translateAnimation);
			
			mPullToRefreshView.setVisibility(View.GONE);
			translateAnimation = AnimationUtils.loadAnimation(this, R.anim.out_to_down);
			Animation.AnimationListener upAnimationListener = new PullUpAnimationListener();
			translateAnimation.setAnimationListener(upAnimationListener);
			mPullToRefreshView.startAnimation(translateAnimation);
			
			myViewPager.setVisibility(View.VISIBLE);
			myViewPager.invalidate();
			scrollTopView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * The product tab shows the detail list. The comment tab shows the comment list, and when its
	 * adapter is missing or counts only one row, treated as nothing but the header, it loads page
	 * 1.
	 */
	private void switchListView(int id) {
		if (id == R.id.prodLayoutView) {
			mEmptyView.setVisibility(View.GONE);
			mBarProd.setTextColor(0xFFF24839);
			mBarComm.setTextColor(0xFF505050);
			detailListView.setVisibility(View.VISIBLE);
			commListView.setVisibility(View.GONE);
			mBarProdLine.setVisibility(View.VISIBLE);
			mBarCommLine.setVisibility(View.INVISIBLE);
		} else {
			mBarComm.setTextColor(0xFFF24839);
			mBarProd.setTextColor(0xFF505050);
			commListView.setVisibility(View.VISIBLE);
			detailListView.setVisibility(View.GONE);
			mBarCommLine.setVisibility(View.VISIBLE);
			mBarProdLine.setVisibility(View.INVISIBLE);
			if (commListView.getAdapter() == null || commListView.getAdapter().getCount() == 1) {
				mPage = 1;
				setCommData();
			}
		}
	}

	/**
	 * Opens the tapped tip's link in the advert page.
	 */
	private class TipListViewListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TipInfo itemInfo = (TipInfo) parent.getAdapter().getItem(position);
			Intent intent = new Intent(ProductDetailActivity.this,
					AdvertPageActivity.class);
			intent.putExtra("link", itemInfo.getLink());
			startActivity(intent);
		}
	}

	/**
	 * Only items of content type "1" respond, and only when their image is already in the disk
	 * cache. The gallery then opens on that single file.
	 */
	private class DetailListviewListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ProductDetailInfo item = (ProductDetailInfo) parent.getAdapter().getItem(position);
			if ("1".equals(item.getContentType())) {
				File cache = mApplication.imgLoader.getDiscCache().get(item.getContent());
				if (cache != null) {
					String imgFile = cache.getPath();
					if (!TextUtils.isEmpty(imgFile)) {
						Intent it = new Intent(ProductDetailActivity.this,GalleryFileActivity.class);
						ArrayList<String> imgList = new ArrayList<String>();
						imgList.add(imgFile);
						it.putStringArrayListExtra("item", imgList);
						startActivity(it);
					}
				}
			}
		}
	}

	/**
	 * Opens the promise link in a web page with a fixed title. The link comes from the response
	 * that built the banner.
	 */
	private class PromiseViewListener implements View.OnClickListener {
		private String promiseUrl;

		public PromiseViewListener(String promiseUrl) {
			this.promiseUrl = promiseUrl;
		}

		public void onClick(View v) {
			Intent intent = new Intent(ProductDetailActivity.this,
					DefaultWebActivity.class);
			intent.putExtra("webUrl", promiseUrl);
			String titleStr="优品屋品牌承诺";
			intent.putExtra("webTitle", titleStr);
			startActivity(intent);
		}
	}

	/**
	 * Tapping the detail bar acts like a pull-up on the upper pane.
	 */
	private class DetailViewListener implements View.OnClickListener {
		public void onClick(View v) {
			pullListener.onLoadMore(mPullToRefreshLayout);
		}
	}

	/**
	 * A pull-down marks isDownRefresh and reloads the base product after 1000 ms through
	 * pullHandler. A pull-up switches panes at once once details are loaded, and otherwise defers
	 * to loadMoreHandle.
	 */
	private class PullViewListener implements PullToRefreshLayout.OnRefreshListener {

		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			isDownRefresh = true;
			Message msg = new Message();
			msg.arg1 = refreshBasicProductTag;
			pullHandler.sendMessageDelayed(msg, 1000);
		}

		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if (isMoreDetail) {
				pageSwitch(true);
				pullToRefreshLayout.loadmoreFinish(0);
			} else {
				Message msg = new Message();
				msg.arg1 = loadMoreTag;
				msg.obj = pullToRefreshLayout;
				pullHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Swaps the downloaded flag into index 0 of the title builder, sized to the default icon, and
	 * saves the bitmap to disk if no file is cached for that URI. Start, failure and cancel are
	 * ignored, so the default flag stays when the load fails.
	 */
	private class LoadFlagListener implements ImageLoadingListener {
		private int flagImageSize;
		private SpannableStringBuilder hightStr;

		public LoadFlagListener(int flagImageSize,SpannableStringBuilder hightStr) {
			this.flagImageSize = flagImageSize;
			this.hightStr = hightStr;
		}

		public void onLoadingStarted(String imageUri, View view) {

		}

		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Drawable drawable = new BitmapDrawable(getResources(), loadedImage);
			drawable.setBounds(0, 0, flagImageSize, flagImageSize);
			ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
			hightStr.setSpan(span, 0, 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			productNameView.setText(hightStr);

			saveBitmapToDisk(imageUri, loadedImage);
		}

		/**
		 * Only writes when the disk cache has no file for the URI yet. Failures are printed and
		 * ignored.
		 */
		private void saveBitmapToDisk(String imageUri, Bitmap loadedImage) {
			try {
				DiskCache diskCache = mApplication.imgLoader.getDiskCache();
				File localFile = diskCache.get(imageUri);
				if (localFile == null) {
					diskCache.save(imageUri, loadedImage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onLoadingCancelled(String imageUri, View view) {

		}
	}

	/**
	 * Turns off both pull gestures of the detail pane while its exit animation runs, and turns
	 * them back on when it ends.
	 */
	private class PullUpAnimationListener implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
			mPullToRefreshView.setEnablePullTorefresh(false);

		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			mPullToRefreshView.setEnablePullTorefresh(true);
		}
	}

	/**
	 * Set by the first pull-down refresh and never cleared here. From then on setViewPager
	 * notifies its adapter after each rebuild.
	 */
	private boolean isDownRefresh=false;
	/**
	 * Hides the low-stock badge when the delayed message from setStockHintView arrives. The null
	 * check covers a content view that no longer holds the badge.
	 */
	private Handler HideStockHintHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			View stockHintView = findViewById(R.id.stockHintView);
			if (stockHintView != null) {
				stockHintView.setVisibility(View.GONE);
			}
		}
	};

}
