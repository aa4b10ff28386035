/*
 * Builds a two-wheel province and city chooser from a JSON asset read once in the constructor:
 * loadCities fills cityMap and returns the province order, the province wheel gets that order, and
 * the city wheel gets the list mapped to the shown province. Both wheels start on their first
 * entry, and the chosen names are kept in fields that getSelectedAddress reads.
 */
package com.soltebex.xiawan.widget.citypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.soltebex.xiawan.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Two wheels, province and city, filled from assets/province_city.json (a list of
 * {"province": name, "cities": [names]}). Turning the province wheel loads its cities.
 */
public class CityPicker extends LinearLayout {
	/** Told the selection after each change of either wheel. */
	public interface OnSelectedListener {
		void onSelected(String province, String city, String area, String areaCode);
	}

	ScrollerNumberPicker provinceScroller;
	ScrollerNumberPicker cityScroller;
	Map<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();
	/**
	 * -1 means nothing is selected; the constructor sets 0 only when the list it aligns to has an
	 * entry.
	 */
	int provinceIndex = -1;
	int cityIndex = -1;
	int areaIndex = -1;
	String selectedProvince;
	String selectedCity;
	String selectedArea;
	String selectedAreaCode;
	UpdateHandler handler = new UpdateHandler(this);
	OnSelectedListener onSelectedListener;

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation has to come first, because both wheels are looked up in the inflated layout.
		LayoutInflater.from(context).inflate(R.layout.city_picker, this);
		provinceScroller = (ScrollerNumberPicker) findViewById(R.id.province);
		cityScroller = (ScrollerNumberPicker) findViewById(R.id.city);
		ArrayList<String> provinces = loadCities(context);
		provinceScroller.setValues(provinces);
		provinceScroller.setOnValueChangedListener(new ProvinceChangeListener(this));
		cityScroller.setOnValueChangedListener(new CityChangeListener(this));
		// With an empty or unreadable asset both wheels stay empty and every selection field stays
		// null.
		if (!provinces.isEmpty()) {
			provinceScroller.alignToFirst();
			provinceIndex = 0;
			selectedProvince = provinces.get(0);
			// Always present, since loadCities puts every province it returns into cityMap.
			ArrayList<String> cities = cityMap.get(selectedProvince);
			cityScroller.setValues(cities);
			if (!cities.isEmpty()) {
				cityScroller.alignToFirst();
				cityIndex = 0;
				selectedCity = cities.get(0);
			}
		}
	}

	/** Reads the asset into cityMap and returns the provinces in file order. */
	private ArrayList<String> loadCities(Context context) {
		ArrayList<String> provinces = new ArrayList<String>();
		try {
			InputStream in = context.getAssets().open("province_city.json");
			// The whole asset is collected as bytes and decoded in one step, so a UTF-8 character
			// split across two 4096-byte reads stays intact.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				String province = item.getString("province");
				JSONArray cityArray = item.getJSONArray("cities");
				ArrayList<String> cities = new ArrayList<String>();
				for (int j = 0; j < cityArray.length(); j++) {
					cities.add(cityArray.getString(j));
				}
				// A province is recorded only after all its cities have parsed, so a failure later
				// in the file keeps the entries read so far. A repeated province name appears
				// twice in the list but maps to the cities of its last entry.
				provinces.add(province);
				cityMap.put(province, cities);
			}
		} catch (Exception e) {
			// no list: the wheels stay empty and the address is empty
		}
		return provinces;
	}

	/** "province city", or only the city when both are the same (Beijing, Shanghai ...). */
	public String getSelectedAddress() {
		if (selectedProvince == null) {
			return "";
		}
		if (selectedCity == null || selectedCity.equals(selectedProvince)) {
			return selectedProvince;
		}
		return selectedProvince + " " + selectedCity;
	}
}
