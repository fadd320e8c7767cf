/*
 * Loads the user's addresses through AddressListHelper and shows them either as a pick list or as
 * a management list, swapping the adapter whenever isManage flips. Picking hands the address back
 * to the caller; managing opens AddAddressActivity for adding or editing and reloads when it
 * returns. The list is read from mApplication once the helper reports success, so onSuccess is
 * where the data enters this screen.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.adapter.AddressListAdapter;
import com.obveRia.adapter.ManageAddressAdapter;
import com.obveRia.model.AddressInfo;
import com.obveRia.util.AddressListHelper;

import java.util.List;

/**
 * 收货地址列表。订单页带 "addressId"（当前地址）打开时用于选择：点选的地址以结果码 2 和 "addressInfo" 返回；
 * 标题的"管理"切换到管理（点选即编辑）。设置页不带 "addressId"，只用于管理
 */
public class AddressListActivity extends BaseActivity implements AddressListHelper.AddressListSuccess {

	/**
	 * Let onActivityResult tell a newly added address apart from an edit.
	 */
	private static final int ADD_REQUEST = 1;
	private static final int EDIT_REQUEST = 2;

	private ListView listView;
	private TextView manageView;
	private boolean needCardId;
	private String addressId;
	/** 只管理（设置页打开） */
	private boolean onlyManage;
	private boolean isManage;
	private List<AddressInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		needCardId = getIntent().getBooleanExtra("needCardId", false);
		// Decided by whether the extra is present, not by its value, so an extra holding null
		// still opens selection mode.
		onlyManage = !getIntent().hasExtra("addressId");
		addressId = getIntent().getStringExtra("addressId");
		// Manage-only screens start in manage mode and stay there because the toggle is hidden.
		isManage = onlyManage;

		listView = (ListView) findViewById(R.id.AddressList_ListView);
		listView.setEmptyView(findViewById(R.id.addressErr_loadLayout));
		manageView = (TextView) findViewById(R.id.AddressList_manage);
		manageView.setVisibility(onlyManage ? View.GONE : View.VISIBLE);
		manageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isManage = !isManage;
				showList();
			}
		});
		findViewById(R.id.AddressList_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
				intent.putExtra("needCardId", needCardId);
				startActivityForResult(intent, ADD_REQUEST);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressInfo info = list.get(position);
				if (isManage) {
					Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
					intent.putExtra("needCardId", needCardId);
					intent.putExtra("addressInfo", info);
					startActivityForResult(intent, EDIT_REQUEST);
				} else {
					returnAddress(info);
				}
			}
		});

		loadList();
	}

	private void loadList() {
		showloading(true);
		new AddressListHelper(this).getAddress();
	}

	@Override
	public void onSuccess() {
		showloading(false);
		list = mApplication.getAddressList();
		// A null list is treated as a network failure and whatever list was shown before stays on
		// screen.
		if (list == null) {
			showToast("亲，您的网络不给力哦~");
			return;
		}
		showList();
	}

	private void showList() {
		manageView.setText(isManage ? "完成" : "管理");
		// The toggle label is updated even when nothing has loaded yet.
		if (list == null) {
			return;
		}
		if (isManage) {
			listView.setAdapter(new ManageAddressAdapter(this, list));
		} else {
			listView.setAdapter(new AddressListAdapter(this, list, addressId));
		}
	}

	private void returnAddress(AddressInfo info) {
		Intent intent = new Intent();
		intent.putExtra("addressInfo", info);
		setResult(OrderActivity.ORDER_ADDRESS_RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddAddressActivity reports both saves and deletions with this code; any other result,
		// such as backing out, changes nothing.
		if (resultCode != OrderActivity.ORDER_ADDRESS_RESULT_OK) {
			return;
		}
		AddressInfo info = data == null ? null : (AddressInfo) data.getSerializableExtra("addressInfo");
		if (requestCode == ADD_REQUEST && !onlyManage && info != null) {
			// 选择地址时新增的地址即为选中的地址
			returnAddress(info);
		} else {
			// Edits, deletions and additions in manage-only mode reload the whole list; a deletion
			// returns no address, so it also ends up here.
			loadList();
		}
	}
}
