/*
 * List adapter for picking an address that shows each address with its name, mobile and a place
 * line, and marks one row as checked. The checked row is the one whose ID equals the addressId
 * given at construction, or row 0 when none matches. getView records that row's AddressInfo as it
 * draws it, and getCurrentAddressInfo hands it back to the activity.
 */
package com.obveRia.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.common.KplusApplication;
import com.obveRia.model.AddressInfo;

import java.util.List;

/**
 * 地址列表的adapter
 * 
 * 
 */
public class AddressListAdapter extends BaseAdapter {
    /**
     * Public and shared with the caller; the adapter reads it on every getView and getCount call.
     */
    public List<AddressInfo> list;
    private Activity context;

    private KplusApplication mApplication;

    /**
     * Set only as a side effect of getView; it stays null until the checked row has been drawn at
     * least once.
     */
    private AddressInfo currentAddressInfo;

    private String addressId;

    public AddressListAdapter(Activity context, List<AddressInfo> list, String addressId) {
        this.context = context;
        this.list = list;
        this.mApplication = (KplusApplication) context.getApplication();
        this.addressId = addressId;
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

    public AddressInfo getCurrentAddressInfo() {
        return currentAddressInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.address_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.address_item_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.address_item_mobile);
            holder.place = (TextView) convertView.findViewById(R.id.address_item_place);
            holder.check = (ImageView) convertView.findViewById(R.id.address_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressInfo ai = (AddressInfo) getItem(position);

        holder.name.setText(ai.getName());
        holder.mobile.setText(ai.getMobile());

        // Province, city and district names come from the application's dbCache by ID and are
        // joined with no separator before the detail text.
        String provinceName = mApplication.dbCache.getProvinceById(ai.getProvince());// 省名称
        String cityName = mApplication.dbCache.getCityById(ai.getCity());// 市名称
        String districtName = mApplication.dbCache.getDistrictById(ai.getDistrict());// 区名称
        String place = provinceName + cityName + districtName + ai.getDetail();

        holder.place.setText(place);

        // The index is recomputed by a linear scan for every row drawn.
        int addressIndex = getAddressIndex();

        // INVISIBLE rather than GONE keeps the check icon's space, so rows line up whether checked
        // or not.
        if (position == addressIndex) {
            holder.check.setVisibility(View.VISIBLE);
            currentAddressInfo = ai;
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView mobile;
        TextView place;
        ImageView check;
    }

    /**
     * 获取默认地址在数据列表中的索引
     * 
     * @return
     */
    private int getAddressIndex() {
        // Defaults to 0 for an empty addressId, an empty list, or when no ID matches, so the first
        // address is checked; for IDs a, b, c and addressId b the loop stops at index 1.
        int addressIndex = 0;
        if (!TextUtils.isEmpty(addressId)) {
            for (int i = 0, listLength = list.size(); i < listLength; i++) {
                AddressInfo addressInfro = list.get(i);
                String address = addressInfro.getAddressId();
                if (addressId.equals(address)) {
                    addressIndex = i;
                    break;
                }
            }
        }
        return addressIndex;
    }
}
