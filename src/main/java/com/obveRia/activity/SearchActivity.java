/*
 * Shows a search screen for products. On creation it loads the hot-word grid. A typed or tapped
 * keyword starts a fresh search at page 1. Scrolling to the end of the result grid requests the
 * next page. Each response appends to one shared adapter. The fields keyword, page, hasMore and
 * loading carry the paging state between the scroll listener and the network callback. A response
 * is dropped if the keyword has changed since its request was sent. The hot-word grid is hidden
 * after the first response that is accepted.
 */
package com.obveRia.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.fragment.TopCategoryFragment;
import com.obveRia.model.ActivitiesProductInfo;
import com.obveRia.request.SearchHotRequest;
import com.obveRia.request.SearchProductRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.CommonDetailResponse;
import com.obveRia.response.SearchHotResponse;
import com.obveRia.util.StringUtils;
import com.obveRia.util.ViewUtil;
import com.obveRia.util.baseInterface.NetTaskCallback;
import com.obveRia.util.baseInterface.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：热词（search/hot），输入关键字搜索商品（search/product，分页），点商品进详情
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page size sent to the server. It is also the threshold for hasMore: a page of exactly 20
	 * items means another page may exist.
	 */
	private static final int PAGE_COUNT = 20;

	private EditText searchEt;
	private View hotView, emptyView;
	private GridView resultGrid;
	private ArrayAdapter<ActivitiesProductInfo> resultAdapter;
	/**
	 * Keyword of the current search. Each request captures it so that late responses for an older
	 * keyword can be recognised.
	 */
	private String keyword;
	/**
	 * Page number of the last accepted response. The next scroll load asks for page + 1.
	 */
	private int page;
	/**
	 * hasMore starts false, so scrolling does nothing before the first search. loading blocks a
	 * second page request while one is in flight.
	 */
	private boolean hasMore, loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		searchEt = (EditText) findViewById(R.id.search_searchEt);
		hotView = findViewById(R.id.search_hotLo);
		emptyView = findViewById(R.id.searchEmpty_layout);
		resultGrid = (GridView) findViewById(R.id.searchResult_gridview);
		findViewById(R.id.search_search).setOnClickListener(this);

		// Resource id 0 is passed because getView always inflates search_item itself and never
		// uses the ArrayAdapter default layout.
		resultAdapter = new ArrayAdapter<ActivitiesProductInfo>(this, 0, new ArrayList<ActivitiesProductInfo>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The strike-through flag is set only when a row is inflated. Recycled rows keep
				// it, so it is not reapplied on each bind.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.search_item, parent, false);
					((TextView) convertView.findViewById(R.id.searchItem_initialPrice))
							.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				}
				ActivitiesProductInfo item = getItem(position);
				// The low price is shown as the sale price and the high price as the
				// struck-through original price.
				mApplication.imgLoader.displayImage(item.getImage(),
						(ImageView) convertView.findViewById(R.id.searchItem_img), mApplication.options);
				((TextView) convertView.findViewById(R.id.searchItem_name)).setText(item.getName());
				((TextView) convertView.findViewById(R.id.searchItem_salePrice)).setText("￥" + item.getLowPrice());
				((TextView) convertView.findViewById(R.id.searchItem_initialPrice)).setText("￥" + item.getHighPrice());
				return convertView;
			}
		};
		resultGrid.setAdapter(resultAdapter);
		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivitiesProductInfo item = resultAdapter.getItem(position);
				Intent intent = new Intent(SearchActivity.this, ProductDetailActivity.class);
				// ProductDetailActivity is opened with the product id and product type as the "id"
				// and "type" extras.
				intent.putExtra("id", item.getProductId());
				intent.putExtra("type", item.getProductType());
				startActivity(intent);
			}
		});
		// 滑到底部时加载下一页
		resultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires when the last visible row reaches the end of the adapter. total > 0 keeps
				// an empty grid from triggering a load. Example: first=12, visible=8, total=20
				// loads page + 1 if hasMore and nothing is loading.
				if (total > 0 && first + visible >= total && hasMore && !loading) {
					loadPage(page + 1);
				}
			}
		});
		loadHotWords();
	}

	private void loadHotWords() {
		NetworkTask.executeNetwork(new SearchHotRequest(mApplication.getAccountId()), new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				// A null result means parsing or the request failed, and the hot-word view is then
				// left as it is.
				SearchHotResponse response = TopCategoryFragment.parse(SearchActivity.this, result, SearchHotResponse.class);
				if (response == null || response.getHotWords() == null) {
					return;
				}
				// hotView is cast to GridView, so the search_hotLo layout element must be a
				// GridView.
				GridView hotGrid = (GridView) hotView;
				hotGrid.setAdapter(new ArrayAdapter<String>(SearchActivity.this, R.layout.search_word, R.id.word,
						response.getHotWords()));
				hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Tapping a hot word fills the edit box and runs the same path as the
						// search button.
						searchEt.setText((String) parent.getItemAtPosition(position));
						search();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_search) {
			search();
		}
	}

	private void search() {
		// The input is trimmed, so input of only spaces counts as empty and gives the prompt toast
		// without sending a request.
		String word = searchEt.getText().toString().trim();
		if (StringUtils.isEmpty(word)) {
			showToast("请输入搜索关键字");
			return;
		}
		ViewUtil.hideSoftKey(this, searchEt);
		keyword = word;
		// The old results are cleared before page 1 is requested. Page 1 then starts a new list
		// instead of being appended to the previous keyword's list.
		resultAdapter.clear();
		loadPage(1);
	}

	private void loadPage(final int pageNo) {
		loading = true;
		// The keyword at request time is captured. The callback compares it with the current
		// keyword to discard responses from an earlier search.
		final String word = keyword;
		SearchProductRequest request = new SearchProductRequest();
		request.setAccountId(mApplication.getAccountId());
		request.setKeyword(word);
		request.setPage(String.valueOf(pageNo));
		request.setPageCount(String.valueOf(PAGE_COUNT));
		showloading(true);
		NetworkTask.executeNetwork(request, new NetTaskCallback() {
			@Override
			public void netCallback(BaseResponse result) {
				showloading(false);
				// The loading flag is cleared before the stale-keyword check, so a discarded
				// response still lets later scroll loads proceed.
				loading = false;
				if (!word.equals(keyword)) {
					return; // 已经换了关键字
				}
				CommonDetailResponse response = TopCategoryFragment.parse(SearchActivity.this, result, CommonDetailResponse.class);
				if (response == null) {
					return;
				}
				List<ActivitiesProductInfo> list = response.getProductDetailList();
				// A missing product list is treated as an empty page. That sets hasMore to false
				// and may show the empty view.
				if (list == null) {
					list = new ArrayList<ActivitiesProductInfo>();
				}
				page = pageNo;
				// Example: 20 items gives hasMore true; 13 items gives false and stops further
				// scroll loads.
				hasMore = list.size() >= PAGE_COUNT;
				for (ActivitiesProductInfo item : list) {
					resultAdapter.add(item);
				}
				hotView.setVisibility(View.GONE);
				// Emptiness is judged on the whole adapter, not only this page. A later empty page
				// therefore keeps earlier results visible.
				boolean empty = resultAdapter.getCount() == 0;
				emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
				resultGrid.setVisibility(empty ? View.GONE : View.VISIBLE);
			}
		});
	}
}
