/*
 * Drives the user-centre screen. It shows either login and register buttons or the signed-in name
 * and round avatar, along with per-status order badges, the coupon count and the sign-in hint, and
 * it links to orders, favourites, coupons, points, refunds, feedback, sharing and settings. Each
 * onResume calls setData, which for a signed-in user starts UserInfoTask and five OrderCountTask
 * requests on background threads; their onPostExecute callbacks then update the badges, coupon
 * text, partner flag and avatar on the UI thread. An avatar change runs the camera or album, then
 * the crop activity, then onActivityResult base64-encodes the cropped JPEG and ModifyInfoTask
 * uploads it before user info is reloaded. The static isRefreshUserPhoto flag is shared by all
 * instances and makes the next user-info response redraw the avatar from the server URL.
 */
package com.obveRia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.obveRia.R;
import com.obveRia.activity.AboutActivity;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.CouponActivity;
import com.obveRia.activity.CustomerActivity;
import com.obveRia.activity.FavActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.activity.OrderListActivity;
import com.obveRia.activity.PointActivity;
import com.obveRia.activity.RefundActivity;
import com.obveRia.activity.RegisterActivity;
import com.obveRia.activity.SettingActivity;
import com.obveRia.activity.SignInActivity;
import com.obveRia.activity.SuggestActivity;
import com.obveRia.common.Constants;
import com.obveRia.common.KplusApplication;
import com.obveRia.netTaskCallback.partner.UserInforCallback;
import com.obveRia.request.ModifyInfoRequest;
import com.obveRia.request.OrderCountRequest;
import com.obveRia.request.UserInfoRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.OrderCountResponse;
import com.obveRia.response.UserInfoResponse;
import com.obveRia.uiController.ShareUiController;
import com.obveRia.userUtil.UserShare;
import com.obveRia.util.Base64;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.GlobalMapManager;
import com.obveRia.util.MD5Util;
import com.obveRia.util.PhoneUtil;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.util.shareUtil.CopyShare;
import com.obveRia.util.shareUtil.ShareBean;
import com.obveRia.util.shareUtil.ShareFriend;
import com.obveRia.util.shareUtil.ShareQQ;
import com.obveRia.util.shareUtil.ShareQzone;
import com.obveRia.util.shareUtil.ShareSina;
import com.obveRia.util.shareUtil.ShareWechat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends Fragment implements View.OnClickListener {
	public KplusApplication mApplication;
	private TextView login, register, nameView;
	private ImageView backImg, settingImg, touxiangView;
	private View myOrder, noPayment, waitShipped, waitReceive, complete;
	private View favLayout, couponLayout, pointLayout, customerServiceLayout, about, loading, shareView;
	private TextView couponCntTv;
	private TextView noPaymentCount, waitShippedCount, waitReceiveCount, completeCount;
	private View circlePhotoView, rootView;
	/**
	 * Order-status code last sent to OrderListActivity or queued by setCounts; every such call
	 * overwrites it, so it carries nothing between calls.
	 */
	private int type;

	// 照相和从手机选择的请求码
	private static final int PHOTO_PIC = 3;
	private static final int LOCAL_PIC = 4;
	/**
	 * Request code of the crop activity started by startPhotoZoom; its result carries the cropped
	 * bitmap to setImageToView.
	 */
	private static final int RESULT_REQUEST_CODE = 2;
	private DisplayImageOptions options;
	private String filePath;
	/**
	 * Root path of external storage; initView creates the directory if it does not exist.
	 */
	private String dir = Environment.getExternalStorageDirectory().getPath() + "";

	/**
	 * Static, so it outlives this fragment instance; the login click, a successful avatar upload
	 * and refreshUserPhoto set it, and UserInfoTask clears it once it has redrawn the avatar.
	 */
	private static boolean isRefreshUserPhoto = false;

	/**
	 * Current rounded avatar bitmap; it doubles as the loading and failure placeholder in options
	 * and is replaced by the cropped image after an avatar change.
	 */
	private Bitmap headBitmap;
	/**
	 * Kept as a string because the customer-service click passes it through Integer.parseInt;
	 * setCounts writes it from the type 6 response and setData resets it to "0" when logged out.
	 */
	private String refundCnt = "0"; // 退款订单数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = KplusApplication.getInstance();
		// headBitmap must exist before initImageOption, because the options use it as their
		// loading and failure drawable.
		headBitmap = getDefaultBitmap();
		initImageOption(headBitmap);
	}

	/**
	 * Builds the shared loader options: RGB_565 decoding uses 2 bytes per pixel instead of 4,
	 * memory and disk caching are on, EXIF orientation is honoured, one drawable shows while
	 * loading and on failure, and corners are rounded with radius 120.
	 */
	private void initImageOption(Bitmap defaultBitmap) {
		Drawable defaultDrawable = new BitmapDrawable(getResources(), defaultBitmap);
		options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(defaultDrawable).showImageOnFail(defaultDrawable).displayer(new RoundedBitmapDisplayer(120)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated once and kept in rootView, so a later onCreateView reuses the
		// same views and listeners instead of rebuilding them.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.user, null);
			initView(rootView);
			setListener();

			String loginType = mApplication.dbCache.getValue("logintype");
			// True only when logintype is exactly "1"; a null or empty value counts as false.
			boolean is_mobile = (TextUtils.isEmpty(loginType) || !loginType.equals("1")) ? false : true;
			if (mApplication.isLogin() && is_mobile) {
				nameView.setText(mApplication.dbCache.getValue("username"));
			}
		}

		// A kept rootView can still be attached to the old container, and a view that already has
		// a parent cannot be added again, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@SuppressLint("NewApi")
	private void initView(View parentView) {
		ImageView circlePhotoImg = (ImageView) parentView.findViewById(R.id.circlePhoto);
		circlePhotoImg.setAlpha(250f);
		loading = parentView.findViewById(R.id.page_loading);
		backImg = (ImageView) parentView.findViewById(R.id.user_back);
		backImg.setVisibility(View.GONE);
		settingImg = (ImageView) parentView.findViewById(R.id.user_setting);
		login = (TextView) parentView.findViewById(R.id.user_login);
		register = (TextView) parentView.findViewById(R.id.user_register);

		nameView = (TextView) parentView.findViewById(R.id.user_name);
		touxiangView = (ImageView) parentView.findViewById(R.id.user_touxiang);
		circlePhotoView = parentView.findViewById(R.id.circlePhotoView);

		headBitmap = BitmapUtil.getRoundBitmap(headBitmap);
		// Shows the local avatar at once; displayImage then loads the stored head URL over it,
		// falling back to the same image through options.
		touxiangView.setImageBitmap(headBitmap);

		// The cast requires the host activity to be a BaseActivity.
		String headImageStr = UserShare.getHead((BaseActivity) getActivity());
		mApplication.imgLoader.displayImage(headImageStr, touxiangView, options);

		View returnView = parentView.findViewById(R.id.returnView);
		ReturnListener returnListener = new ReturnListener();
		returnView.setOnClickListener(returnListener);

		myOrder = parentView.findViewById(R.id.user_allLayout);
		noPayment = parentView.findViewById(R.id.user_noPaymentLayout);
		noPaymentCount = (TextView) parentView.findViewById(R.id.user_noPaymentCount);
		waitShipped = parentView.findViewById(R.id.user_waitShippedLayout);
		waitShippedCount = (TextView) parentView.findViewById(R.id.user_waitShippedCount);
		waitReceive = parentView.findViewById(R.id.user_waitReceiveLayout);
		waitReceiveCount = (TextView) parentView.findViewById(R.id.user_waitReceiveCount);
		complete = parentView.findViewById(R.id.user_completeLayout);
		completeCount = (TextView) parentView.findViewById(R.id.user_completeCount);

		favLayout = parentView.findViewById(R.id.user_fav);
		couponLayout = parentView.findViewById(R.id.user_coupon);
		pointLayout = parentView.findViewById(R.id.user_point);

		customerServiceLayout = parentView.findViewById(R.id.user_customerServiceLayout);
		about = parentView.findViewById(R.id.user_about);

		shareView = parentView.findViewById(R.id.shareView);
		couponCntTv = (TextView) parentView.findViewById(R.id.user_couponCnt);

		View recommandView = parentView.findViewById(R.id.recommandView);
		RecommandViewListener recommandViewListener = new RecommandViewListener();
		recommandView.setOnClickListener(recommandViewListener);

		// Before any user info has arrived, the sign-in hint is shown and the sign listener holds
		// no response.
		initSignView(null);
		initSuggestView();

		File dirs = new File(dir);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
	}

	/**
	 * Runs on every onResume, so user info and counts are fetched again each time the screen
	 * becomes visible.
	 */
	private void setData() {
		if (mApplication.isLogin()) {
			login.setVisibility(View.GONE);
			register.setVisibility(View.GONE);
			touxiangView.setVisibility(View.VISIBLE);
			circlePhotoView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);

			// Requires a non-null logintype whenever the user is logged in, since equals is called
			// on it directly. Type "1" shows the username and other types show the nickname; both
			// then fetch user info.
			if (mApplication.dbCache.getValue("logintype").equals("1")) {
				nameView.setText(mApplication.dbCache.getValue("username"));
				getUserInfo();
			} else {
				nameView.setText(mApplication.dbCache.getValue("nickname"));
				getUserInfo();
			}

			// Queues the five order-count requests whose callbacks fill the badges.
			setCounts();
		} else {
			// Logged-out state: resets the sign-in hint, hides every badge and the coupon count,
			// and zeroes refundCnt so customer service receives 0.
			initSignView(null);
			login.setVisibility(View.VISIBLE);
			register.setVisibility(View.VISIBLE);
			touxiangView.setVisibility(View.GONE);
			circlePhotoView.setVisibility(View.GONE);
			nameView.setVisibility(View.GONE);

			noPaymentCount.setVisibility(View.GONE);
			waitShippedCount.setVisibility(View.GONE);
			waitReceiveCount.setVisibility(View.GONE);
			completeCount.setVisibility(View.GONE);
			TextView returnCountView = (TextView) rootView.findViewById(R.id.returnCountView);
			returnCountView.setVisibility(View.GONE);

			refundCnt = "0";
			couponCntTv.setText("");
		}
	}

	private void getUserInfo() {
		// Shows the shared loading view; UserInfoTask.onPostExecute hides it whether or not the
		// request succeeded.
		showloading(true);
		UserInfoTask userInfoTask = new UserInfoTask();
		userInfoTask.execute();
	}

	/**
	 * These views all route to onClick below, which switches on view id; the refund, recommend,
	 * sign-in and feedback views get their own listener classes instead.
	 */
	private void setListener() {
		backImg.setOnClickListener(this);
		settingImg.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		touxiangView.setOnClickListener(this);
		myOrder.setOnClickListener(this);
		noPayment.setOnClickListener(this);
		waitShipped.setOnClickListener(this);
		waitReceive.setOnClickListener(this);
		complete.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		pointLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
		about.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareView:
			// One ShareBean per channel, each with the same title, empty link and description, and
			// a single image; the Sina bean gets an empty title and the copy channel reuses the QQ
			// bean. The beans are set statically on each share class before ShareUiController
			// shows the panel.
			String shareUrl = "";
			String shareImage = "http://img.shop.example/platform/appImage.png";
			List<String> shareImageList = new ArrayList<String>();
			shareImageList.add(shareImage);
			String title = "推荐一个很不错的APP：可可家，进口食品免税店";
			String des = "";
			ShareBean friendShareBean = new ShareBean(title, shareUrl, des, shareImageList);
			ShareFriend.setShareBean(friendShareBean);
			ShareBean qqShareBean = new ShareBean(title, shareUrl, des, shareImageList);
			ShareQQ.setShareBean(qqShareBean);
			ShareBean qzoneShareBean = new ShareBean(title, shareUrl, des, shareImageList);
			ShareQzone.setShareBean(qzoneShareBean);

			String sinaTitle = "";
			ShareBean sinaShareBean = new ShareBean(sinaTitle, shareUrl, des, shareImageList);
			ShareSina.setShareBean(sinaShareBean);
			ShareBean wechatShareBean = new ShareBean(title, shareUrl, des, shareImageList);
			ShareWechat.setShareBean(wechatShareBean);
			CopyShare.setShareBean(qqShareBean);

			ShareUiController shareUI = new ShareUiController(getActivity(), rootView);
			shareUI.updateUI();
			break;
		case R.id.user_back:
			getActivity().finish();
			break;
		case R.id.user_setting:
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.user_login:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			// Marks the avatar for reload, so the user-info fetch that follows the return from
			// login redraws it from the server.
			isRefreshUserPhoto = true;
			break;
		case R.id.user_register:
			intent = new Intent(getActivity(), RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.user_touxiang:
			showChoiceDialog();
			break;
		case R.id.user_allLayout:
			if (!mApplication.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_AllOrders");
				// The type extra tells OrderListActivity which status to list: 0 all, 1 unpaid, 2
				// awaiting shipment, 3 awaiting receipt, 4 completed, the same codes setCounts
				// uses.
				type = 0;
				intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;
		case R.id.user_noPaymentLayout:
			if (!mApplication.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_PendingPayOrders");
				type = 1;
				intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;
		case R.id.user_waitShippedLayout:
			if (!mApplication.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_PendingSendOrders");
				type = 2;
				intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;
		case R.id.user_waitReceiveLayout:
			if (!mApplication.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_PendingReceiveOrders");
				type = 3;
				intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;
		case R.id.user_completeLayout:
			if (!mApplication.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_CompletedOrders");
				type = 4;
				intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;
		case R.id.user_fav:
			if (!mApplication.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_MyCollect");
				intent = new Intent(getActivity(), FavActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_coupon:
			if (!mApplication.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_MyCoupon");
				intent = new Intent(getActivity(), CouponActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_point:
			if (!mApplication.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_MyIntegral");
				intent = new Intent(getActivity(), PointActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_customerServiceLayout:
			MobclickAgent.onEvent(getActivity(), "UserCenterPage_CustomerService");
			intent = new Intent(getActivity(), CustomerActivity.class);
			// Integer.parseInt needs refundCnt to be numeric; it stays "0" until a refund count
			// arrives, so a server count of "3" passes 3.
			intent.putExtra("count", Integer.parseInt(refundCnt));
			startActivity(intent);
			break;
		case R.id.user_about:
			MobclickAgent.onEvent(getActivity(), "UserCenterPage_About");
			intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the refund entry: logged-out users go to login, and others open RefundActivity with
	 * the signed URL from getWebUrl.
	 */
	private class ReturnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!mApplication.isLogin()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_RefundOrders");
				Intent intent = new Intent(getActivity(), RefundActivity.class);

				String webUrl = getWebUrl();
				intent.putExtra("refundUrl", webUrl);
				startActivity(intent);
			}
		}

		/**
		 * Signs by appending a fixed suffix to the account id and hashing the result with
		 * MD5Util.Md516, then builds REFUND_URL +
		 * "getReturnProcessInfo?reqSource=2&accountId=<id>&sign=<hash>". For account 42 the query
		 * is reqSource=2&accountId=42&sign= followed by the hash of "42" plus the suffix.
		 */
		private String getWebUrl() {
			String webUrl = Constants.REFUND_URL + "getReturnProcessInfo?";
			String accountID = mApplication.getAccountId();
			String sign = accountID + "SIGN_SALT_PLACEHOLDER";
			String encryptSign = MD5Util.Md516(sign);

			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append(webUrl);
			urlBuffer.append("reqSource=2");
			urlBuffer.append("&accountId=" + accountID);
			urlBuffer.append("&sign=" + encryptSign);

			webUrl = urlBuffer.toString();
			Log.i("", "" + webUrl);
			return webUrl;
		}
	}

	// 设置各个订单类型的数量
	private void setCounts() {
		// Starts five independent requests for status codes 1, 2, 3, 4 and 6 (refunds). Each task
		// keeps its own code, so responses can arrive in any order without the badges getting
		// mixed up.
		type = 1;
		OrderCountTask orderCountTask = new OrderCountTask(type);
		orderCountTask.execute();

		type = 2;
		OrderCountTask orderCountTask1 = new OrderCountTask(type);
		orderCountTask1.execute();

		type = 3;
		OrderCountTask orderCountTask2 = new OrderCountTask(type);
		orderCountTask2.execute();

		type = 4;
		OrderCountTask orderCountTask3 = new OrderCountTask(type);
		orderCountTask3.execute();

		type = 6;
		OrderCountTask orderCountTask4 = new OrderCountTask(type);
		orderCountTask4.execute();
	}

	/**
	 * Routes one count to its badge. A null, empty or "0" count hides the badge, and for types 1
	 * to 3 any other value is shown as text, so (2, "5") shows 5 on the awaiting-shipment badge.
	 * Type 6 also stores the value in refundCnt, and unknown types are ignored.
	 */
	public void setCounts(int orderType, String orderCount) {
		if (orderType == 1) {
			if (StringUtils.isEmpty(orderCount) || "0".equals(orderCount)) {
				noPaymentCount.setVisibility(View.GONE);
			} else {
				noPaymentCount.setVisibility(View.VISIBLE);
				noPaymentCount.setText(orderCount);
			}
		} else if (orderType == 2) {
			if (StringUtils.isEmpty(orderCount) || "0".equals(orderCount)) {
				waitShippedCount.setVisibility(View.GONE);
			} else {
				waitShippedCount.setVisibility(View.VISIBLE);
				waitShippedCount.setText(orderCount);
			}
		} else if (orderType == 3) {
			if (StringUtils.isEmpty(orderCount) || "0".equals(orderCount)) {
				waitReceiveCount.setVisibility(View.GONE);
			} else {
				waitReceiveCount.setVisibility(View.VISIBLE);
				waitReceiveCount.setText(orderCount);
			}
		} else if (orderType == 4) {
			if (StringUtils.isEmpty(orderCount) || "0".equals(orderCount)) {
				completeCount.setVisibility(View.GONE);
			}
		} else if (orderType == 6) {
			// The refund badge is looked up on each call rather than kept in a field.
			TextView returnCountView = (TextView) rootView.findViewById(R.id.returnCountView);
			if (StringUtils.isEmpty(orderCount) || "0".equals(orderCount)) {
				refundCnt = "0";
				returnCountView.setVisibility(View.GONE);
			} else {
				refundCnt = orderCount;
				returnCountView.setVisibility(View.VISIBLE);
				returnCountView.setText(orderCount);
			}
		}
	}

	private void showPhone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String phone = "";
		builder.setMessage("\t\t\t\t\t\t\t\t" + phone);
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 客服电话
				String phone = "";
				String url = String.format("", phone);
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);

			}
		});
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	private void showChoiceDialog() {
		String[] choices = { "", "", "" };

		ListAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, choices);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_DeviceDefault_Dialog_Alert);
		builder.setTitle("请选择新头像");
		// No item starts selected (-1), and the dialog closes as soon as an item is tapped.
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Index 0 opens the camera and 1 the album, each with its own request code so
				// onActivityResult can tell them apart; 2 only dismisses.
				switch (which) {
				case 0:// 调用照相
					PhoneUtil.openCamera(UserFragment.this, PHOTO_PIC);
					break;
				case 1:// 从相册中选取
					PhoneUtil.openAlbum(UserFragment.this, LOCAL_PIC);
					break;
				case 2:// 取消
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
		// Colours the divider after show(), once the dialog's view hierarchy has been created.
		dialogTitleLineColor(dialog, 0xFFFF3E01);
	}

	private void dialogTitleLineColor(Dialog dialog, int color) {
		Context context = dialog.getContext();
		// The framework title divider is not a public resource, so its id is looked up by name;
		// getIdentifier yields 0 for an unknown name, and the null check then skips the colouring.
		int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialog.findViewById(divierId);
		// 部分主题下没有标题分割线
		if (divider != null) {
			divider.setBackgroundColor(color);
		}
	}

	/**
	 * 注销
	 */
	private void logout() {
		mApplication.setLogin(false);
		mApplication.setAccountId(null);
		mApplication.dbCache.putValue("accountId", null);
	}

	/**
	 * Fetches the count for one order status; the constructor's code is sent as the request type
	 * and also picks which response field to read.
	 */
	class OrderCountTask extends AsyncTask<Void, Void, BaseResponse> {
		private int orderType;

		public OrderCountTask(int orderType) {
			this.orderType = orderType;
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			OrderCountRequest request = new OrderCountRequest();
			request.setAccountId(mApplication.getAccountId());
			request.setType(orderType + "");
			// Any network or parsing exception leaves result null, which onPostExecute treats as
			// nothing to update.
			BaseResponse result = null;
			try {
				result = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			// Hides the shared loading view even if other tasks are still running; when the
			// request fails or its status is not 1, the badge keeps its earlier value.
			showloading(false);
			if (result == null || result.getStatus().intValue() != 1) {

			} else {
				Log.i("", "--------json返回的数据：" + result.getParams());
				// The payload is a JSON string inside the base response's params and is parsed
				// into its own response type.
				OrderCountResponse response = new Gson().fromJson(result.getParams(), OrderCountResponse.class);
				if (ResponseUtils.isOk(response, getActivity())) {
					String typeCount = "";
					switch (orderType) {
					case 0:
						typeCount = response.getAllCount();
						break;
					case 1:
						typeCount = response.getNotPayCount();
						break;
					case 2:
						typeCount = response.getNotDeliveryCount();
						break;
					case 3:
						typeCount = response.getYesDelivery();
						break;
					case 4:
						typeCount = response.getSuccessCount();
						break;
					case 6:
						typeCount = response.getRefundCount();
						break;
					}
					setCounts(orderType, typeCount);
				}
			}
		}
	}

	/**
	 * headImg is the base64 JPEG text produced by getBitmapStr.
	 */
	private void modifyInfo(String headImg) {
		showloading(true);
		ModifyInfoTask modifyInfoTask = new ModifyInfoTask(headImg);
		modifyInfoTask.execute();
	}

	// 修改头像
	class ModifyInfoTask extends AsyncTask<Void, Void, BaseResponse> {
		String headImage;

		public ModifyInfoTask(String headImg) {
			this.headImage = headImg;
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			ModifyInfoRequest request = new ModifyInfoRequest();
			request.setAccountId(mApplication.getAccountId());
			request.setHeadImage(headImage);
			BaseResponse result = null;
			try {
				result = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			if (result == null) {
				ToastUtil.showToast(getActivity(), "头像修改失败");
			} else {
				// Success needs both status 1 and ResponseUtils.isOk on the parsed body. The
				// refresh flag is set before getUserInfo so that the new server URL replaces the
				// avatar.
				if (result.getStatus().intValue() == 1) {
					UserInfoResponse response = new Gson().fromJson(result.getParams(), UserInfoResponse.class);
					System.out.println("头像修改返回----" + result.getParams());
					if (ResponseUtils.isOk(response, getActivity())) {
						System.out.println("头像修改成功");
						isRefreshUserPhoto = true;
						getUserInfo();
					} else {
						ToastUtil.showToast(getActivity(), "头像修改失败");
					}

				} else {
					ToastUtil.showToast(getActivity(), "头像修改失败");
				}
			}
		}
	}

	class UserInfoTask extends AsyncTask<Void, Void, BaseResponse> {
		@Override
		protected BaseResponse doInBackground(Void... params) {
			UserInfoRequest request = new UserInfoRequest();
			request.setAccountId(mApplication.getAccountId());
			BaseResponse result = null;
			try {
				result = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			showloading(false);
			if (result == null || result.getStatus().intValue() != 1) {

			} else {
				UserInfoResponse response = new Gson().fromJson(result.getParams(), UserInfoResponse.class);
				System.out.println("" + result.getParams());
				if (ResponseUtils.isOk(response, getActivity())) {
					// Passes the response on so the sign-in listener and hint reflect today's
					// sign-in state.
					initSignView(response);

					String couponCnt = response.getAvailableCouponCount();
					if (!TextUtils.isEmpty(couponCnt) && !"0".equals(couponCnt)) {
						// For a couponCnt of "3", this renders a highlighted 3 followed by the
						// available label through Html.fromHtml.
						String format = "<font color='#FF3E00'>%1$s</font>张可用";
						String countText = String.format(format, couponCnt);
						couponCntTv.setText(Html.fromHtml(countText));
					} else {
						couponCntTv.setText("");
					}

					String isPartner = response.getIsPartner();
					if (!TextUtils.isEmpty(isPartner)) {
						// Only a non-empty value changes the partner flag: "1" sets it true and
						// anything else sets it false.
						mApplication.setIsPartner(isPartner.equals("1") ? true : false);
					}
					// The avatar reloads only when nothing is drawn yet or a refresh has been
					// requested.
					if (touxiangView.getDrawable() == null || isRefreshUserPhoto) {
						initImageOption(headBitmap);
						String userImg = response.getHeadImage();
						if (!TextUtils.isEmpty(userImg)) {
							Log.i("", "--------用户的头像的URL：" + userImg);
							// Evicts the URL from both caches, so a changed image behind an
							// unchanged URL is downloaded again rather than served from cache.
							mApplication.imgLoader.getDiskCache().remove(userImg);
							mApplication.imgLoader.getMemoryCache().remove(userImg);
							mApplication.imgLoader.displayImage(userImg, touxiangView, options);
							// Stores the URL so that the next onCreate and initView start from it.
							UserShare.saveHead((BaseActivity) getActivity(), userImg);
						} else {
							Bitmap defaultBitmap = BitmapUtil.getBitmapByID(getActivity(), R.drawable.ic2);
							defaultBitmap = BitmapUtil.getRoundBitmap(defaultBitmap);
							touxiangView.setImageBitmap(defaultBitmap);
						}
						// Clearing the flag means later resumes keep the shown avatar until
						// another refresh is requested.
						isRefreshUserPhoto = false;
					}
				}
			}
		}
	}

	/**
	 * A null userInfo, before data arrives or after logout, shows the hint; otherwise the hint is
	 * hidden only when getIsTodaySignIn is "1". Each call installs a fresh SignListener.
	 */
	private void initSignView(UserInfoResponse userInfo) {
		View signLayoutView = rootView.findViewById(R.id.signLayoutView);
		View signHintView = rootView.findViewById(R.id.signHintView);

		SignListener signListener = new SignListener(userInfo);
		signLayoutView.setOnClickListener(signListener);
		if (userInfo == null) {
			signHintView.setVisibility(View.VISIBLE);
		} else {
			boolean isSign = userInfo.getIsTodaySignIn().equals("1");
			if (isSign) {
				signHintView.setVisibility(View.GONE);
			} else {
				signHintView.setVisibility(View.VISIBLE);
			}
		}
	}

	private class SignListener implements View.OnClickListener {
		private UserInfoResponse userInfo;

		public SignListener(UserInfoResponse userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void onClick(View view) {
			MobclickAgent.onEvent(getActivity(), "UserCenterPage_Signin");
			View signHintView = getActivity().findViewById(R.id.signHintView);
			// Publishes the hint view in GlobalMapManager under "signHintView" before starting
			// SignInActivity, which makes it reachable from code outside this fragment.
			GlobalMapManager.putData("signHintView", signHintView);

			Intent intent = new Intent(getActivity(), SignInActivity.class);
			startActivity(intent);
		}
	}

	private void initSuggestView() {
		View suggestView = rootView.findViewById(R.id.suggestView);

		SuggestListener suggestListener = new SuggestListener();
		suggestView.setOnClickListener(suggestListener);
	}

	private class SuggestListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (!mApplication.isLogin()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_Feedback");

				Intent intent = new Intent(getActivity(), SuggestActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Fetches user info through NetworkTask with a UserInforCallback bound to the host activity,
	 * and shows the activity's loading view rather than this fragment's.
	 */
	private class RecommandViewListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (!mApplication.isLogin()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(getActivity(), "UserCenterPage_InvitePartner");
				BaseActivity activity = (BaseActivity) getActivity();
				UserInfoRequest request = new UserInfoRequest();
				request.setAccountId(mApplication.getAccountId());
				UserInforCallback userInforCallback = new UserInforCallback(activity);
				NetworkTask.executeNetwork(request, userInforCallback);
				activity.showloading(true);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Only RESULT_OK is handled, so a cancelled camera, album or crop does nothing. Camera and
		// album results both feed startPhotoZoom, whose crop result comes back under
		// RESULT_REQUEST_CODE.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PIC:// 调用相机返回
				// The captured file path comes from PhoneUtil.getCameraResponse rather than from
				// data.
				filePath = PhoneUtil.getCameraResponse();
				Log.i("", "----------------用户的头像：" + filePath);
				// 由拍照保存的文件路径创建文件对象
				File tempFile = new File(filePath);
				startPhotoZoom(Uri.fromFile(tempFile));
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					setImageToView(data);
				}
				break;
			case LOCAL_PIC:
				filePath = PhoneUtil.getAlbumeResponse(data, getActivity());
				// A null path from the album helper skips cropping.
				if (filePath != null) {
					Log.i("", "----------------用户的头像：" + filePath);
					startPhotoZoom(data.getData());
				}
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	private String getBitmapStr(Bitmap mBitmap, String filePath) {
		String headImage = "";
		File myCaptureFile = new File(filePath);
		if (!myCaptureFile.exists()) {
			try {
				myCaptureFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		} catch (FileNotFoundException e) {
			System.out.println(e.toString());
			return headImage;
		}
		// 压缩格式自己可以进行修改
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		try {
			// 读取文件前先写出缓冲中的数据
			if (bos != null) {
				bos.flush();
			}
			InputStream inb = new FileInputStream(myCaptureFile);
			// The int cast limits the array to Integer.MAX_VALUE bytes, far above a 320 by 320
			// crop.
			byte[] bys = new byte[(int) myCaptureFile.length()];
			inb.read(bys);
			headImage = Base64.encode(bys);
			inb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bos != null) {
			try {
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return headImage;
	}

	/**
	 * Starts the system crop action on uri. It asks for a square 320 by 320 result returned inline
	 * through "return-data", so setImageToView can read it from the extras.
	 */
	public void startPhotoZoom(Uri uri) {
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);

	}

	@SuppressLint("NewApi")
	private void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			try {
				headBitmap = extras.getParcelable("data");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (headBitmap == null) {
				headBitmap = getBitmap(filePath);
			}

			if (headBitmap != null) {
				headBitmap = BitmapUtil.getRoundBitmap(headBitmap);
				touxiangView.setImageBitmap(headBitmap);
				String headimg = getBitmapStr(headBitmap, new File(getActivity().getCacheDir(), "head.jpg").getPath());
				modifyInfo(headimg); // 修改头像
			}
		}
	}

	/**
	 * Wraps the path as a file URI for the image loader and evicts it from both caches so an
	 * overwritten file is read again. It decodes the image synchronously at about 100 by 100
	 * pixels and also displays it in the avatar view.
	 */
	private Bitmap getBitmap(String filePath) {
		ImageSize imageSize = new ImageSize(100, 100);
		String imageUrl = ImageDownloader.Scheme.FILE.wrap(filePath);
		ImageLoader.getInstance().getDiskCache();
		mApplication.imgLoader.getDiskCache().remove(imageUrl);
		mApplication.imgLoader.getMemoryCache().remove(imageUrl);
		Bitmap bitmap = mApplication.imgLoader.loadImageSync(imageUrl, imageSize, options);
		mApplication.imgLoader.displayImage(imageUrl, touxiangView, options);
		return bitmap;
	}

	/**
	 * Loads the stored head URL synchronously at 100 by 100; if that yields nothing, the bundled
	 * drawable is used, and either way the bitmap is returned rounded. loadImageSync returns only
	 * after decoding finishes.
	 */
	private Bitmap getDefaultBitmap() {
		String headImageStr = UserShare.getHead((BaseActivity) getActivity());
		ImageSize imageSize = new ImageSize(100, 100);
		Bitmap defaultBitmap = mApplication.imgLoader.loadImageSync(headImageStr, imageSize);
		if (defaultBitmap == null) {
			defaultBitmap = BitmapUtil.getBitmapByID(getActivity(), R.drawable.ic2);
		}
		return BitmapUtil.getRoundBitmap(defaultBitmap);
	}

	@Override
	public void onResume() {
		// Because setData runs here, returning from login, sign-in or the order screens refetches
		// counts and user info.
		super.onResume();
		MobclickAgent.onEvent(getActivity(), "UserCenterPage");
		setData();
		MobclickAgent.onPageStart("User");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("User");
	}

	/**
	 * Shared by all tasks of this fragment, so whichever finishes first hides it.
	 */
	public void showloading(boolean isShow) {
		if (isShow) {
			loading.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Lets other screens ask for the next user-info load to replace the avatar from the server
	 * URL; it is static so callers need no instance.
	 */
	public static void refreshUserPhoto() {
		isRefreshUserPhoto = true;
	}
}
