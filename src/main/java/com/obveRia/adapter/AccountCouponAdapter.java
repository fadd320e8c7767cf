/*
 * List adapter that renders coupon rows from a list of CouponInfor. The mType passed at
 * construction sets the row style: 0 leaves the row enabled, any other value disables the header
 * and text views, and 1 also shows the used layout. The per-row text is filled in on every call to
 * getView.
 */
package com.obveRia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.model.CouponInfor;

import java.util.List;

public class AccountCouponAdapter extends BaseAdapter {

    private List<CouponInfor> mList;

    private Context mContext;

    /**
     * Row style mode. Changing it later only affects newly inflated rows, because recycled rows
     * keep the enabled and visibility state set when they were created.
     */
    int mType;

    public AccountCouponAdapter(int mType, List<CouponInfor> list, Context ctx) {
        this.mType = mType;
        this.mList = list;
        this.mContext = ctx;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item, null);
            holder = new ViewHolder();
            holder.valueText = (TextView) convertView.findViewById(R.id.coupon_value);
            holder.typeText = (TextView) convertView.findViewById(R.id.coupon_type);
            holder.periodText = (TextView) convertView.findViewById(R.id.coupon_period);
            holder.rangeText = (TextView) convertView.findViewById(R.id.coupon_range);
            // Disabled state is set once per inflated view; recycled views come from this same
            // adapter, so they already carry it.
            if (mType != 0) {
                convertView.findViewById(R.id.coupon_headLayout).setEnabled(false);
                holder.typeText.setEnabled(false);
                holder.periodText.setEnabled(false);
                holder.rangeText.setEnabled(false);
            }

            if (mType == 1) {
                convertView.findViewById(R.id.coupon_usedLayout).setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponInfor item = mList.get(position);
        // Type "2" rows show the cash coupon label; every other type shows the threshold text,
        // e.g. a threshold price of 100 gives "满100元使用". getType must not return null here, or
        // equals throws.
        if (item.getType().equals("2")) {
            holder.typeText.setText("现金券");
        } else {
            holder.typeText.setText(new StringBuffer("满").append(item.getThresholdPrice()).append("元使用").toString());
        }

        if (item.getIsAvailable().equals("0")) {

        }
        holder.periodText.setText(new StringBuffer("有效期： ").append(item.getStartTime()).append(" 至 ")
                .append(item.getEndTime()).toString());

        // Marks rows whose isAvailable is "0" as selected, so the view can style that state
        // differently; the flag is reset on each bind, so recycled rows never keep it.
        holder.periodText.setSelected(item.getIsAvailable().equals("0"));

        holder.rangeText.setText(new StringBuffer("使用范围： ").append(item.getScope()));

        holder.valueText.setText(item.getReducePrice());

        return convertView;
    }

    static class ViewHolder {
        TextView valueText;
        TextView typeText;
        TextView periodText;
        TextView rangeText;
    }

}
