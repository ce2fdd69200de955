/*
 * Both lists sit in one layout and only one is visible at a time. showCities switches to the
 * cities, and back() switches to the provinces again while resetting the title. province starts as
 * the caller's value, used only for the initial scroll, and is then replaced by the tapped
 * province, which is what the result carries. onCreate calls the hooks itself in the order view,
 * listener, data, because initData needs provinces and the lists built first.
 */
package com.valberex.valberex.modules.mine.v;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.mine.adapter.DistrictAdapter;
import com.valberex.valberex.modules.mine.adapter.DistrictNameAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Arrays;

/**
 * 选择地区: a province first, then one of its cities. The choice goes back under KEY_PROVINCE and
 * KEY_CITY with result 8002; leaving without a city returns nothing.
 */
public class DistrictActivity extends BaseNetActivity implements View.OnClickListener {

	/**
	 * Used both for the incoming extra and for the returned result.
	 */
	public static final String KEY_PROVINCE = "key_province";
	public static final String KEY_CITY = "key_city";

	private ListView provinceList;
	private ListView cityList;
	private DistrictNameAdapter cityAdapter;
	private String[] provinces;
	private String province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_district);
		// The current province, if any, is scrolled into view.
		province = getIntent().getStringExtra(KEY_PROVINCE);

		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		findViewById(R.id.imgV_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_activity_district);

		provinces = getResources().getStringArray(R.array.district_provinces);
		DistrictAdapter provinceAdapter = new DistrictAdapter(this);
		provinceAdapter.setDistricts(provinces);
		provinceList = (ListView) findViewById(R.id.list_province);
		provinceList.setAdapter(provinceAdapter);

		cityAdapter = new DistrictNameAdapter(this);
		// Starts empty, so the city list has data before any province is chosen.
		cityAdapter.setDistricts(new String[0]);
		cityList = (ListView) findViewById(R.id.list_city);
		cityList.setAdapter(cityAdapter);
	}

	@Override
	protected void initListener() {
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCities(position);
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra(KEY_PROVINCE, province);
				// getItem returns Object; the entries are the city strings from the resource
				// array.
				intent.putExtra(KEY_CITY, (String) cityAdapter.getItem(position));
				// The result code is 8002, not RESULT_OK, so the caller must check for 8002.
				setResult(8002, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// A null or unknown province gives -1, and nothing is selected.
		int index = Arrays.asList(provinces).indexOf(province);
		if (index >= 0) {
			// Scrolls the list so that the province is at the top.
			provinceList.setSelection(index);
		}
	}

	/**
	 * The cities of province i are the string array at index i of district_cities.
	 */
	private void showCities(int position) {
		province = provinces[position];
		// district_cities must be parallel to district_provinces, so position 3 in one maps to the
		// array at index 3 in the other. A missing entry yields id 0, and getStringArray(0) then
		// throws.
		TypedArray cityArrays = getResources().obtainTypedArray(R.array.district_cities);
		cityAdapter.setDistricts(getResources().getStringArray(cityArrays.getResourceId(position, 0)));
		// A TypedArray must be recycled after use; the string array has already been read.
		cityArrays.recycle();
		// Without this the list keeps showing the earlier cities.
		cityAdapter.notifyDataSetChanged();
		((TextView) findViewById(R.id.tv_title)).setText(province);
		provinceList.setVisibility(View.GONE);
		cityList.setVisibility(View.VISIBLE);
	}

	/**
	 * From the city list, back returns to the provinces; from the provinces it closes the screen.
	 */
	private void back() {
		// Which list is visible is the only record of the current step.
		if (cityList.getVisibility() == View.VISIBLE) {
			cityList.setVisibility(View.GONE);
			provinceList.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_title)).setText(R.string.title_activity_district);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imgV_title_back:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores key auto-repeat, so holding the key steps back only once.
		// Returning true consumes the key, so the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
