/*
 * List adapter for the brand page that shows product rows with image, name, sale price,
 * struck-through original price and an optional selling point. Each row's type chooses between a
 * status badge and a cart button; the cart button carries its row position as a string tag and
 * sends clicks to the activity. Images load through the application's image loader with display
 * options held in one static field. Paging helpers compare Alllist against list to decide how many
 * more items to append, in steps of pageSize.
 */
package com.obveRia.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveRia.R;
import com.obveRia.activity.BrandActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.ActivitiesProductInfo;

import java.util.List;

/**
 * 品牌专场列表页商品展示列表
 *
 * 
 */
public class BrandAdapter extends BaseAdapter {
    List<ActivitiesProductInfo> list;

    /**
     * The constructor sets both Alllist and list to the caller's list object, so they refer to the
     * same items.
     */
    List<ActivitiesProductInfo> Alllist;

    BrandActivity context;

    KplusApplication mApplication;

    /**
     * Static, so all instances share one set of options and each new adapter rebuilds it: RGB_565
     * bitmaps, memory and disk caching, EXIF orientation, and sampled scaling.
     */
    private static DisplayImageOptions options;

    /**
     * Maximum number of items appended per addData call.
     */
    int pageSize = 20;

    public BrandAdapter(List<ActivitiesProductInfo> list, BrandActivity context) {

        this.Alllist = list;
        this.list = list;
        this.context = context;
        mApplication = KplusApplication.getInstance();

        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        addData(0);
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
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.brand_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.brandItem_img);
            holder.overImg = (ImageView) convertView.findViewById(R.id.brandItem_overImg);
            holder.cartImg = (ImageView) convertView.findViewById(R.id.brandItem_cart);
            holder.name = (TextView) convertView.findViewById(R.id.brandItem_name);
            holder.salePrice = (TextView) convertView.findViewById(R.id.brandItem_salePrice);
            holder.initialPrice = (TextView) convertView.findViewById(R.id.brandItem_initialPrice);
            holder.sellingPointView = (TextView) convertView.findViewById(R.id.sellingPointView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActivitiesProductInfo item = list.get(position);

        setSellintPointView(item, holder.sellingPointView);
        holder.name.setText(item.getName());
        // Prices are prefixed with the yuan sign and shown as returned by getLowPrice and
        // getHighPrice, without formatting.
        String salePriceStr = "￥" + item.getLowPrice();
        holder.salePrice.setText(salePriceStr);
        // Paint flags are set on every bind, which also restores them on recycled views.
        holder.initialPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        holder.initialPrice.setText("￥" + item.getHighPrice());

        // Types "2", "3" and "4" each show their own badge image and hide the cart button; any
        // other type hides the badge and shows the cart button. Every branch sets both views, so
        // recycled rows carry no stale state.
        if (item.getType().equals("2")) {
            holder.overImg.setVisibility(View.VISIBLE);
            holder.overImg.setImageDrawable(context.getResources().getDrawable(R.drawable.chance));
            holder.cartImg.setVisibility(View.GONE);
        } else if (item.getType().equals("3")) {
            holder.overImg.setVisibility(View.VISIBLE);
            holder.overImg.setImageDrawable(context.getResources().getDrawable(R.drawable.begin));
            holder.cartImg.setVisibility(View.GONE);
        } else if (item.getType().equals("4")) {
            holder.overImg.setVisibility(View.VISIBLE);
            holder.overImg.setImageDrawable(context.getResources().getDrawable(R.drawable.over2));
            holder.cartImg.setVisibility(View.GONE);
        } else {
            holder.overImg.setVisibility(View.GONE);
            holder.cartImg.setVisibility(View.VISIBLE);
        }

        // The position is stored as a string tag because the activity is the single click listener
        // for every cart button and needs it to tell the rows apart.
        holder.cartImg.setTag(String.valueOf(position));
        holder.cartImg.setOnClickListener(context);
        // A failure in the image loader is printed and leaves the image view as it was, so the
        // rest of the row still shows.
        try {
            mApplication.imgLoader.displayImage(item.getImage(), holder.img, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        ImageView overImg;
        ImageView cartImg;
        TextView name;
        TextView salePrice;
        TextView initialPrice;
        TextView sellingPointView;
    }

    private void setSellintPointView(ActivitiesProductInfo item, TextView sellingPointView) {
        String sellingPoint = item.getSellingPoint();
        // A null or empty selling point hides the view; otherwise it is shown with the text, so
        // recycled rows never keep an old value.
        if (TextUtils.isEmpty(sellingPoint)) {
            sellingPointView.setVisibility(View.GONE);
        } else {
            sellingPointView.setVisibility(View.VISIBLE);
            sellingPointView.setText(sellingPoint);
        }
    }

    /**
     * 刷新
     */
    private void addData(int size) {

        // Copies the items of Alllist from index size onward, up to getNum of them, onto the end
        // of list.
        int num = getNum();
        for (int i = 0; i < num; i++) {
            list.add(Alllist.get(size + i));
        }
    }

    /**
     * 判断是否刷新
     *
     * @return
     */
    private boolean isAll() {
        // True once list holds at least as many items as Alllist, meaning nothing is left to
        // append.
        return Alllist.size() <= list.size();
    }

    /**
     * 获取idlist中没有添加到list的数量
     *
     */
    private int getNum() {
        // Remaining count capped at pageSize: with 45 items in Alllist and 20 in list it returns
        // 20, with 30 and 20 it returns 10.
        return (Alllist.size() - list.size()) > pageSize ? pageSize : (Alllist.size() - list.size());
    }

    // 加入购物车
    private class AddCartListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            context.addCart();
        }
    }
}
