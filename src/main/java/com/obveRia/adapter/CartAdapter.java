/*
 * Binds a list of cart products to list rows, showing name, count, price, image and a status
 * overlay. Each product keeps two separate selection flags, one for normal mode and one for
 * edit-remove mode, and isEditRemove picks which one rows show and toggle. A row click flips that
 * flag and, in normal mode only, asks the OperateCart callback to recompute the amount. Every
 * selection change also updates the shared "select all" CheckBox passed in by the caller. The plus
 * and minus buttons never change counts here; they pass the requested count and row position to
 * OperateCart.editCart, and the caller updates the list and refreshes.
 */
package com.obveRia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.OrderProductInfo;
import com.obveRia.util.ScreenUtils;

import java.util.List;

public class CartAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public and shared with the caller: rows are read from it on every bind, and the all-select
	 * checks scan all of it.
	 */
	public List<OrderProductInfo> list;
	private KplusApplication mApplication;
	private DisplayImageOptions bitmapOption;
	/**
	 * Add and subtract clicks do nothing while this is null.
	 */
	private OperateCart operator;
	/**
	 * Owned by the caller; this adapter only sets its checked state.
	 */
	private CheckBox allSelectCheckView;
	/**
	 * When true, every row hides its checkbox and plus/minus controls and shows a plain "xN" count
	 * (see selectProductView).
	 */
	private boolean isTimeOut = false;
	private boolean isEditRemove = false;

	public CartAdapter(List<OrderProductInfo> list, Context context, boolean isTimeOut, OperateCart operator,
			CheckBox allSelectCheckView) {
		this.list = list;
		this.context = context;
		this.isTimeOut = isTimeOut;
		mApplication = (KplusApplication) context.getApplicationContext();
		this.operator = operator;
		initBitmapOption();
		this.allSelectCheckView = allSelectCheckView;
	}

	private void initBitmapOption() {
		int round = ScreenUtils.dip2px(context, 2);
		// The same placeholder drawable is used while loading, for an empty URI and on failure;
		// RGB_565 uses two bytes per pixel, and images are cached both in memory and on disk.
		bitmapOption = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.default_picture_two)
				.showImageForEmptyUri(R.drawable.default_picture_two).showImageOnFail(R.drawable.default_picture_two).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new RoundedBitmapDisplayer(round))// 是否设置为圆角
																																					// ，
																																					// 弧度为多少
				.build();
	}

	/**
	 * Only stores the flag, so rows change only after the caller refreshes the list (for example
	 * with notifyDataSetChanged).
	 */
	public void setTimeout(boolean isTimeOut) {
		this.isTimeOut = isTimeOut;
	}

	/**
	 * Switching mode resyncs the all-select box at once from the new mode's flags, but the rows
	 * redraw only on the next refresh.
	 */
	public void setEditRemove(boolean isEditRemove) {
		this.isEditRemove = isEditRemove;
		setAllCheckView();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder stored as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cart_item, null);
			holder = new ViewHolder();
			holder.checkBoxView = convertView.findViewById(R.id.checkBoxView);
			holder.selectView = (CheckBox) convertView.findViewById(R.id.selectView);
			holder.spaceView = convertView.findViewById(R.id.spaceView);
			holder.name = (TextView) convertView.findViewById(R.id.cartItem_name);
			holder.num = (TextView) convertView.findViewById(R.id.cartItem_num);
			holder.num2 = (TextView) convertView.findViewById(R.id.cartItem_num2);
			holder.price = (TextView) convertView.findViewById(R.id.cartItem_price);
			holder.operateLayout = convertView.findViewById(R.id.cartItem_operateLayout);
			holder.img = (ImageView) convertView.findViewById(R.id.cartItem_img);
			holder.overImg = (ImageView) convertView.findViewById(R.id.cartItem_overImg);
			holder.add = (ImageView) convertView.findViewById(R.id.cartItem_add);
			holder.subtraction = (ImageView) convertView.findViewById(R.id.cartItem_subtraction);
			holder.tip = (TextView) convertView.findViewById(R.id.cartItem_grouponTip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderProductInfo itemInfo = list.get(position);
		// Shows the flag for the current mode and leaves the other mode's flag on the product
		// untouched.
		if (!isEditRemove) {
			boolean isSelect = itemInfo.isNormalSelect();
			holder.selectView.setChecked(isSelect);
		} else {
			boolean isSelect = itemInfo.isEditSelect();
			holder.selectView.setChecked(isSelect);
		}
		// A new listener is set on every bind, so a recycled row toggles the product it shows now,
		// not the one it held before.
		CheckBoxListener checkBoxListener = new CheckBoxListener(holder.selectView, itemInfo);
		holder.checkBoxView.setOnClickListener(checkBoxListener);
		holder.name.setText(itemInfo.getShortName());
		holder.num.setText(itemInfo.getCount());
		holder.num2.setText("x" + itemInfo.getCount());
		// An isGroup of "1" shows the group price and the tip; any other value shows the sales
		// price and hides the tip.
		if (itemInfo.getIsGroup().equals("1")) {
			holder.price.setText("￥" + itemInfo.getGroupPrice());
			holder.tip.setVisibility(View.VISIBLE);
		} else {
			holder.price.setText("￥" + itemInfo.getSalesPrice());
			holder.tip.setVisibility(View.GONE);
		}
		selectProductView(holder, itemInfo);
		// Any status other than "1" shows the overlay image.
		if (!itemInfo.getStatus().equals("1")) {
			holder.overImg.setVisibility(View.VISIBLE);
		} else {
			holder.overImg.setVisibility(View.GONE);
		}
		String imageUrl = itemInfo.getImage();
		mApplication.imgLoader.displayImage(imageUrl, holder.img, bitmapOption);
		// 增加数量
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operator != null) {
					// Requests the current count plus one, for example "3" becomes 4. The list
					// itself is not changed here.
					int count = Integer.valueOf(itemInfo.getCount()) + 1;
					operator.editCart(itemInfo, count, position);
				}
			}
		});
		// 减少数量
		holder.subtraction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operator != null) {
					int count = Integer.valueOf(itemInfo.getCount());
					// A product whose status isn't "1" and whose count is 1 is sent -1 (1 - 2).
					// Every other case is sent count - 1, for example 3 becomes 2.
					if (!itemInfo.getStatus().equals("1") && count == 1) {
						operator.editCart(itemInfo, count - 2, position);
					} else {
						operator.editCart(itemInfo, count - 1, position);
					}
				}
			}
		});
		return convertView;
	}

	private void selectProductView(ViewHolder holder, OrderProductInfo itemInfo) {
		// Timed-out rows and rows with a status other than "1" show the spacer and the "xN" count
		// in place of the checkbox and the plus/minus controls.
		if (isTimeOut || !itemInfo.getStatus().equals("1")) {
			holder.spaceView.setVisibility(View.VISIBLE);
			holder.checkBoxView.setVisibility(View.GONE);
			holder.num2.setVisibility(View.VISIBLE);
			holder.operateLayout.setVisibility(View.GONE);
		} else {
			holder.spaceView.setVisibility(View.GONE);
			holder.checkBoxView.setVisibility(View.VISIBLE);
			holder.num2.setVisibility(View.GONE);
			holder.operateLayout.setVisibility(View.VISIBLE);
		}
		// This block must run after the one above: in edit-remove mode it shows the checkbox
		// again, so such rows can still be picked.
		if (isEditRemove) {
			holder.spaceView.setVisibility(View.GONE);
			holder.checkBoxView.setVisibility(View.VISIBLE);
		}
	}

	private class CheckBoxListener implements View.OnClickListener {
		private CheckBox checkBox;
		private OrderProductInfo itemInfo;

		public CheckBoxListener(CheckBox checkBox, OrderProductInfo itemInfo) {
			this.checkBox = checkBox;
			this.itemInfo = itemInfo;
		}

		@Override
		public void onClick(View arg0) {
			boolean isCheck;
			// The click arrives on checkBoxView, so the new state is worked out by inverting the
			// CheckBox's current one.
			if (checkBox.isChecked()) {
				isCheck = false;
			} else {
				isCheck = true;
			}
			checkBox.setChecked(isCheck);
			// Edit mode records only the edit flag. Normal mode also calls operator.setAmount so
			// the total follows the selection.
			if (isEditRemove) {
				itemInfo.setEditSelect(isCheck);
			} else {
				itemInfo.setNormalSelect(isCheck);
				operator.setAmount();
			}
			setAllCheckView(isCheck);
		}
	}

	class ViewHolder {
		View checkBoxView;
		CheckBox selectView;
		View spaceView;
		TextView name;
		TextView num;
		TextView num2;
		TextView price;
		View operateLayout;
		ImageView overImg;
		ImageView img;
		ImageView add;
		ImageView subtraction;
		TextView tip;
	}

	/**
	 * After a check, all-select is set only if every product's flag for the current mode is set;
	 * after an uncheck it is cleared without a scan. Example: with 3 items and 2 already selected,
	 * checking the third makes all three set, so the box becomes checked.
	 */
	private void setAllCheckView(boolean isCheck) {
		if (isCheck) {
			boolean isAllCheck = true;
			if (!isEditRemove) {
				for (OrderProductInfo product : list) {
					if (!product.isNormalSelect()) {
						isAllCheck = false;
						break;
					}
				}
				allSelectCheckView.setChecked(isAllCheck);
			} else {
				for (OrderProductInfo product : list) {
					if (!product.isEditSelect()) {
						isAllCheck = false;
						break;
					}
				}
				allSelectCheckView.setChecked(isAllCheck);
			}
		} else {
			allSelectCheckView.setChecked(false);
		}
	}

	/**
	 * Full scan used after a mode switch; on an empty list isAllCheck stays true, so the box ends
	 * up checked.
	 */
	private void setAllCheckView() {
		boolean isAllCheck = true;
		if (!isEditRemove) {
			for (OrderProductInfo product : list) {
				if (!product.isNormalSelect()) {
					isAllCheck = false;
					break;
				}
			}
			allSelectCheckView.setChecked(isAllCheck);
		} else {
			for (OrderProductInfo product : list) {
				if (!product.isEditSelect()) {
					isAllCheck = false;
					break;
				}
			}
			allSelectCheckView.setChecked(isAllCheck);
		}
	}

	/**
	 * Implemented by the caller. editCart gets the requested count, which can be below 1, and the
	 * row position; setAmount is called after each normal-mode selection change.
	 */
	public interface OperateCart {
		public void editCart(OrderProductInfo itemInfo, int count, int position);

		public void setAmount();
	}

}
