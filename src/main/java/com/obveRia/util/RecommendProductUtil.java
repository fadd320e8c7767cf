/*
 * Fills a two-column row of activity products and runs the add-to-cart flow. getDoubleProductView
 * reuses or inflates the row and calls setProductView for each side, which binds the data and
 * wires the clicks. Tapping the product opens its details, and tapping the cart icon calls
 * addCart. addCart sends an edit-cart request with the new count from getCount. On success,
 * moveToCart flies moveImg along a curve to cartView and then reloads the cart through CartHelper.
 * The cart list in KplusApplication is shared state read by addCart and getCount.
 */
package com.obveRia.util;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.ActivitiesProductInfo;
import com.obveRia.model.DoubleProductInfo;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.request.EditCartRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.EditCartResponse;
import com.obveRia.util.animaton.GoCartAnim;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

/**
 * 自定义活动中的两列商品行（layout double_custom_activity_type：leftProductView、rightProductView
 * 各是一个brand_item）。点商品进商品详情；点购物车加一件，成功后商品图飞向购物车
 */
public class RecommendProductUtil {

	private final BaseActivity activity;
	private final ImageView moveImg;
	private final View cartView;
	private final KplusApplication mApplication = KplusApplication.getInstance();

	public RecommendProductUtil(BaseActivity activity, ImageView moveImg, View cartView) {
		this.activity = activity;
		this.moveImg = moveImg;
		this.cartView = cartView;
	}

