/*
 * Acts as the process-wide holder reached through getInstance. onCreate stores the instance and
 * builds the network client, the local cache and the image loader, which other code uses through
 * public fields. The getters and setters keep session state in memory only: the login flag,
 * account id, cart token, cart and address lists. getInstance returns null until onCreate has run.
 */
package com.obveRia.common;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obveRia.model.AddressInfo;
import com.obveRia.model.BankInfo;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.model.ZhifubaoInfo;

import java.util.List;

/**
 * 应用：保存登录状态、购物车、地址等全局数据，并持有网络客户端、本地缓存和图片加载器
 */
public class KplusApplication extends Application {

	/**
	 * Assigned in onCreate. It is null for any code that runs before then.
	 */
	private static KplusApplication instance;

	public KplusClient client;
	public DbCache dbCache;
	public ImageLoader imgLoader;
	public DisplayImageOptions options;

	/** 客服微信号 */
	public String gegeWeixin;
	/** 提现选中的银行卡、支付宝账号 */
	public BankInfo mCardInfo;
	/**
	 * Public fields that other screens read and assign directly.
	 */
	public ZhifubaoInfo mAliInfo;

	private boolean isLogin;
	private String accountId;
	/**
	 * Identifies the cart for a guest. MallFragment sends it in place of the account id when
	 * isLogin is false.
	 */
	private String cartToekn;
	private List<OrderProductInfo> cartList;
	private List<AddressInfo> addressList;
	/**
	 * Stays 0 until setScreenWidth is called.
	 */
	private int screenWidth;
	private boolean isPartner;
	private boolean isAddress;
	private boolean isShowNewCoupon;
	/**
	 * Kept as strings with defaults of "0" and "1". intChannel has no setter, so it always stays
	 * "1".
	 */
	private String isDisplayWeixinPay = "0";
	private String intChannel = "1";

	public static KplusApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		client = new KplusClient();
		dbCache = new DbCache(this);
		// Memory and disk caching become the defaults for every displayImage call made without its
		// own options.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		imgLoader = ImageLoader.getInstance();
		// init must finish before any displayImage call, and adapters call imgLoader from getView.
		imgLoader.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCartToekn() {
		return cartToekn;
	}

	public void setCartToekn(String cartToekn) {
		this.cartToekn = cartToekn;
	}

	public List<OrderProductInfo> getCartList() {
		return cartList;
	}

	public void setCartList(List<OrderProductInfo> cartList) {
		this.cartList = cartList;
	}

	public List<AddressInfo> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<AddressInfo> addressList) {
		this.addressList = addressList;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public boolean getIsPartner() {
		return isPartner;
	}

	public void setIsPartner(boolean isPartner) {
		this.isPartner = isPartner;
	}

	public boolean getIsAddress() {
		return isAddress;
	}

	public void setIsAddress(boolean isAddress) {
		this.isAddress = isAddress;
	}

	public boolean getIsShowNewCoupon() {
		return isShowNewCoupon;
	}

	public void setIsShowNewCoupon(boolean isShowNewCoupon) {
		this.isShowNewCoupon = isShowNewCoupon;
	}

	public String getIsDisplayWeixinPay() {
		return isDisplayWeixinPay;
	}

	public void setIsDisplayWeixinPay(String isDisplayWeixinPay) {
		this.isDisplayWeixinPay = isDisplayWeixinPay;
	}

	public String getCurrentVer() {
		try {
			// Reads this package's versionName, and returns the empty string if the package lookup
			// fails.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getIntChannel() {
		return intChannel;
	}
}
