/*
 * Collects a consignee's name, mobile, region, detail address and optional ID number, then creates
 * or updates an address on the server, or removes it. The region is chosen with three cascading
 * wheels fed from mApplication.dbCache: picking a province reloads the cities, picking a city
 * reloads the districts, and each step keeps the previously stored id when it appears in the new
 * list. provinceId, cityId and districtId are the selection state shared by the wheels and save().
 * All three network actions go through send(), which on success closes the screen with
 * OrderActivity.ORDER_ADDRESS_RESULT_OK.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveRia.R;
import com.obveRia.adapter.CityAdapter;
import com.obveRia.adapter.DistrictAdapter;
import com.obveRia.model.AddressInfo;
import com.obveRia.model.CityInfo;
import com.obveRia.model.DistrictInfo;
import com.obveRia.request.AddAddressRequest;
import com.obveRia.request.BaseRequest;
import com.obveRia.request.ModifyAddressRequest;
import com.obveRia.request.RemoveAddressRequest;
import com.obveRia.response.AddAddressResponse;
import com.obveRia.response.BaseResponse;
import com.obveRia.util.ResponseUtils;
import com.obveRia.util.StringUtils;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;
import com.obveRia.view.wheel.OnWheelChangedListener;
import com.obveRia.view.wheel.WheelView;

import java.util.List;

/**
 * 新增或编辑（"addressInfo"）收货地址；地区用省、市、区三个滚轮从本地缓存选择。
 * "needCardId" 时必须填写身份证号码，"forbidRemove" 时不能删除。保存后以结果码 2 和 "addressInfo" 返回
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameView, mobileView, detailView, cardView;
	private TextView placeView;
	private View footerLayout;
	private WheelView provinceWheel, cityWheel, districtWheel;
	private List<CityInfo> provinces, cities;
	private List<DistrictInfo> districts;
	/**
	 * Ids of the current selection; filled from the edited address in onCreate so the wheels can
	 * preselect it, then overwritten by every wheel change.
	 */
	private String provinceId, cityId, districtId;
	/** 滚轮选中的省、市名称 */
	private String provinceName, cityName;
	/**
	 * Makes the ID field visible and turns its check in save() from optional to mandatory.
	 */
	private boolean needCardId;
	/** 编辑的地址，新增时为 null */
	private AddressInfo addressInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		Intent intent = getIntent();
		needCardId = intent.getBooleanExtra("needCardId", false);
		addressInfo = (AddressInfo) intent.getSerializableExtra("addressInfo");
		boolean forbidRemove = intent.getBooleanExtra("forbidRemove", false);

		nameView = (EditText) findViewById(R.id.addAddress_name);
		mobileView = (EditText) findViewById(R.id.addAddress_mobile);
		placeView = (TextView) findViewById(R.id.addAddress_place);
		detailView = (EditText) findViewById(R.id.addAddress_detailPlace);
		cardView = (EditText) findViewById(R.id.addAddress_card);
		findViewById(R.id.addAddress_isCardId).setVisibility(needCardId ? View.VISIBLE : View.GONE);
		View deleteView = findViewById(R.id.addAddress_delete);
		// Delete is offered only when editing, because the remove request needs the edited
		// address's id.
		deleteView.setVisibility(addressInfo != null && !forbidRemove ? View.VISIBLE : View.GONE);
		footerLayout = findViewById(R.id.addressFooter_layout);

		placeView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		findViewById(R.id.addAddress_save).setOnClickListener(this);
		findViewById(R.id.addressFooter_touchLayout).setOnClickListener(this);
		// The wheels are only configured here; their adapters are attached lazily in showWheels.
		initWheels();

		if (addressInfo != null) {
			((TextView) findViewById(R.id.addAddress_tittle)).setText("编辑收货地址");
			nameView.setText(addressInfo.getName());
			mobileView.setText(addressInfo.getMobile());
			detailView.setText(addressInfo.getDetail());
			cardView.setText(addressInfo.getCardID());
			provinceId = addressInfo.getProvince();
			cityId = addressInfo.getCity();
			districtId = addressInfo.getDistrict();
			// Until the wheels are opened, the place text is built from cache lookups by id, since
			// no wheel has been filled yet.
			placeView.setText(mApplication.dbCache.getProvinceById(provinceId) + mApplication.dbCache.getCityById(cityId)
					+ mApplication.dbCache.getDistrictById(districtId));
		}
	}

	private void initWheels() {
		provinceWheel = (WheelView) findViewById(R.id.addressFooter_province);
		cityWheel = (WheelView) findViewById(R.id.addressFooter_city);
		districtWheel = (WheelView) findViewById(R.id.addressFooter_distric);
		for (WheelView wheel : new WheelView[] { provinceWheel, cityWheel, districtWheel }) {
			wheel.setVisibleItems(5);
			wheel.setWheelBackground(R.drawable.wheel_bg_holo);
			wheel.setWheelForeground(R.drawable.wheel_val_holo);
		}
		// Each change cascades downward, so moving the province refreshes both the city and the
		// district wheels.
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectProvince(newValue);
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectCity(newValue);
			}
		});
		districtWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectDistrict(newValue);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addAddress_place:
			showWheels();
			break;
		case R.id.addressFooter_touchLayout:
			footerLayout.setVisibility(View.GONE);
			break;
		case R.id.addAddress_save:
			save();
			break;
		case R.id.addAddress_delete:
			// Removal passes null as the address, so the result intent carries no address extra.
			send(new RemoveAddressRequest(mApplication.getAccountId(), addressInfo.getAddressId()), null);
			break;
		}
	}

	private void showWheels() {
		// Provinces are loaded only once; while the cache is still empty the footer is not shown
		// and a later tap retries the load.
		if (provinces == null || provinces.isEmpty()) {
			provinces = mApplication.dbCache.getProvinceList();
			if (provinces.isEmpty()) {
				showToast("地区数据加载中，请稍后再试");
				return;
			}
			provinceWheel.setViewAdapter(new CityAdapter(provinces, this));
			int index = 0;
			// Keeps the last province whose id matches; with no match, e.g. a new address where
			// provinceId is null, index 0 is used.
			for (int i = 0; i < provinces.size(); i++) {
				if (provinces.get(i).getId().equals(provinceId)) {
					index = i;
				}
			}
			provinceWheel.setCurrentItem(index);
			// Called directly so the lower wheels are filled for the starting province and the
			// place text is set.
			selectProvince(index);
		}
		footerLayout.setVisibility(View.VISIBLE);
	}

	/** 换省后市、区都重新取，原来的市、区在新列表里就保留 */
	private void selectProvince(int index) {
		provinceId = provinces.get(index).getId();
		provinceName = provinces.get(index).getName();
		// A province without cities yields an empty list; selectCity then copes with index 0 being
		// out of range.
		cities = mApplication.dbCache.getCityList(provinceId);
		cityWheel.setViewAdapter(new CityAdapter(cities, this));
		int cityIndex = 0;
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).getId().equals(cityId)) {
				cityIndex = i;
			}
		}
		cityWheel.setCurrentItem(cityIndex);
		selectCity(cityIndex);
	}

	private void selectCity(int index) {
		// The size check covers an empty city list: cityId becomes null, cityName empty, and
		// districts are then looked up with a null id.
		cityId = index < cities.size() ? cities.get(index).getId() : null;
		cityName = index < cities.size() ? cities.get(index).getName() : "";
		districts = mApplication.dbCache.getDistrictList(cityId);
		districtWheel.setViewAdapter(new DistrictAdapter(districts, this));
		int districtIndex = 0;
		for (int i = 0; i < districts.size(); i++) {
			if (districts.get(i).getId().equals(districtId)) {
				districtIndex = i;
			}
		}
		districtWheel.setCurrentItem(districtIndex);
		selectDistrict(districtIndex);
	}

	private void selectDistrict(int index) {
		// With no districts districtId stays null, which save() rejects with the region prompt,
		// e.g. after choosing a province whose city list is empty.
		districtId = index < districts.size() ? districts.get(index).getId() : null;
		placeView.setText(provinceName + cityName + (districtId != null ? districts.get(index).getName() : ""));
	}

	private void save() {
		String name = nameView.getText().toString().trim();
		String mobile = mobileView.getText().toString().trim();
		String detail = detailView.getText().toString().trim();
		String card = cardView.getText().toString().trim();
		// Checks run in this order and only the first failing field is reported.
		if (StringUtils.isEmpty(name)) {
			showToast("请输入收货人姓名");
		} else if (!StringUtils.isMobile(mobile)) {
			showToast("请输入正确格式的手机号码");
		} else if (StringUtils.isEmpty(districtId)) {
			showToast("请选择所在地区");
		} else if (StringUtils.isEmpty(detail)) {
			showToast("请输入详细地址");
		} else if ((needCardId || !StringUtils.isEmpty(card)) && !card.matches("\\d{17}[\\dXx]")) {
			showToast("请输入正确的身份证号码");
		} else {
			// Editing updates the received AddressInfo in place, so its addressId is kept for the
			// modify request.
			AddressInfo info = addressInfo != null ? addressInfo : new AddressInfo();
			info.setName(name);
			info.setMobile(mobile);
			info.setProvince(provinceId);
			info.setCity(cityId);
			info.setDistrict(districtId);
			info.setDetail(detail);
			info.setCardID(card);
			if (addressInfo != null) {
				ModifyAddressRequest request = new ModifyAddressRequest();
				request.setAccountId(mApplication.getAccountId());
				request.setAddress(info);
				send(request, info);
			} else {
				send(new AddAddressRequest(mApplication.getAccountId(), info), info);
			}
		}
	}

	/** 保存（info 为保存的地址）或删除（info 为 null），成功后返回结果码 2 */
	private void send(BaseRequest<BaseResponse> request, final AddressInfo info) {
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				showloading(false);
				if (result == null) {
					showToast("亲，您的网络不给力哦~");
				} else if (result.getStatus() != 1) {
					showToast(getResponMsg(result.getStatus()));
				} else {
					// Save and removal replies are both read as AddAddressResponse; only its
					// addressId and error message are used.
					AddAddressResponse response = new Gson().fromJson(result.getParams(), AddAddressResponse.class);
					if (ResponseUtils.isOk(response, AddAddressActivity.this)) {
						Intent data = new Intent();
						if (info != null) {
							// Only a new address lacks an id, so the server-assigned id is copied
							// in before the address is handed back.
							if (StringUtils.isEmpty(info.getAddressId())) {
								info.setAddressId(response.getAddressId());
							}
							data.putExtra("addressInfo", info);
						}
						setResult(OrderActivity.ORDER_ADDRESS_RESULT_OK, data);
						finish();
					} else if (response != null) {
						showToast(StringUtils.isEmpty(response.getErrorMessage()) ? "操作失败" : response.getErrorMessage());
					}
				}
			}
		});
		// The indicator is turned on after the request is handed off and turned off first thing in
		// the callback.
		showloading(true);
	}
}
