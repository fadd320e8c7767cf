/*
 * Builds the rows of a mixed list in which each item in itemList is a plain Object, and getView
 * picks the row layout from the item's runtime class. The possible rows are a single banner, two
 * or four images side by side, a scroll controller's own view, a product pair, a section title and
 * an empty spacer. The constructor derives pixel sizes once from the screen width, and each image
 * is then scaled by the width and height strings its content carries, so it keeps its aspect
 * ratio. Taps on content images go to CustomeActicityListener, which turns the content's type code
 * into an activity launch, a network request or an upgrade prompt; the prompt drives the update
 * agent through UpgrateListener and UpdateListener. The three image-row builders reuse a recycled
 * view only when its tag holds their own holder class.
 */
package com.obveRia.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.BrandActivity;
import com.obveRia.activity.CustomEventActivity;
import com.obveRia.activity.LoginActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.activity.SignInActivity;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.DoubleProductInfo;
import com.obveRia.model.HomeCustomContentInfo;
import com.obveRia.model.HomeDoubleCustomContentInfo;
import com.obveRia.model.HomeFourCustomContentInfo;
import com.obveRia.netTaskCallback.customActivity.CustomActivityCallback;
import com.obveRia.netTaskCallback.partner.UserInforCallback;
import com.obveRia.request.CustomActivityRequest;
import com.obveRia.request.UserInfoRequest;
import com.obveRia.uiController.HomeScrollController;
import com.obveRia.util.RecommendProductUtil;
import com.obveRia.util.ScreenUtils;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomEventAdapter extends BaseAdapter {
    /**
     * Position order in this list is display order, and each element's class decides which row
     * builder handles it.
     */
    private List<Object> itemList;
    private KplusApplication mApplication;
    /**
     * Full screen width in pixels, measured in the constructor; every other width below is derived
     * from it.
     */
    private int imgWidth;
    private int customContentWidth;
    private int upSpace;
    /**
     * Bottom padding for rows whose content does not ask for extra space below; rows that do ask
     * get bigSpace instead.
     */
    private int downSpace=0;
    private int crosswiseSpace;
    private int middleSpace;
    /**
     * Width of each image in a two-image row: the screen width minus 10dp padding on each side and
     * one 5dp gap, halved.
     */
    private int halfWidth;
    private int quarterWidth;
    private int bigSpace;
    private int widthCrossWise;// 跨列商品宽度
    private int productWidth;// 非跨列商品宽度
    /**
     * Scratch layout params that each sizing step reassigns; every assignment builds a new object,
     * so views sized earlier keep their own params.
     */
    private LinearLayout.LayoutParams param;
    private BaseActivity activity;
    /**
     * Passed unchanged to RecommendProductUtil for product-pair rows.
     */
    private ImageView moveImg;
    private View cartView;

    /**
     * Takes the application from the activity and works out all pixel sizes once, so later rows
     * never measure the screen again. Example with a 720 px screen where 10dp is 20 px and 5dp is
     * 10 px: halfWidth = (720 - 40 - 10) / 2 = 335, quarterWidth = (720 - 40 - 30) / 4 = 162
     * (integer division drops the half), productWidth = (720 - 40 - 20) / 2 = 330.
     */
    public CustomEventAdapter(List<Object> itemList, BaseActivity context,ImageView moveImg,View cartView) {
        super();
        this.itemList = itemList;
        this.activity = context;
        this.moveImg = moveImg;
        this.cartView=cartView;
        this.mApplication = context.mApplication;

        int width = ScreenUtils.getScreenWidth(context);
        // The measured width is stored on the application first and then read back, so code that
        // reads the application's screen width sees the same value.
        mApplication.setScreenWidth(width);
        imgWidth = mApplication.getScreenWidth();
        // Single banners span the screen minus 20dp, because the single-image row itself gets no
        // side padding.
        customContentWidth = imgWidth - ScreenUtils.dip2px(context, 20);
        upSpace = ScreenUtils.dip2px(context, 5);
        crosswiseSpace = ScreenUtils.dip2px(context, 10);
        middleSpace = ScreenUtils.dip2px(context, 5);
        halfWidth = (imgWidth - crosswiseSpace * 2 - middleSpace) / 2;
        // Four images share the row with three 5dp gaps between them.
        quarterWidth = (imgWidth - crosswiseSpace * 2 - middleSpace * 3) / 4;
        bigSpace = ScreenUtils.dip2px(context, 10);
        widthCrossWise = imgWidth * 306 / 640;
        productWidth = (imgWidth - crosswiseSpace * 2 - crosswiseSpace) / 2;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while itemList is
        // not reordered.
        return position;
    }

    /**
     * Dispatches on the item's runtime class. An item that matches none of these classes leaves
     * convertView as it was passed in, which may be null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object currentObj = this.getItem(position);
        if (currentObj instanceof HomeCustomContentInfo) {
            convertView = getCustomerActivityView(convertView, position);
        } else if (currentObj instanceof HomeDoubleCustomContentInfo) {
            convertView = getDoubleCustomerActivityView(convertView, position);
        } else if (currentObj instanceof HomeFourCustomContentInfo) {
            convertView = getFourCustomerActivityView(convertView, position);
        } else if (currentObj instanceof HomeScrollController) {
            HomeScrollController homeScrollController = (HomeScrollController) currentObj;
            // The controller supplies its own view, and the recycled convertView is ignored for
            // this row.
            convertView = homeScrollController.getHotSaleLayoutView();
        } else if (currentObj instanceof DoubleProductInfo) {
            DoubleProductInfo doubleProduct = (DoubleProductInfo) currentObj;
            doubleProduct.getLeftProduct();
            doubleProduct.getRightPorduct();

            // A new helper is created for every product-pair row and is given productWidth, the
            // two-column product width from the constructor.
            RecommendProductUtil recommendProductUtil = new RecommendProductUtil(activity,moveImg,cartView);
            convertView = recommendProductUtil.getDoubleProductView(activity, convertView, doubleProduct, productWidth);
        } else if (currentObj instanceof String) {
            convertView = getCustomerTitleView(convertView, currentObj);
        } else if (currentObj instanceof Boolean) {
            // Boolean items are spacers: their value is never read, and a fresh empty view at
            // least 60dp high is returned each time.
            int height = ScreenUtils.dip2px(activity, 60);
            convertView = new View(activity);
            convertView.setMinimumHeight(height);
        }
        return convertView;
    }

    /**
     * 获取四个图片的View
     */
    private View getFourCustomerActivityView(View convertView, int position) {
        // Sizes each quarter image with initCurrentView, then makes the three gap views as tall as
        // the tallest image so the dividers span the whole row.
        FourCustomerActivityHolder holder;
        if (!isFourCustomerType(convertView)) {
            holder = new FourCustomerActivityHolder();
            convertView = LayoutInflater.from(mApplication).inflate(
                    R.layout.four_custom_activity, null);
            holder.oneImageView = (ImageView) convertView
                    .findViewById(R.id.oneImageView);
            holder.twoImageView = (ImageView) convertView
                    .findViewById(R.id.twoImageView);
            holder.threeImageView = (ImageView) convertView
                    .findViewById(R.id.threeImageView);
            holder.fourImageView = (ImageView) convertView
                    .findViewById(R.id.fourImageView);
        } else {
            holder = (FourCustomerActivityHolder) convertView.getTag();
        }
        HomeFourCustomContentInfo fourContentInfo = (HomeFourCustomContentInfo) getItem(position);

        HomeCustomContentInfo oneContent = fourContentInfo.getOneContent();
        initCurrentView(oneContent, holder.oneImageView);
        HomeCustomContentInfo twoContent = fourContentInfo.getTwoContent();
        initCurrentView(twoContent, holder.twoImageView);
        HomeCustomContentInfo threeContent = fourContentInfo.getThreeContent();
        initCurrentView(threeContent, holder.threeImageView);
        HomeCustomContentInfo fourContent = fourContentInfo.getFourContent();
        initCurrentView(fourContent, holder.fourImageView);

        // 中间间隔的高度取图片中的最大高度
        View middleOneView = (View) convertView.findViewById(R.id.middleOneView);
        View middleTwoView = (View) convertView.findViewById(R.id.middleTwoView);
        View middleThreeView = (View) convertView.findViewById(R.id.middleThreeView);
        ArrayList<Integer> heightArray = new ArrayList<Integer>();
        // This repeats the quarterWidth * height / width formula from initCurrentView. For
        // example, quarterWidth 162 with images of 300x200 and 300x300 gives heights 108 and 162,
        // so every gap is 162 px tall. A width of "0" makes the division throw
        // ArithmeticException, and a non-numeric string makes parseInt throw
        // NumberFormatException.
        int oneHeight = Integer.parseInt(oneContent.getHeight());
        heightArray.add(quarterWidth * oneHeight / Integer.parseInt(oneContent.getWidth()));
        int towHeight = Integer.parseInt(twoContent.getHeight());
        heightArray.add(quarterWidth * towHeight / Integer.parseInt(twoContent.getWidth()));
        int threeHeight = Integer.parseInt(threeContent.getHeight());
        heightArray.add(quarterWidth * threeHeight / Integer.parseInt(threeContent.getWidth()));
        int fourHeight = Integer.parseInt(fourContent.getHeight());
        heightArray.add(quarterWidth * fourHeight / Integer.parseInt(fourContent.getWidth()));
        int maxHeight = Collections.max(heightArray);
        param = new LinearLayout.LayoutParams(middleSpace, maxHeight);
        middleOneView.setLayoutParams(param);
        middleTwoView.setLayoutParams(param);
        middleThreeView.setLayoutParams(param);

        // Top padding starts at 5dp and bottom padding at 0, and each flag on the content raises
        // its side to 10dp. The 10dp side padding matches the margins that were subtracted when
        // quarterWidth was computed.
        int tempUpSpace = upSpace;
        int tempDownSpace = downSpace;
        if (fourContentInfo.isHasUpSpace()) {
            tempUpSpace = bigSpace;
        }
        if (fourContentInfo.isHasDownSpace()) {
            tempDownSpace = bigSpace;
        }
        convertView.setPadding(crosswiseSpace, tempUpSpace, crosswiseSpace,
                tempDownSpace);

        // The holder is tagged last so that the next reuse check recognises this view.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Sizes one quarter image to quarterWidth with the content's aspect ratio, starts the image
     * load with a fade-in listener, and binds a click listener to this content. A new listener on
     * every call replaces the one left from the previous item when the view is recycled.
     */
    private void initCurrentView(HomeCustomContentInfo content, ImageView imageView) {
        int customWidth = Integer.parseInt(content.getWidth());
        int customHeight = Integer.parseInt(content.getHeight());
        int imageHeight = quarterWidth * customHeight / customWidth;
        param = new LinearLayout.LayoutParams(quarterWidth, imageHeight);
        imageView.setLayoutParams(param);
        ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        mApplication.imgLoader.displayImage(content.getImage(), imageView,
                mApplication.options, animateFirstListener);

        // 点击事件
        CustomeActicityListener listener = new CustomeActicityListener(content);
        imageView.setOnClickListener(listener);
    }

    /**
     * 判断是否是4个自定义模块类型
     */
    private boolean isFourCustomerType(View view) {
        // Returns true only for a non-null view whose tag is a FourCustomerActivityHolder. Null
        // views and views with no tag or another tag return false, so the caller inflates a new
        // layout.
        boolean isMatch = false;
        if (view != null && view.getTag() != null) {
            try {
                Object tag = view.getTag();
                if (tag instanceof FourCustomerActivityHolder) {
                    isMatch = true;
                }
            } catch (Exception e) {
            }
        }
        return isMatch;
    }

    /**
     * 获取Title部分UI
     */
    private View getCustomerTitleView(View convertView, Object currentObj) {
        // Always inflates a new title layout and ignores convertView. An empty or null string
        // hides the text, the red bar and the divider, which leaves an empty row. A non-empty
        // string shows the text and the red bar, and the divider stays hidden in both cases.
        String title = (String) currentObj;
        View view = LayoutInflater.from(mApplication).inflate(
                R.layout.home_custom_title, null);
        TextView customTitleView = (TextView) view
                .findViewById(R.id.customTitleView);
        View redBarView = view.findViewById(R.id.redBarView);
        View divideView = view.findViewById(R.id.divideView);

        if (TextUtils.isEmpty(title)) {
            customTitleView.setVisibility(View.GONE);
            divideView.setVisibility(View.GONE);
            redBarView.setVisibility(View.GONE);
        } else {
            customTitleView.setVisibility(View.VISIBLE);
            redBarView.setVisibility(View.VISIBLE);
            divideView.setVisibility(View.GONE);
            customTitleView.setText(title);
        }
        return view;
    }

    /**
     * 获取独一图片的UI
     */
    private View getCustomerActivityView(View convertView, int position) {
        // Reuses the view only when its tag is a CustomerActivityHolder. The banner is
        // customContentWidth wide and its height follows the content's ratio: with 680 px
        // available and a 640x320 image, the height is 680 * 320 / 640 = 340.
        CustomerActivityHolder holder;
        if (!isCustomeActivityType(convertView)) {
            holder = new CustomerActivityHolder();
            convertView = LayoutInflater.from(mApplication).inflate(
                    R.layout.custom_activity, null);
            holder.iamgeView = (ImageView) convertView
                    .findViewById(R.id.customImageView);
        } else {
            holder = (CustomerActivityHolder) convertView.getTag();
        }
        HomeCustomContentInfo customInfo = (HomeCustomContentInfo) this
                .getItem(position);
        int customWidth = Integer.parseInt(customInfo.getWidth());
        int customHeight = Integer.parseInt(customInfo.getHeight());
        int imageWidth = customContentWidth;
        int imageHeight = imageWidth * customHeight / customWidth;
        param = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        holder.iamgeView.setLayoutParams(param);
        ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        mApplication.imgLoader.displayImage(customInfo.getImage(),
                holder.iamgeView, mApplication.options, animateFirstListener);

        int tempUpSpace = upSpace;
        int tempDownSpace = downSpace;
        if (customInfo.isHasUpSpace()) {
            tempUpSpace = bigSpace;
        }
        if (customInfo.isHasDownSpace()) {
            tempDownSpace = bigSpace;
        }
        // No side padding is set, because the 20dp margin has already been taken out of the image
        // width.
        convertView.setPadding(0, tempUpSpace, 0, tempDownSpace);

        convertView.setTag(holder);

        // 点击事件
        CustomeActicityListener listener = new CustomeActicityListener(
                customInfo);
        // The click listener is only stored under a keyed tag and is not set on the view by this
        // method. The plain tag still holds the holder that the reuse check reads.
        convertView.setTag(R.string.homeItemView, listener);

        return convertView;
    }

    /**
     * 获取两张图片的UI
     */
    private View getDoubleCustomerActivityView(View convertView, int position) {
        // Sizes the left and right images separately to halfWidth, each with its own aspect ratio,
        // so their heights can differ; the middle gap takes the larger height. Example: with
        // halfWidth 335, a 300x400 left image gets 446, a 300x300 right image gets 335, and the
        // gap is 446 px tall.
        DoubleCustomerActivityHolder holder;
        if (!isDoubleCustomerType(convertView)) {
            holder = new DoubleCustomerActivityHolder();
            convertView = LayoutInflater.from(mApplication).inflate(
                    R.layout.double_custom_activity, null);
            holder.leftImageView = (ImageView) convertView
                    .findViewById(R.id.leftImageView);
            holder.rightImageView = (ImageView) convertView
                    .findViewById(R.id.rightImageView);
        } else {
            holder = (DoubleCustomerActivityHolder) convertView.getTag();
        }
        HomeDoubleCustomContentInfo doubleContentInfo = (HomeDoubleCustomContentInfo) getItem(position);

        HomeCustomContentInfo leftContent = doubleContentInfo.getLeftContent();
        int customLeftWidth = Integer.parseInt(leftContent.getWidth());
        int customLeftHeight = Integer.parseInt(leftContent.getHeight());
        int leftHeight = halfWidth * customLeftHeight / customLeftWidth;
        param = new LinearLayout.LayoutParams(halfWidth, leftHeight);
        holder.leftImageView.setLayoutParams(param);
        ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        mApplication.imgLoader.displayImage(leftContent.getImage(),
                holder.leftImageView, mApplication.options,
                animateFirstListener);

        // 点击事件
        CustomeActicityListener listener = new CustomeActicityListener(
                leftContent);
        // Listeners are set again on every bind, so a recycled view never keeps the previous
        // item's target.
        holder.leftImageView.setOnClickListener(listener);

        HomeCustomContentInfo rightContent = doubleContentInfo.getRightContent();
        int customRightWidth = Integer.parseInt(rightContent.getWidth());
        int customRightHeight = Integer.parseInt(rightContent.getHeight());
        int rightHeight = halfWidth * customRightHeight / customRightWidth;
        param = new LinearLayout.LayoutParams(halfWidth, rightHeight);
        holder.rightImageView.setLayoutParams(param);
        ImageLoadingListener rightAnimateListener = new AnimateFirstDisplayListener();
        mApplication.imgLoader.displayImage(rightContent.getImage(),
                holder.rightImageView, mApplication.options,
                rightAnimateListener);

        // 点击事件
        CustomeActicityListener rightListener = new CustomeActicityListener(
                rightContent);
        holder.rightImageView.setOnClickListener(rightListener);

        // 中间间隔的高度取左右图片中的较大高度
        View middleView = (View) convertView.findViewById(R.id.middleView);
        int maxHeight = leftHeight > rightHeight ? leftHeight : rightHeight;
        param = new LinearLayout.LayoutParams(middleSpace, maxHeight);
        middleView.setLayoutParams(param);

        int tempUpSpace = upSpace;
        int tempDownSpace = downSpace;
        if (doubleContentInfo.isHasUpSpace()) {
            tempUpSpace = bigSpace;
        }
        if (doubleContentInfo.isHasDownSpace()) {
            tempDownSpace = bigSpace;
        }
        convertView.setPadding(crosswiseSpace, tempUpSpace, crosswiseSpace,
                tempDownSpace);

        convertView.setTag(holder);

        return convertView;
    }

    /**
     * 判断是否是单个自定义模块类型
     */
    private boolean isCustomeActivityType(View view) {
        // Returns true only when a non-null view carries a CustomerActivityHolder tag, so views
        // built for two or four images are never reused as single banners.
        boolean isMatch = false;
        if (view != null && view.getTag() != null) {
            try {
                Object tag = view.getTag();
                if (tag instanceof CustomerActivityHolder) {
                    isMatch = true;
                }
            } catch (Exception e) {
            }
        }
        return isMatch;
    }

    /**
     * 判断是否是两个自定义模块类型
     */
    private boolean isDoubleCustomerType(View view) {
        // Returns true only when a non-null view carries a DoubleCustomerActivityHolder tag; any
        // other view makes the caller inflate the two-image layout.
        boolean isMatch = false;
        if (view != null && view.getTag() != null) {
            try {
                Object tag = view.getTag();
                if (tag instanceof DoubleCustomerActivityHolder) {
                    isMatch = true;
                }
            } catch (Exception e) {
            }
        }
        return isMatch;
    }

    /**
     * 自定义模块点击事件
     */
    private class CustomeActicityListener implements View.OnClickListener {
        /**
         * Holds one content item and reads its type code and id only when the tap happens.
         */
        private HomeCustomContentInfo customeContent;

        public CustomeActicityListener(HomeCustomContentInfo customeContent) {
            super();
            this.customeContent = customeContent;
        }

        /**
         * Codes 1 and 4 open the product detail page with the id, and 4 also adds type "2". Code 2
         * opens the brand page, 3 opens another custom event page keyed by customActivitiesId, and
         * 5 opens sign-in with the home tab as the back tag and ignores the id. Codes 6 and 7
         * start network requests and show the loading indicator, leaving the result to their
         * callbacks. Any other code shows the upgrade prompt.
         */
        @Override
        public void onClick(View view) {
            String customType = customeContent.getType();
            String id = customeContent.getId();

            // 商品末级详情页
            if (customType.equals("1")) {
                Intent intent = new Intent(activity,
                        ProductDetailActivity.class);
                intent.putExtra("id", id);
                activity.startActivity(intent);
            }
            // 品牌页
            else if (customType.equals("2")) {
                Intent intent = new Intent(activity, BrandActivity.class);
                intent.putExtra("id", id);
                activity.startActivity(intent);
            }
            // 自定义活动页
            else if (customType.equals("3")) {
                Intent intent = new Intent(activity, CustomEventActivity.class);
                intent.putExtra("customActivitiesId", id);
                activity.startActivity(intent);
            }
            // 商品末级详情页（其他方式跳转）
            else if (customType.equals("4")) {
                Intent intent = new Intent(activity,
                        ProductDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "2");
                activity.startActivity(intent);
            }
            // 签到中心页
            else if (customType.equals("5")) {
                Intent intent = new Intent(activity, SignInActivity.class);
                intent.putExtra("backTag", TabMainActivityConfig.HOME_TAG);
                activity.startActivity(intent);
            }
            // 需登录，未登录时跳转登录页
            else if (customType.equals("6")) {
                // Without a login the user is sent to the login screen, and no request is made.
                if (!mApplication.isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    // 请求用户信息
                    UserInfoRequest request = new UserInfoRequest();
                    request.setAccountId(mApplication.getAccountId());
                    UserInforCallback userInforCallback = new UserInforCallback(activity);
                    NetworkTask.executeNetwork(request, userInforCallback);
                    // Loading is shown once the request has been handed to NetworkTask; the
                    // callback receives the activity so it can act on the response.
                    activity.showloading(true);
                }
            }
            // 请求自定义活动
            else if (customType.equals("7")) {
                String accountID = mApplication.getAccountId();
                // This request carries both the account id and the content id, and unlike code 6
                // it is sent without a login check.
                CustomActivityRequest request = new CustomActivityRequest(accountID, id);
                NetworkTask.executeNetwork(request, new CustomActivityCallback(activity));
                activity.showloading(true);
            }
            // 其他需要版本更新才能跳转的
            else {
                List<String> contentList = new ArrayList<String>();
                contentList.add("升级到新版本才能享用该功能哦～");
                String title = "温馨提示";
                CustomDialog dialog = new CustomDialog(activity, title, contentList);
                // Both buttons get the dialog so that each one can dismiss it.
                dialog.setLeftButton("取消", new CancleUpgrateListener(dialog));
                dialog.setRightButton("马上升级", new UpgrateListener(dialog));
                dialog.showDialog();
            }
        }
    }

    /**
     * Holders cache the image views found after inflation, and their class also tells the reuse
     * checks which row layout a recycled view came from.
     */
    private class CustomerActivityHolder {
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
     * 友盟检查更新的结果回调，显示更新对话框
     */
    private class UpdateListener implements UmengUpdateListener {

        /**
         * Called by the update agent after the check that UpgrateListener starts. It first hides
         * the loading indicator, then shows the agent's update dialog for whatever response
         * arrived, and any exception from showing the dialog is printed and not rethrown.
         */
        @Override
        public void onUpdateReturned(int updateStatus,
                                     UpdateResponse updateResponse) {
            activity.showloading(false);
            try {
                UmengUpdateAgent.showUpdateDialog(activity, updateResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 取消升级
     */
    private class CancleUpgrateListener implements View.OnClickListener {
        /**
         * Only dismisses the prompt; no update check is started.
         */
        private CustomDialog dialog;

        public CancleUpgrateListener(CustomDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.cancleDialog();
        }
    }

    /**
     * Turns off the agent's auto popup and registers UpdateListener before calling update, so the
     * result reaches UpdateListener. That listener shows the dialog itself and hides the loading
     * indicator that is shown here.
     */
    private class UpgrateListener implements View.OnClickListener {
        private CustomDialog dialog;

        public UpgrateListener(CustomDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UpdateListener listener = new UpdateListener();
            UmengUpdateAgent.setUpdateListener(listener);
            UmengUpdateAgent.update(activity);
            dialog.cancleDialog();
            activity.showloading(true);
        }
    }

    /**
     * 加载图片动画效果
     */
    private class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {
        /**
         * One instance is created for each load, so this flag belongs to a single image request.
         * It turns true when the image is missing from the disk cache at load start, and only then
         * does completion play the 100 ms fade-in, so cached images appear without animation.
         */
        boolean isShowAnimation = false;

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            DiskCache diskCache = mApplication.imgLoader.getDiskCache();
            File cacheFile = DiskCacheUtils.findInCache(imageUri, diskCache);
            if (cacheFile == null) {
                isShowAnimation = true;
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (isShowAnimation) {
                FadeInBitmapDisplayer.animate(view, 100);
            }
        }
    }
}
