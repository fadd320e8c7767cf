/*
 * Binds a mixed List<Object> of home-feed entries to list rows. getView checks each entry's
 * runtime class and passes it to a builder that inflates or reuses a row, sizes its images from
 * the screen width, and loads them through the application's image loader. Each builder reuses a
 * convertView only when the view's plain tag is its own holder class, so that tag is what makes
 * row recycling work. Custom-content images open product, brand, event or sign-in screens, or
 * start background requests, when tapped. Rows for LaterInfo also carry a favourite toggle whose
 * AsyncTasks write the new flag back into the shared list.
 */
package com.obveRia.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.BrandActivity;
import com.obveRia.activity.CustomEventActivity;
import com.obveRia.activity.ExchangePointActivity;
import com.obveRia.activity.PointResultActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.activity.SignInActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.common.KplusApplication;
import com.obveRia.fragment.IndexFragment;
import com.obveRia.model.HomeCustomContentInfo;
import com.obveRia.model.HomeDoubleCustomContentInfo;
import com.obveRia.model.HomeFourCustomContentInfo;
import com.obveRia.model.HotSaleInfo;
import com.obveRia.model.LaterInfo;
import com.obveRia.model.NowInfo;
import com.obveRia.netTaskCallback.customActivity.CustomActivityCallback;
import com.obveRia.request.AddFavRequest;
import com.obveRia.request.CancelFavRequest;
import com.obveRia.request.CustomActivityRequest;
import com.obveRia.request.GetBindingXiXiAccountInfoRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.GetBindingXiXiAccountInfoResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.uiController.HomeHeadController;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.ScreenUtils;
import com.obveRia.util.TimeUtils;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.animaton.FavAnim;
import com.obveRia.util.animaton.FavAnim.Callback;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NowDetailAdapter extends BaseAdapter{

	/**
	 * Activity used to start screens, show toasts and toggle the loading indicator; updateList and
	 * updateData replace it, so callbacks that fire later use whichever activity was set last.
	 */
	BaseActivity context;
	/**
	 * Backing list; entries are dispatched by class in getView, and the favourite tasks write
	 * updated LaterInfo objects back into it by index.
	 */
	private List<Object> productsList;
	/**
	 * Scratch layout params, overwritten by every builder before use; no value is kept between
	 * rows.
	 */
	private LayoutParams param;
	/**
	 * Options for content images: RGB_565 decoding uses 2 bytes per pixel instead of 4, and the
	 * default picture is shown while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options;
	/**
	 * Options for the flag image; no placeholder is set, so the flag view shows nothing until the
	 * bitmap arrives.
	 */
	private DisplayImageOptions nationalImageOption;
	private KplusApplication mApplication;
	private HomeHeadController homeHeadController;
	/**
	 * Full screen width in pixels, read back from the application after the constructor stores it
	 * there.
	 */
	private int imgWidth;
	/**
	 * Width of a single custom-content image. With a 1080 px screen and dip2px(context, 20)
	 * returning 60, it is 1020.
	 */
	private int customContentWidth;

	/**
	 * Default top padding of custom-content rows; replaced by bigSpace when the entry's hasUpSpace
	 * flag is set.
	 */
	private int upSpace;
	/**
	 * Left and right padding of the double and four-image rows, also subtracted twice when
	 * halfWidth and quarterWidth are computed.
	 */
	private int crosswiseSpace;
	/**
	 * Width of the spacer views between images in the double and four rows.
	 */
	private int middleSpace;
	/**
	 * Width of each image in a double row: screen width minus both side paddings and one spacer,
	 * halved.
	 */
	private int halfWidth;
	/**
	 * Width of each image in a four row: screen width minus both side paddings and three spacers,
	 * quartered.
	 */
	private int quarterWidth;
	/**
	 * Padding used in place of upSpace or downSpace when an entry asks for extra space.
	 */
	private int bigSpace;
	/**
	 * Height of the banner image in NowInfo and LaterInfo rows, keeping a 640:306 ratio to the
	 * screen width.
	 */
	private int widthCrossWise;

	/**
	 * Default bottom padding of custom rows; no shown code assigns it, so rows without
	 * hasDownSpace get 0.
	 */
	private int downSpace = 0;

	/**
	 * True only while the heart animation started by a successful AddFavTask is running; cleared
	 * in the animation's end callback.
	 */
	private boolean isFavAnim = false;

	/**
	 * Supplies the views for Boolean and HotSaleInfo entries; it must be set before such an entry
	 * is drawn, because getView calls it without a null check.
	 */
	public void setHomeHeadController(HomeHeadController homeHeadController) {
		this.homeHeadController = homeHeadController;
	}

	/**
	 * Derives every row dimension once from the screen width, so a change of width only takes
	 * effect in a new adapter.
	 */
	public NowDetailAdapter(List<Object> productsList,BaseActivity context){
		this.productsList = productsList;
		this.context = context;
		mApplication = KplusApplication.getInstance();	

		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Config.RGB_565)//设置图片的解码类型
		.showImageOnLoading(R.drawable.default_picture)  		//加载图片时的图片
		.showImageForEmptyUri(R.drawable.default_picture) //没有图片资源时的图片
		.showImageOnFail(R.drawable.default_picture)     //加载失败时的图片
		.cacheInMemory(true)//启用内存缓存
		.cacheOnDisk(true)   //启用外存缓存
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)      //设置图片的显示比例
		.build();

		nationalImageOption = new DisplayImageOptions.Builder()
		.bitmapConfig(Config.RGB_565)//设置图片的解码类型
		.cacheInMemory(true)//启用内存缓存
		.cacheOnDisk(true)   //启用外存缓存
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)      //设置图片的显示比例
		.build();

		// The width is stored in the application and then read back, so imgWidth matches what
		// other code reads from getScreenWidth.
		int width = ScreenUtils.getScreenWidth(context);
		mApplication.setScreenWidth(width);
		imgWidth = mApplication.getScreenWidth();

		customContentWidth = imgWidth - ScreenUtils.dip2px(context, 20); //最外面左右两边都是空出10dp

		upSpace = ScreenUtils.dip2px(context, 5);
		crosswiseSpace = ScreenUtils.dip2px(context, 10);
		middleSpace = ScreenUtils.dip2px(context, 5);

		// Example with a 1080 px screen, 30 px side padding and a 15 px spacer: (1080 - 60 - 15) /
		// 2 = 502 after integer division.
		halfWidth = (imgWidth - crosswiseSpace*2 - middleSpace)/2;
		// Same example: (1080 - 60 - 45) / 4 = 243, the remainder being dropped.
		quarterWidth = (imgWidth - crosswiseSpace*2 - middleSpace*3)/4;
		bigSpace = ScreenUtils.dip2px(context, 10);
		// Multiplication comes before division so the integer result loses little: 1080 * 306 /
		// 640 = 516.
		widthCrossWise = imgWidth * 306/640; //图片比例是640/306
	}

	/**
	 * Replaces the list and activity and redraws at once. Unlike the constructor, it takes the
	 * application from the activity's mApplication field instead of the singleton.
	 */
	public void updateList(List<Object> productsList , BaseActivity context){
		this.context = context;
		this.mApplication = context.mApplication;
		this.productsList = productsList;
		this.notifyDataSetChanged();
	}

	/**
	 * Same replacement as updateList but without notifyDataSetChanged, so the caller must notify
	 * the adapter itself before the list view reflects the new data.
	 */
	public void updateData(List<Object> productsList , BaseActivity context){
		this.context = context;
		this.mApplication = this.context.mApplication;
		this.productsList = productsList;
	}

	public List<Object> getProductsList() {
		return productsList;
	}

	/**
	 * The count follows the list directly, so the list must not be null once the adapter is
	 * attached.
	 */
	@Override
	public int getCount() {
		return productsList.size();
	}

	@Override
	public Object getItem(int position) {
		return productsList.get(position);
	}

	/**
	 * Ids are positions, so an id does not stay with an entry when the list is reordered or
	 * replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * No item view types are declared, so the list view may hand a recycled row of any kind to any
	 * position. Each builder therefore checks the holder type on convertView before reusing it. An
	 * entry of any other class returns convertView unchanged, which may be null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object currentObj = getItem(position);
		if(currentObj instanceof NowInfo){
			convertView = getNowInfoView(convertView, position);
		}else if(currentObj instanceof LaterInfo){
			convertView = getLaterView(convertView, position);
		}else if(currentObj instanceof Boolean){
			// The Boolean's value is ignored; only its type selects the header controller's sale
			// bar view.
			convertView = homeHeadController.getSaleBarView();
		}else if(currentObj instanceof String){
			convertView = getCustomerTitleView(convertView, currentObj);
		}else if(currentObj instanceof HomeCustomContentInfo){
			convertView = getCustomerActivityView(convertView, position);
		}else if(currentObj instanceof HomeDoubleCustomContentInfo){
			convertView = getDoubleCustomerActivityView(convertView, position);
		}else if(currentObj instanceof HomeFourCustomContentInfo){
			convertView = getFourCustomerActivityView(convertView, position);
		}else if(currentObj instanceof HotSaleInfo){
			convertView = homeHeadController.getHotSaleView();
		}
		return convertView;
	}

	public boolean isFavAnim() {
		return isFavAnim;
	}

	/**
	 * A new row is inflated on every call, and no tag is set on it, so none of the is…Type checks
	 * will later accept it for reuse. An empty or null title hides the title, red bar and divider;
	 * a non-empty title shows the title and bar, and the divider stays hidden either way.
	 */
	private View getCustomerTitleView(View convertView ,Object currentObj) {
		String title = (String) currentObj;
		convertView = LayoutInflater.from(mApplication).inflate(
				R.layout.home_custom_title, null);
		TextView customTitleView = (TextView) convertView
				.findViewById(R.id.customTitleView);
		View redBarView = convertView.findViewById(R.id.redBarView);
		View divideView = convertView.findViewById(R.id.divideView);
		if(TextUtils.isEmpty(title)){
			customTitleView.setVisibility(View.GONE); 
			divideView.setVisibility(View.GONE);
			redBarView.setVisibility(View.GONE);
		}else{
			customTitleView.setVisibility(View.VISIBLE); 
			redBarView.setVisibility(View.VISIBLE);
			divideView.setVisibility(View.GONE);
			customTitleView.setText(title);
		}
		return convertView;
	}

	/**
	 * Draws one full-width custom image whose height keeps the entry's own width:height ratio.
	 */
	private View getCustomerActivityView(View convertView ,int position) {
		CustomerActivityHolder holder = null;
		if(!isCustomeActivityType(convertView)){
			holder = new CustomerActivityHolder();
			convertView = LayoutInflater.from(mApplication).inflate(
					R.layout.custom_activity, null);
			holder.iamgeView = (ImageView) convertView.findViewById(R.id.customImageView);
		}else{
			holder = (CustomerActivityHolder) convertView.getTag();
		}
		HomeCustomContentInfo customInfo = (HomeCustomContentInfo) getItem(position);
		String width_str = customInfo.getWidth();
		// Width and height arrive as strings; parseInt throws NumberFormatException on non-numeric
		// text, and a width of "0" makes the division below throw ArithmeticException. getView
		// catches neither.
		int customWidth = Integer.parseInt(width_str);
		String height_str = customInfo.getHeight();
		int customHeight = Integer.parseInt(height_str);

		// Example: a 640 x 200 entry on a 1020 px content width gives 1020 * 200 / 640 = 318 px
		// high.
		param = new LayoutParams(customContentWidth, customContentWidth * customHeight/customWidth); 
		holder.iamgeView.setLayoutParams(param); 

		// A new listener per load, because the listener remembers whether its own image was
		// already on disk.
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		mApplication.imgLoader.displayImage(customInfo.getImage(), holder.iamgeView, options,
				animateFirstListener);

		int tempUpSpace = upSpace;
		int tempDownSpace = downSpace;

		if(customInfo.isHasUpSpace()){
			tempUpSpace = bigSpace;
		}
		if(customInfo.isHasDownSpace()){
			tempDownSpace = bigSpace;
		}
		// Horizontal padding is 0 here because customContentWidth already excludes the 20 dp
		// margins; vertical padding is 5 dp or bigSpace on top and 0 or bigSpace below.
		convertView.setPadding(0, tempUpSpace, 0, tempDownSpace);
		// The holder must be the plain tag so that isCustomeActivityType recognises this row on
		// reuse.
		convertView.setTag(holder);

		//添加对应的事件
		OnClickListener listener = new CustomeActicityListener(customInfo);
		// The listener is stored under the homeItemView tag key, not registered with
		// setOnClickListener, so tapping the row does nothing unless a caller looks up that key.
		convertView.setTag(R.string.homeItemView, listener);

		return convertView;
	}

	/**
	 * Lays out two images side by side, each halfWidth wide with its own aspect-ratio height, each
	 * image carrying its own click listener.
	 */
	private View getDoubleCustomerActivityView(View convertView ,int position) {
		DoubleCustomerActivityHolder holder = null;
		if(!isDoubleCustomerType(convertView)){
			holder = new DoubleCustomerActivityHolder();
			convertView = LayoutInflater.from(mApplication).inflate(
					R.layout.double_custom_activity, null);
			holder.leftImageView = (ImageView) convertView.findViewById(R.id.leftImageView);
			holder.rightImageView = (ImageView) convertView.findViewById(R.id.rightImageView);
		}else{
			holder = (DoubleCustomerActivityHolder) convertView.getTag();
		}
		HomeDoubleCustomContentInfo doubleContentInfo = (HomeDoubleCustomContentInfo) getItem(position);
		HomeCustomContentInfo leftContent = doubleContentInfo.getLeftContent();
		String width_str = leftContent.getWidth();
		int customLeftWidth = Integer.parseInt(width_str);
		String height_str = leftContent.getHeight();
		int customLeftHeight = Integer.parseInt(height_str);
		// Example: a 600 x 300 left entry with halfWidth 502 gives 502 * 300 / 600 = 251 px.
		int leftHeight = halfWidth * customLeftHeight/customLeftWidth;

		param = new LayoutParams(halfWidth, leftHeight); 
		holder.leftImageView.setLayoutParams(param); 

		ImageLoadingListener leftAnimateFirstListener = new AnimateFirstDisplayListener();
		mApplication.imgLoader.displayImage(leftContent.getImage(), holder.leftImageView, options,
				leftAnimateFirstListener);
		//添加对应的事件
		OnClickListener leftListener = new CustomeActicityListener(leftContent);
		holder.leftImageView.setOnClickListener(leftListener);

		HomeCustomContentInfo rightContent = doubleContentInfo.getRightContent();
		String right_width_str = rightContent.getWidth();
		int customRightWidth = Integer.parseInt(right_width_str);
		String right_height_str = rightContent.getHeight();
		int customRightHeight = Integer.parseInt(right_height_str);
		int rightHeight = halfWidth * customRightHeight/customRightWidth;

		param = new LayoutParams(halfWidth, rightHeight); 
		holder.rightImageView.setLayoutParams(param); 

		ImageLoadingListener rightAnimateFirstListener = new AnimateFirstDisplayListener();
		mApplication.imgLoader.displayImage(rightContent.getImage(), holder.rightImageView, options,
				rightAnimateFirstListener);
		//添加对应的事件
		OnClickListener rightListener = new CustomeActicityListener(rightContent);
		holder.rightImageView.setOnClickListener(rightListener);

		View middleView = convertView.findViewById(R.id.middleView);
		// The spacer between the images takes the taller height, e.g. max(251, 334) = 334, so the
		// row is as tall as its taller image.
		int maxHeight = leftHeight>rightHeight?leftHeight:rightHeight;
		param = new LayoutParams(middleSpace, maxHeight); 
		middleView.setLayoutParams(param);
		int tempUpSpace = upSpace;
		int tempDownSpace = downSpace;
		if(doubleContentInfo.isHasUpSpace()){
			tempUpSpace = bigSpace;
		} 
		if(doubleContentInfo.isHasDownSpace()){
			tempDownSpace = bigSpace;
		} 

		// Unlike the single image row, this row pads crosswiseSpace on both sides, which halfWidth
		// already allows for.
		convertView.setPadding(crosswiseSpace, tempUpSpace, crosswiseSpace, tempDownSpace);

		convertView.setTag(holder);

		return convertView;
	}

	/**
	 * Lays out four quarter-width images through initCurrentView, then sizes the three spacers to
	 * the tallest of them.
	 */
	private View getFourCustomerActivityView(View convertView ,int position) {
		FourCustomerActivityHolder holder = null;
		if(!isFourCustomerType(convertView)){
			holder = new FourCustomerActivityHolder();
			convertView = LayoutInflater.from(mApplication).inflate(
					R.layout.four_custom_activity, null);
			holder.oneImageView = (ImageView) convertView.findViewById(R.id.oneImageView);
			holder.twoImageView = (ImageView) convertView.findViewById(R.id.twoImageView);
			holder.threeImageView = (ImageView) convertView.findViewById(R.id.threeImageView);
			holder.fourImageView = (ImageView) convertView.findViewById(R.id.fourImageView);
		}else{
			holder = (FourCustomerActivityHolder) convertView.getTag();
		}
		HomeFourCustomContentInfo fourContentInfo = (HomeFourCustomContentInfo) getItem(position);
		HomeCustomContentInfo oneContent = fourContentInfo.getOneContent();
		initCurrentView( oneContent,  holder.oneImageView);

		HomeCustomContentInfo twoContent = fourContentInfo.getTwoContent();
		initCurrentView( twoContent,  holder.twoImageView);

		HomeCustomContentInfo threeContent = fourContentInfo.getThreeContent();
		initCurrentView( threeContent,  holder.threeImageView);

		HomeCustomContentInfo fourContent = fourContentInfo.getFourContent();
		initCurrentView( fourContent,  holder.fourImageView);

		View middleOneView = convertView.findViewById(R.id.middleOneView);
		View middleTwoView = convertView.findViewById(R.id.middleTwoView);
		View middleThreeView = convertView.findViewById(R.id.middleThreeView);

		// Each height is worked out again with the same formula as initCurrentView, only to find
		// the maximum.
		ArrayList<Integer> heightArray = new ArrayList<Integer>();
		int oneHeight = Integer.parseInt(oneContent.getHeight());
		heightArray.add(quarterWidth * oneHeight/Integer.parseInt(oneContent.getWidth()));
		int towHeight = Integer.parseInt(twoContent.getHeight());
		heightArray.add(quarterWidth * towHeight/Integer.parseInt(twoContent.getWidth()));
		int threeHeight = Integer.parseInt(threeContent.getHeight());
		heightArray.add( quarterWidth * threeHeight/Integer.parseInt(threeContent.getWidth()));
		int fourHeight = Integer.parseInt(fourContent.getHeight());
		heightArray.add( quarterWidth * fourHeight/Integer.parseInt(fourContent.getWidth()));
		int maxHeight = Collections.max(heightArray);

		// One LayoutParams object is shared by all three spacer views, so each one is middleSpace
		// wide and maxHeight tall.
		param = new LayoutParams(middleSpace, maxHeight); 
		middleOneView.setLayoutParams(param);
		middleTwoView.setLayoutParams(param);
		middleThreeView.setLayoutParams(param);
		
		int tempUpSpace = upSpace;
		int tempDownSpace = downSpace;
		if(fourContentInfo.isHasUpSpace()){
			tempUpSpace = bigSpace;
		}
		if(fourContentInfo.isHasDownSpace()){
			tempDownSpace = bigSpace;
		}
		convertView.setPadding(crosswiseSpace, tempUpSpace, crosswiseSpace, tempDownSpace);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Sets a quarterWidth-wide size with a height keeping the entry's width:height ratio, starts
	 * the image load and attaches a click listener for the entry. Example: a 300 x 400 entry with
	 * quarterWidth 243 gives 243 * 400 / 300 = 324 px.
	 */
	private void initCurrentView(HomeCustomContentInfo content, ImageView imageView) {
		String width_str = content.getWidth();
		int customWidth = Integer.parseInt(width_str);
		String height_str = content.getHeight();
		int customHeight = Integer.parseInt(height_str);
		int imageHeight = quarterWidth * customHeight/customWidth;

		param = new LayoutParams(quarterWidth, imageHeight); 
		imageView.setLayoutParams(param); 

		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		mApplication.imgLoader.displayImage(content.getImage(), imageView, options,
				animateFirstListener);
		//添加对应的事件
		OnClickListener listener = new CustomeActicityListener(content);
		imageView.setOnClickListener(listener);
	}

	/**
	 * Builds a row for a sale that is running now: banner, optional flag, two descriptions,
	 * remaining time, status overlay and label icons.
	 */
	private View getNowInfoView(View convertView, int position) {
		NowViewHolder holder = null;
		if(!isNowViewType(convertView)){
			convertView = LayoutInflater.from(mApplication).inflate(
					R.layout.nowdetail_item, null);
			holder = new NowViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.nowDetail_img);
			holder.ovewImg = (ImageView) convertView.findViewById(R.id.nowDetail_overImg);
			holder.leftDesc = (TextView) convertView.findViewById(R.id.nowDetail_leftDesc);
			holder.rightDesc = (TextView) convertView.findViewById(R.id.nowDetail_rightDesc);
			holder.time = (TextView) convertView.findViewById(R.id.nowDetail_time);
			holder.timeLayout = (View) convertView.findViewById(R.id.nowDetail_timeLayout);
			// The alpha is set only when the row is inflated; reused rows keep it.
			holder.timeLayout.setAlpha(0.3F);
			holder.laberLayout = (LinearLayout) convertView.findViewById(R.id.nowDetail_laberLayout);
			holder.nationalLayoutView = convertView.findViewById(R.id.nationalLayoutView);
			holder.nationalView = (ImageView) convertView.findViewById(R.id.nationalFlagView);
		}else{
			holder = (NowViewHolder) convertView.getTag();
		}
		NowInfo item = (NowInfo) getItem(position);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 
				imgWidth, widthCrossWise);  
		holder.img.setLayoutParams(lp); 

		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		mApplication.imgLoader.displayImage(item.getImage(), holder.img, options,
				animateFirstListener);

		String name = item.getLeftDesc();

		String nationalFagUrl = item.getFlagImage();
		if(!TextUtils.isEmpty(nationalFagUrl)){
			holder.nationalLayoutView.setVisibility(View.VISIBLE);
			mApplication.imgLoader.displayImage(nationalFagUrl, 
					holder.nationalView, nationalImageOption);
		}else{
			// Without a flag, two spaces are put before the name in place of the hidden flag area.
			name = "  "+name;
			holder.nationalLayoutView.setVisibility(View.GONE);
		}

		holder.leftDesc.setText(name);
		holder.rightDesc.setText(item.getRightDesc());
		// The end value is in seconds and is multiplied by 1000 to get milliseconds for the time
		// helper; Long.valueOf throws on a non-numeric value.
		String timeValue = TimeUtils.getDataTime2(Long.valueOf(item.getEndSecond())*1000);

		holder.time.setText("剩"+timeValue);

		// Status "3" shows the overlay image and hides the countdown; any other status does the
		// reverse. A null status throws here.
		if(item.getStatus().equals("3")){
			holder.ovewImg.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
		}else{
			holder.ovewImg.setVisibility(View.GONE);
			holder.time.setVisibility(View.VISIBLE);
			holder.timeLayout.setVisibility(View.VISIBLE);
		}
		// Label icons from the last item bound to this reused row are cleared before this item's
		// labels are added.
		if(holder.laberLayout.getChildCount() > 0){
			holder.laberLayout.removeAllViews();
		}
		if(item.getLaberList() != null && item.getLaberList().size() > 0){
			for (int i = 0; i < item.getLaberList().size(); i++) {
				ImageView laberImg = new ImageView(context);
				// Label icons are 70 x 60 and the left margin is 8, both in raw pixels rather than
				// dp.
				param = new LayoutParams(70,60);
				param.setMargins(8, 0, 0, 0);
				laberImg.setLayoutParams(param);
				mApplication.imgLoader.displayImage(item.getLaberList().get(i), laberImg, options);
				holder.laberLayout.addView(laberImg);
			}
		}
		convertView.setTag(holder);

		//添加对应的事件
		OnClickListener listener = new NoCustomActivityListener(item.getType(),item.getId(),item.getCommonActivitiesName());
		convertView.setTag(R.string.homeItemView, listener);
		return convertView;
	}

	/**
	 * The check relies only on the plain tag's class; a null view or tag means a new row is
	 * inflated.
	 */
	private boolean isNowViewType(View view){
		boolean isMatch = false;
		if(view != null && view.getTag() != null){
			try {
				Object obj = view.getTag();
				if(obj instanceof NowViewHolder){
					isMatch = true;
				}else{
					isMatch = false;
				}
			} catch (Exception e) {
				isMatch = false;
			}
		}
		return isMatch;
	}

	private boolean isCustomeActivityType(View view){
		boolean isMatch = false;
		if(view != null && view.getTag() != null){
			try {
				Object obj = view.getTag();
				if(obj instanceof CustomerActivityHolder){
					isMatch = true;
				}else{
					isMatch = false;
				}
			} catch (Exception e) {
				isMatch = false;
			}
		}
		return isMatch;
	}


	private boolean isDoubleCustomerType(View view){
		boolean isMatch = false;
		if(view != null && view.getTag() != null){
			try {
				Object obj = view.getTag();
				if(obj instanceof DoubleCustomerActivityHolder){
					isMatch = true;
				}else{
					isMatch = false;
				}
			} catch (Exception e) {
				isMatch = false;
			}
		}
		return isMatch;
	}

	private boolean isFourCustomerType(View view){
		boolean isMatch = false;
		if(view != null && view.getTag() != null){
			try {
				Object obj = view.getTag();
				if(obj instanceof FourCustomerActivityHolder){
					isMatch = true;
				}else{
					isMatch = false;
				}
			} catch (Exception e) {
				isMatch = false;
			}
		}
		return isMatch;
	}

	/**
	 * Builds a row for an upcoming sale: banner, flag, descriptions, start countdown, labels,
	 * favourite heart and an evening-sale marker.
	 */
	private View getLaterView(View convertView, int position) {
		LaterViewHolder holder = null;
		if(!isLaterViewType(convertView)){
			convertView = LayoutInflater.from(mApplication).inflate(
					R.layout.laterdetail_item, null);
			holder = new LaterViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.laterDetail_img);
			holder.favImg = (ImageView) convertView.findViewById(R.id.laterDetail_favImg);
			holder.favBg = convertView.findViewById(R.id.laterDetail_favBg);
			// The heart view and its copy are kept as keyed tags on the tap area so that
			// FavListener can reach both from the clicked view alone.
			holder.favBg.setTag(R.id.laterDetail_favImg, convertView.findViewById(R.id.laterDetail_favImg));
			holder.favBg.setTag(R.id.laterDetail_fakeFavImg, convertView.findViewById(R.id.laterDetail_fakeFavImg));
			holder.leftDesc = (TextView) convertView.findViewById(R.id.laterDetail_leftDesc);
			holder.rightDesc = (TextView) convertView.findViewById(R.id.laterDetail_rightDesc);
			holder.time = (TextView) convertView.findViewById(R.id.laterDetail_time);
			holder.notice = (TextView) convertView.findViewById(R.id.laterDetail_notice);
			holder.laberLayout = (LinearLayout) convertView.findViewById(R.id.laterDetail_laberLayout);
			holder.favtorLayout = (RelativeLayout) convertView.findViewById(R.id.favtorLayout);
			holder.nationalLayoutView = convertView.findViewById(R.id.nationalLayoutView);
			holder.nationalView = (ImageView) convertView.findViewById(R.id.nationalFlagView);
			holder.timeLayout = (View) convertView.findViewById(R.id.laterDetail_timeLayout);
			holder.timeLayout.setAlpha(0.3F);
			holder.nightEightView = convertView.findViewById(R.id.nightEightView);
		}else{
			holder = (LaterViewHolder) convertView.getTag();
		}
		LaterInfo item = (LaterInfo) getItem(position);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 
				imgWidth, widthCrossWise);  
		holder.img.setLayoutParams(lp); 
		// The favourite overlay gets the same banner size so it covers the image exactly.
		holder.favtorLayout.setLayoutParams(lp); 

		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		mApplication.imgLoader.displayImage(item.getImage(), holder.img, options,
				animateFirstListener);
		String name = item.getLeftDesc();

		String nationalFagUrl = item.getFlagImage();
		if(!TextUtils.isEmpty(nationalFagUrl)){
			holder.nationalLayoutView.setVisibility(View.VISIBLE);
			mApplication.imgLoader.displayImage(nationalFagUrl, 
					holder.nationalView, nationalImageOption);
		}else{
			holder.nationalLayoutView.setVisibility(View.GONE);
			name = "  "+name;
		}

		holder.leftDesc.setText(name);
		holder.rightDesc.setText(item.getRightDesc());
		// Start time in seconds becomes milliseconds, and the text "后开抢" is added after the
		// formatted time.
		holder.time.setText(TimeUtils.getDataTime2(Long.valueOf(item.getStartSecond())*1000)+"后开抢");
		if(holder.laberLayout.getChildCount() > 0){
			holder.laberLayout.removeAllViews();
		}
		if(item.getLaberList() != null && item.getLaberList().size() > 0){
			for (int i = 0; i < item.getLaberList().size(); i++) {
				ImageView laberImg = new ImageView(context);
				param = new LayoutParams(70,60);
				param.setMargins(8, 0, 0, 0);
				laberImg.setLayoutParams(param);
				mApplication.imgLoader.displayImage(item.getLaberList().get(i), laberImg, options);
				holder.laberLayout.addView(laberImg);
			}
		}
		// "0" draws the empty heart and any other value the filled one; the same listener is
		// attached either way and decides on click which request to run.
		if(item.getIsCollect().equals("0")){
			holder.favImg.setImageDrawable(mApplication.getResources().getDrawable(R.drawable.heart_off));
			// The listener keeps the position at bind time, and the favourite tasks later write to
			// that index of productsList.
			holder.favBg.setOnClickListener(new FavListener(item, position));
		}else{
			holder.favImg.setImageDrawable(mApplication.getResources().getDrawable(R.drawable.heart_on));
			holder.favBg.setOnClickListener(new FavListener(item, position));
		}
		
		// Only a sale time type of "2" shows the nightEightView marker.
		boolean isNightEightSale = item.getSaleTimeType().equals("2");
		if(isNightEightSale){
			holder.nightEightView.setVisibility(View.VISIBLE);
		}else{
			holder.nightEightView.setVisibility(View.GONE);
		}
		convertView.setTag(holder);

		//添加对应的事件
		OnClickListener listener = new NoCustomActivityListener(item.getType(),item.getId(),item.getCommonActivitiesName());
		convertView.setTag(R.string.homeItemView, listener);
		
		return convertView;
	}

	private boolean isLaterViewType(View view){
		boolean isMatch = false;
		if(view != null && view.getTag() != null){
			try {
				Object obj = view.getTag();
				if(obj instanceof LaterViewHolder){
					isMatch = true;
				}else{
					isMatch = false;
				}
			} catch (Exception e) {
				isMatch = false;
			}
		}
		return isMatch;
	}

	/**
	 * Fades in only images that had to be fetched, not ones already in the disk cache. The flag is
	 * per instance, so each displayImage call needs a new listener.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		boolean isShowAnimation = false;
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			DiskCache diskCache = mApplication.imgLoader.getDiskCache();
			// The disk cache is checked when loading starts, before the loader may write the
			// fetched file to disk, so the check reflects the state before this load.
			File cacheFile = DiskCacheUtils.findInCache(imageUri, diskCache);
			if(cacheFile == null){
				isShowAnimation = true;
			}
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// 仅对未缓存在磁盘的图片做淡入动画
			if(isShowAnimation){
				FadeInBitmapDisplayer.animate(view, 100);
			}

		}
	}

	/**
	 * Holds the views of a LaterInfo row; its class is what isLaterViewType checks on reuse.
	 */
	static class LaterViewHolder{
		ImageView img;
		ImageView favImg;
		View favBg;
		TextView leftDesc;
		TextView rightDesc;
		TextView time;
		TextView notice;
		LinearLayout laberLayout;
		RelativeLayout favtorLayout;

		View nationalLayoutView;
		ImageView nationalView;	
		
		View timeLayout;
		
		View nightEightView;
	}

	/**
	 * Holds the views of a NowInfo row; its class is what isNowViewType checks on reuse.
	 */
	static class NowViewHolder{
		ImageView img;
		ImageView ovewImg;
		TextView leftDesc;
		TextView rightDesc;
		TextView time;
		LinearLayout laberLayout;

		View nationalLayoutView;
		ImageView nationalView;	

		View timeLayout;
	}

	/**
	 * Toggles the favourite flag of one LaterInfo. Logged-out users only get a toast. A flag of
	 * "0" adds the favourite, "1" cancels it, and any other value does nothing.
	 */
	class FavListener implements OnClickListener{
		private LaterInfo item;
		private int position;
		public FavListener(LaterInfo item, int position) {
			this.item = item;
			this.position = position;
		}
		@Override
		public void onClick(View v) {

			String hint = "请先登录才能收藏哦";
			if(!mApplication.isLogin()){
				ToastUtil.showToast(context, hint);
			}else{
				if(item.getIsCollect().equals("0")){
					// The heart view and its copy come from the keyed tags set on the tap area in
					// getLaterView; the animation needs both.
					AddFavTask addFavTask = new AddFavTask(
							item, 
							position, 
							(ImageView)v.getTag(R.id.laterDetail_favImg), 
							(ImageView)v.getTag(R.id.laterDetail_fakeFavImg));
					addFavTask.execute();
				}else if(item.getIsCollect().equals("1")){
					CancelFavTask cancelFavTask = new CancelFavTask(item, position);
					cancelFavTask.execute();
				}
			}
		}

	}

	/**
	 * Adds the sale to favourites in the background, then runs the heart animation and marks the
	 * item collected only after the animation ends.
	 */
	class AddFavTask extends AsyncTask<Void, Void, BaseResponse>{
		private LaterInfo item;
		private int position;
		private ImageView img;
		private ImageView fakeImg;
		public AddFavTask(
				LaterInfo item, 
				int position, 
				ImageView img, 
				ImageView fakeImg) {
			this.item = item;
			this.position = position;
			this.img = img;
			this.fakeImg = fakeImg;
		}
		@Override
		protected BaseResponse doInBackground(Void... params) {
			AddFavRequest request = new AddFavRequest();
			request.setAccountId(mApplication.getAccountId());
			request.setType("1");
			request.setCollectId(item.getSaleId());
			BaseResponse response = null;
			try {
				// Any exception is printed and turned into a null response, which onPostExecute
				// treats as failure without telling the user.
				response = mApplication.client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {	
			super.onPostExecute(result);
			// Only status 1 is parsed; its params hold JSON that Gson maps to a ModelResponse, and
			// ResponseUtils.isOk decides success.
			if(result != null && result.getStatus() == 1){
				Gson gson = new Gson();
				ModelResponse response = gson.fromJson(result.getParams(), ModelResponse.class);
				if(ResponseUtils.isOk(response, context)){
					// Set before the animation starts so isFavAnim() reports true until end()
					// runs.
					isFavAnim = true;
					FavAnim favAnim = new FavAnim(context, img, fakeImg, R.drawable.heart_on);
					favAnim.startAnim(new Callback() {

						@Override
						public void end() {
							isFavAnim = false;
							ToastUtil.showToast(context, R.string.collectSuccess);
							item.setIsCollect("1");
							// No notifyDataSetChanged here: the animation has already drawn the
							// filled heart, and the updated flag is used at the next rebind.
							productsList.set(position, item);
						}
					});
				}
			}
		}

	}

	/**
	 * Removes the favourite in the background, then resets the flag and redraws the list.
	 */
	class CancelFavTask extends AsyncTask<Void, Void, BaseResponse>{
		private LaterInfo item;
		private int position;
		public CancelFavTask(LaterInfo item, int position) {
			this.item = item;
			this.position = position;
		}
		@Override
		protected BaseResponse doInBackground(Void... params) {
			CancelFavRequest request = new CancelFavRequest();
			request.setAccountId(mApplication.getAccountId());
			request.setType("1");
			request.setCollectId(item.getSaleId());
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
			// The loading indicator is hidden as soon as the result arrives, whatever its outcome.
			context.showloading(false);
			if(result!= null && result.getStatus()==1){
				Gson gson = new Gson();

				ModelResponse response = gson.fromJson(result.getParams(), ModelResponse.class);
				boolean isOK = ResponseUtils.isOk(response, context);
				if(isOK){
					ToastUtil.showToast(context, "取消收藏成功");
					item.setIsCollect("0");
					productsList.set(position, item);
					// A full redraw makes getLaterView draw the empty heart for the updated flag.
					NowDetailAdapter.this.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * The class is the marker isCustomeActivityType uses to tell single-image rows apart.
	 */
	private class CustomerActivityHolder{ 
		ImageView iamgeView;
	}


	private class DoubleCustomerActivityHolder {
		ImageView leftImageView;
		ImageView rightImageView;
	}

	private class FourCustomerActivityHolder {
		ImageView oneImageView;
		ImageView twoImageView;
		ImageView threeImageView;
		ImageView fourImageView;
	}

	/**
	 * Opens the screen chosen by the entry's type string. Types 1 to 7 each have a branch and any
	 * other value shows an upgrade dialog. The type must not be null, since equals is called on
	 * it.
	 */
	private class CustomeActicityListener implements OnClickListener{
		private HomeCustomContentInfo customeContent;

		public CustomeActicityListener(HomeCustomContentInfo customeContent) {
			this.customeContent = customeContent;
		}

		@Override
		public void onClick(View arg0) {
			String customType = customeContent.getType();
			String id = customeContent.getId();
			if(customType.equals("1")){//商品
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			}else if(customType.equals("2")){//品牌
				Intent intent = new Intent(context,BrandActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			}else if(customType.equals("3")){// 自定义活动
				Intent intent = new Intent(context, CustomEventActivity.class);
				intent.putExtra("customActivitiesId", id);
				context.startActivity(intent);
			}else if(customType.equals("4")){
				// Type "4" opens the same product screen as "1" but adds type "2" to the intent.
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", "2");
				context.startActivity(intent);
			}else if(customType.equals("5")){//签到
				Intent it = new Intent(context,SignInActivity.class); 
				it.putExtra("backTag", TabMainActivityConfig.HOME_TAG);
				context.startActivity(it);
			}else if(customType.equals("6")){//换采购币
				// The loading indicator shown here is hidden by GetBindingXiXiAccountInfoTask when
				// its result arrives.
				context.showloading(true);
				GetBindingXiXiAccountInfoTask task = new GetBindingXiXiAccountInfoTask();
				task.execute();
			}else if (customType.equals("7")) {
				String accountID = mApplication.getAccountId();
				CustomActivityRequest request = new CustomActivityRequest(accountID, id);
				// The request runs through NetworkTask with CustomActivityCallback handling the
				// result; loading is shown after the request is dispatched.
				NetworkTask.executeNetwork(request, new CustomActivityCallback(context));
				context.showloading(true);
			}else{
				// The fallback case for types this code does not handle: a dialog offers to cancel
				// or to start the upgrade check.
				List<String> contentList = new ArrayList<String>();
				contentList.add("升级到新版本才能享用该功能哦～");
				String title = "温馨提示";
				//升级弹框
				CustomDialog dialog = new CustomDialog(context, title, contentList);
				dialog.setLeftButton("取消", new CancleUpgrateListener(dialog));
				dialog.setRightButton("马上升级", new UpgrateListener(dialog));
				dialog.showDialog();
			}
		}

	}

	/**
	 * Fetches the account's binding state, then opens PointResultActivity with the response under
	 * "info" when isBinding is "1", otherwise ExchangePointActivity.
	 */
	private class  GetBindingXiXiAccountInfoTask extends AsyncTask<Void,Void,BaseResponse>{

		@Override
		protected BaseResponse doInBackground(Void... arg0) {
			// The account id comes from the singleton application, while the request is sent
			// through the adapter's mApplication.
			GetBindingXiXiAccountInfoRequest request = new GetBindingXiXiAccountInfoRequest(KplusApplication.getInstance().getAccountId());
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
			context.showloading(false);
			// A null result, a status other than 1 or a failed isOk check only hides the loading
			// indicator.
			if(result!=null && result.getStatus()==1){
				GetBindingXiXiAccountInfoResponse response = JsonUtils.fromJson(result.getParams(), GetBindingXiXiAccountInfoResponse.class);
				if(ResponseUtils.isOk(response, context)){
					if("1".equals(response.getIsBinding())){
						Intent it = new Intent(context,PointResultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", response);
						it.putExtras(bundle);
						context.startActivity(it);
					}else{
						//换采购币绑定逻辑
						Intent intent = new Intent(context,ExchangePointActivity.class); 
						context.startActivity(intent);
					}
				}
			}	
		}
	}

	/**
	 * Handles taps on NowInfo and LaterInfo rows: it logs a "Home_sell" analytics event with the
	 * sale id and name, then asks the index fragment to redirect.
	 */
	private class NoCustomActivityListener implements OnClickListener{
		private String type;
		private String id;
		private String name;

		public NoCustomActivityListener(String type, String id, String name) {
			this.type = type;
			this.id = id;
			this.name = name;
		}

		@Override
		public void onClick(View arg0) {
			try {
				// Nothing happens when the fragment is null, and any exception, including a failed
				// cast, is swallowed without a log.
				IndexFragment indexFragment = (IndexFragment) TabMainActivity.getIndexFragment();
				if(indexFragment != null){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("saleId", id);
					map.put("saleName", name);
					MobclickAgent.onEvent(context, "Home_sell", map);
					indexFragment.redirect(type, id, name);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Starts a manual update check: automatic popups are turned off so that UpdateListener shows
	 * the dialog itself, then this dialog closes and loading is shown until the check returns.
	 */
	private class UpgrateListener implements OnClickListener{
		private CustomDialog dialog;
		public UpgrateListener(CustomDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public void onClick(View arg0) {
			UmengUpdateAgent.setUpdateAutoPopup(false); 
			UpdateListener listener = new UpdateListener();
			UmengUpdateAgent.setUpdateListener(listener);
			UmengUpdateAgent.update(context);
			dialog.cancleDialog();
			context.showloading(true);
		}
	}

	private class CancleUpgrateListener implements OnClickListener{
		private CustomDialog dialog;
		public CancleUpgrateListener(CustomDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public void onClick(View arg0) {
			dialog.cancleDialog();
		}
	}

	/**
	 * Hides the loading indicator and shows the update dialog for whatever response came back; the
	 * status argument is not checked, and errors from the dialog are only printed.
	 */
	private class UpdateListener implements UmengUpdateListener {

		@Override
		public void onUpdateReturned(int arg0, UpdateResponse updateResponse) {
			context.showloading(false);
			try {
				UmengUpdateAgent.showUpdateDialog(context, updateResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