	/** convertView是本行布局时复用；productWidth为每个商品的宽度（像素），图片为正方形 */
	public View getDoubleProductView(BaseActivity activity, View convertView, DoubleProductInfo info,
			int productWidth) {
		DoubleHolder holder;
		// The tag check lets a recycled view of another layout be replaced instead of wrongly
		// cast; only rows built here carry a DoubleHolder tag.
		if (convertView != null && convertView.getTag() instanceof DoubleHolder) {
			holder = (DoubleHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(R.layout.double_custom_activity_type, null);
			holder = new DoubleHolder();
			holder.left = new ProductHolder(convertView.findViewById(R.id.leftProductView));
			holder.right = new ProductHolder(convertView.findViewById(R.id.rightProductView));
			convertView.setTag(holder);
		}
		// Both sides are bound every time, because a reused row may still show the previous row's
		// products.
		setProductView(holder.left, info.getLeftProduct(), productWidth);
		setProductView(holder.right, info.getRightPorduct(), productWidth);
		return convertView;
	}

	private void setProductView(final ProductHolder holder, final ActivitiesProductInfo item, int productWidth) {
		if (item == null) {
			// INVISIBLE rather than GONE keeps the empty half's space, so a lone left product
			// keeps its column width.
			holder.root.setVisibility(View.INVISIBLE);
			return;
		}
		holder.root.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = holder.img.getLayoutParams();
		// The image becomes a productWidth square, for example 540 by 540; sizing is skipped if
		// the view has no layout params.
		if (params != null) {
			params.width = productWidth;
			params.height = productWidth;
			holder.img.setLayoutParams(params);
		}
		mApplication.imgLoader.displayImage(item.getImage(), holder.img,
				BitmapUtil.getBitmapConfig(R.drawable.default_picture, false));
		holder.name.setText(item.getName());
		holder.salePrice.setText("￥" + item.getLowPrice());
		holder.initialPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.initialPrice.setText("￥" + item.getHighPrice());
		if (holder.sellingPoint != null) {
			String sellingPoint = item.getSellingPoint();
			holder.sellingPoint.setVisibility(TextUtils.isEmpty(sellingPoint) ? View.GONE : View.VISIBLE);
			holder.sellingPoint.setText(sellingPoint);
		}
		// 同品牌页：类型"2""3""4"显示状态图并隐藏购物车
		int overRes = 0;
		// Type "2", "3" or "4" picks a status image and hides the cart icon, so those products
		// can't be added. Any other type, including null, shows the cart.
		if ("2".equals(item.getType())) {
			overRes = R.drawable.chance;
		} else if ("3".equals(item.getType())) {
			overRes = R.drawable.begin;
		} else if ("4".equals(item.getType())) {
			overRes = R.drawable.over2;
		}
		if (overRes != 0) {
			holder.overImg.setVisibility(View.VISIBLE);
			holder.overImg.setImageDrawable(activity.getResources().getDrawable(overRes));
			holder.cartImg.setVisibility(View.GONE);
		} else {
			holder.overImg.setVisibility(View.GONE);
			holder.cartImg.setVisibility(View.VISIBLE);
		}
		// Listeners are set anew on each bind, so the captured item matches the current data of a
		// reused row.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ProductDetailActivity.class);
				intent.putExtra("id", item.getProductId());
				intent.putExtra("type", item.getProductType());
				activity.startActivity(intent);
			}
		});
		holder.cartImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCart(item, holder.img);
			}
		});
	}

	/** 购物车还没加载时只加载购物车（同品牌页），否则把数量加一 */
	private void addCart(final ActivitiesProductInfo item, final ImageView productImg) {
		// Type "1" sends the account id for a logged-in user, and "2" sends the cart token for a
		// guest. The same type is passed to CartHelper after the animation.
		final String type = mApplication.isLogin() ? "1" : "2";
		// When the cart was never loaded, no count can be computed, so this tap only loads the
		// cart and adds nothing.
		if (mApplication.getCartList() == null) {
			new CartHelper(activity, type).getCartData();
			return;
		}
		EditCartRequest request = new EditCartRequest();
		request.setType(type);
		request.setId("1".equals(type) ? mApplication.getAccountId() : mApplication.getCartToekn());
		request.setProductId(item.getProductId());
		request.setCount(String.valueOf(getCount(item.getProductId())));
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				activity.showloading(false);
				if (result == null) {
					ToastUtil.showToast(activity, R.string.noNetwrorkHint);
				} else if (result.getStatus() == null || result.getStatus() != 1) {
					activity.showToast(activity.getResponMsg(result.getStatus() == null ? 0 : result.getStatus()));
				} else {
					// The business result is parsed from params. A failed result shows its own
					// error message, or, when that is empty, a message looked up from its error
					// code.
					EditCartResponse response = new Gson().fromJson(result.getParams(), EditCartResponse.class);
					if (!ResponseUtils.isOk(response)) {
						String errorMessage = response.getErrorMessage();
						activity.showToast(StringUtils.isEmpty(errorMessage)
								? ErrMsgUtil.getEditCartErr(response.getErrorCode()) : errorMessage);
					} else {
						moveToCart(item, productImg, type);
					}
				}
			}
		});
		// This is set after the task starts. The result callback runs later on the main thread, so
		// the loading view is always shown before the callback hides it.
		activity.showloading(true);
	}

	/** 购物车中该商品的数量加一，不在购物车中为1 */
	private int getCount(String productId) {
		int count = 1;
		for (OrderProductInfo product : mApplication.getCartList()) {
			if (productId.equals(product.getProductId())) {
				// With no break, the last matching entry wins: a stored count "2" gives 3. The
				// stored count must parse as an integer, or this throws NumberFormatException.
				count = Integer.parseInt(product.getCount()) + 1;
			}
		}
		return count;
	}

	/** 商品图从商品位置飞到购物车图标，落下后重新加载购物车 */
	private void moveToCart(ActivitiesProductInfo item, ImageView productImg, final String type) {
		Rect frame = new Rect();
		// The visible frame's top is subtracted from each window y value, so all three points are
		// measured from the top of the visible display frame rather than from the window.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int[] start = new int[2];
		productImg.getLocationInWindow(start);
		int[] end = new int[2];
		cartView.getLocationInWindow(end);
		int offset = ScreenUtils.dip2px(activity, 10);
		// Example: an image at window (100, 500) with width 200 and frame.top 75 gives start (200,
		// 425). At density 3 the offset is 30 px, so the control point sits 150 px higher at y
		// 275. Its x lies midway between the image's left edge and the cart's x.
		PointF startPoint = new PointF(start[0] + productImg.getWidth() / 2f, start[1] - frame.top);
		PointF topPoint = new PointF((start[0] + end[0]) / 2f, start[1] - frame.top - offset * 5);
		PointF endPoint = new PointF(end[0], end[1] - frame.top);
		mApplication.imgLoader.displayImage(item.getImage(), moveImg, BitmapUtil.getBitmapConfig());
		new GoCartAnim(activity, moveImg, new PointF[] { startPoint, topPoint, endPoint })
				.startAnim(new GoCartAnim.AnimEndCallback() {
					@Override
					public void animEnd() {
						// Reloading after the animation refreshes the list that getCount reads on
						// the next tap.
						new CartHelper(activity, type).getCartData();
					}
				});
	}

	static class DoubleHolder {
		ProductHolder left;
		ProductHolder right;
	}

	static class ProductHolder {
		final View root;
		final ImageView img;
		final ImageView overImg;
		final ImageView cartImg;
		final TextView name;
		final TextView salePrice;
		final TextView initialPrice;
		final TextView sellingPoint;

		ProductHolder(View root) {
			this.root = root;
			img = (ImageView) root.findViewById(R.id.brandItem_img);
			overImg = (ImageView) root.findViewById(R.id.brandItem_overImg);
			cartImg = (ImageView) root.findViewById(R.id.brandItem_cart);
			name = (TextView) root.findViewById(R.id.brandItem_name);
			salePrice = (TextView) root.findViewById(R.id.brandItem_salePrice);
			initialPrice = (TextView) root.findViewById(R.id.brandItem_initialPrice);
			sellingPoint = (TextView) root.findViewById(R.id.sellingPointView);
		}
	}
}
