/*
 * Loads a city list from a JSON file in the app directory, or from a bundled asset when that file
 * is absent, and shows it in an indexed list with a header of hot cities. Tapping a city returns
 * it to the caller through selectCity. Typing in the search box starts a background SearchTask
 * that collects cities whose pinyin or name contains the keyword, and the task's onPostExecute
 * then switches between the history list and the result list. Past searches are read from an
 * encrypted cache under "search_history" and shown in their own list. The cities list feeds the
 * hot-city header, the main adapter and the search, so it must be loaded before any of them is
 * built.
 */
package com.soltebex.xiawan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.cache.EncryptedFileCache;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.FileChecker;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;
import com.soltebex.xiawan.widget.rightindexlistview.RightIndexListViewWrap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityListActivity extends SwipeBackActivity implements TextWatcher {
    private static final String TAG = CityListActivity.class.getSimpleName();
    Context context = this;
    /**
     * Object that onPostExecute synchronizes on while it updates the history list, the result list
     * and the empty view.
     */
    private Object lock = new Object();
    List<CityItem> cities;
    /**
     * One list object that SearchTask clears and refills; each result adapter is built on it.
     */
    List<CityItem> filteredCities;
    RightIndexListViewWrap cityListView;
    EditText searchEditText;
    View closeButton;
    private View clearButton;
    /**
     * Set by SearchTask in the background and read in its onPostExecute to choose which lists are
     * visible.
     */
    boolean searching = false;
    /**
     * The most recently started search; afterTextChanged cancels it if it is still unfinished
     * before it starts a new one.
     */
    private SearchTask searchTask = null;
    EncryptedFileCache searchHistoryStore;
    ListView searchResultList;
    ListView searchHistoryList;
    /**
     * Starts empty and is replaced only when the cache holds non-empty JSON, so it is never null.
     */
    List<CityItem> searchHistory = new ArrayList<CityItem>();
    boolean historyLoaded = false;
    /**
     * Search text after trimming and upper-casing with Locale.CHINA; this is the value passed to
     * SearchTask.
     */
    private String keyword;
    private View emptyView;
    View searchInputPanel;
    private List<CityItem> hotCities = new ArrayList<CityItem>();
    private LinearLayout hotCityContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        setTitleText("选择城市");
        filteredCities = new ArrayList<CityItem>();
        searchHistoryStore = new EncryptedFileCache("city_search_history");
        Gson gson = new Gson();
        InputStream in;
        try {
            // A file with this name in the app directory takes priority over the bundled
            // cities_v2.json asset.
            String encPath = AppUtil.getAppDir() + File.separator + "Y2l0eV9saXN0.conf";
            if (FileChecker.fileExists(encPath)) {
                // 从sd卡读取city_list
                in = new FileInputStream(new File(encPath));
                Log.i(TAG, "-----从SD卡读取city_list");
            } else {
                // 从资源文件读取city_list
                in = getAssets().open("cities_v2.json");
                Log.i(TAG, "-----从Assert卡读取city_list");
            }
            // Any failure while opening or parsing is only logged and leaves cities null; the null
            // is replaced just below.
            cities = gson.fromJson(new InputStreamReader(in, "utf-8"), new CityListTypeToken(this)
                    .getType());
        } catch (Exception e) {
            Log.i(TAG, "-----" + e.getMessage());
        }
        // Falling back to an empty list keeps the adapter, the hot-city lookup and the search loop
        // from failing on null.
        if (cities == null) {
            cities = new ArrayList<CityItem>();
        }
        searchInputPanel = findViewById(R.id.search_input_panel);

        CityAdapter adapter = new CityAdapter(this, cities);
        cityListView = (RightIndexListViewWrap) findViewById(R.id.listview);
        // 构建热门城市头部
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.header_hot_city, null);
        hotCityContainer = (LinearLayout) header.findViewById(R.id.hot_city_container);
        // Must run after cities is loaded, because hot-city codes are looked up in that list.
        fillHotCities();
        // The header becomes list position 0, so item positions reported to the click listener are
        // shifted by one.
        cityListView.addHeaderView(header, null, true);
        cityListView.setFastScrollEnabled(true);
        cityListView.setAdapter(adapter);
        AppUtil.attachLoadingEmptyView(cityListView);
        cityListView.setOnItemClickListener(new CityHeaderClickListener(this));

        searchHistoryList = (ListView) findViewById(R.id.search_history_list);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_city_history, null);
        searchHistoryList.addFooterView(footer);
        searchHistoryList.setOnItemClickListener(new CityIndexClickListener(this));
        footer.setOnClickListener(new ClearHistoryListener(this));

        searchResultList = (ListView) findViewById(R.id.city_search_result);
        searchResultList.setOnItemClickListener(new SearchResultClickListener(this));

        // An empty or missing cache entry leaves searchHistory as its empty initial list, and then
        // no history adapter is set.
        String resultJson = searchHistoryStore.readCache("search_history");
        if (!TextUtils.isEmpty(resultJson)) {
            Type type = new CityItemListType(this).getType();
            searchHistory = new Gson().fromJson(resultJson, type);
        }

        if (!searchHistory.isEmpty()) {
            CityAdapter historyAdapter = new CityAdapter(this, searchHistory);
            historyAdapter.hideSectionHeader();
            searchHistoryList.setAdapter(historyAdapter);
        }

        searchEditText = (EditText) findViewById(R.id.search_btn);
        // 新建搜索框的点击事件
        searchEditText.setOnClickListener(new SearchOpenListener(this));

        searchEditText.addTextChangedListener(this);

        clearButton = findViewById(R.id.input_clear_iv);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearInputListener(this));

        closeButton = findViewById(R.id.search_close);
        closeButton.setOnClickListener(new SearchCloseListener(this));
        emptyView = findViewById(R.id.rl_empty);
    }

    /**
     * Reads hot-city codes from the app config as one underscore-separated string, for example
     * "a_b". Each code is matched to the first city with exactly that code, and codes with no
     * match are skipped. The matched names are then laid out as TextViews in rows no wider than
     * the screen width minus 49dp. If there is no config value or nothing matches, the method
     * returns and the header container is left as inflated.
     */
    private void fillHotCities() {
        boolean isFilled = false;
        String hotCityCodes = app.getConfig().getHot_city();
        if (!TextUtils.isEmpty(hotCityCodes)) {
            String[] cityCodes = hotCityCodes.split("_");
            for (String code : cityCodes) {
                for (CityItem cityItem : cities) {
                    if (cityItem.getCode().equals(code)) {
                        hotCities.add(cityItem);
                        break;
                    }
                }
            }
            if (!hotCities.isEmpty()) {
                isFilled = true;
            }
        }
        if (!isFilled) {
            return;
        }

        hotCityContainer.removeAllViews();
        int maxRowWidth = DensityUtils.getScreenSize(this).x - DensityUtils.dpToPx(49.0F, context);
        int borderSpacing = DensityUtils.dpToPx(12.0F, this);
        int currentWidth = 0;
        int preWidth = 0;
        LinearLayout row = null;
        for (int i = 0; i < hotCities.size(); i++) {
            CityItem city = hotCities.get(i);
            TextView cityText = (TextView) LayoutInflater.from(this).inflate(R.layout.inflate_hot_city_item, null);
            cityText.setText(city.getCity());
            // measure(0, 0) gives the unconstrained wrap-content width, which is used to decide
            // whether the name fits in the current row.
            cityText.measure(0, 0);
            cityText.setTag(city);
            cityText.setOnClickListener(new CityItemClickListener(this));
            int width = cityText.getMeasuredWidth();
            // The running row width starts as the first name's width, and each later name adds the
            // 12dp gap plus its own width. For example, widths 100 and 80 with a 30px gap give 100
            // and then 100 + 30 + 80 = 210.
            currentWidth = currentWidth == 0 ? width : preWidth + borderSpacing + width;
            if (row == null) {
                row = createHotCityRow();
            }
            // The running width equals the item's own width only for the first item, which goes in
            // without a left margin.
            if (currentWidth == width) {
                row.addView(cityText);
            } else if (currentWidth > 0 && currentWidth < maxRowWidth) {
                // The name still fits under maxRowWidth, so it joins the row with a left margin of
                // borderSpacing.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(borderSpacing, 0, 0, 0);
                row.addView(cityText, params);
            } else {
                // The name would overflow, so the current row is committed and a new row starts
                // with this name, resetting the running width to its width.
                hotCityContainer.addView(row);
                row = createHotCityRow();
                row.addView(cityText);
                currentWidth = width;
            }
            preWidth = currentWidth;
        }
        // Inside the loop a row is added only when it overflows, so the last row is added here.
        hotCityContainer.addView(row);
    }

    private LinearLayout createHotCityRow() {
        return (LinearLayout) LayoutInflater.from(this).inflate(R.layout.inflate_hot_city_row, null);
    }

    // 选中城市后返回结果并关闭页面
    void selectCity(CityItem item) {
        // Shows the chosen name as a toast, returns the item under the "city" extra with
        // RESULT_OK, and closes the screen.
        PoastToast.createToast(context, item.getCity(), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("city", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    void showSearchHistory() {
        searchHistoryList.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence a, int b, int c, int d) {
    }

    @Override
    public void onTextChanged(CharSequence a, int b, int c, int d) {
    }

    /**
     * Each edit hides the empty view and recomputes the keyword. A non-empty keyword cancels any
     * unfinished earlier task, so AsyncTask calls onCancelled instead of onPostExecute for it, and
     * only the newest search updates the lists. An empty keyword clears the results and sets a
     * fresh empty adapter instead.
     */
    @Override
    public void afterTextChanged(Editable v) {
        emptyView.setVisibility(View.GONE);
        this.keyword = searchEditText.getText().toString().trim()
                .toUpperCase(Locale.CHINA);
        if (!TextUtils.isEmpty(keyword)) {
            clearButton.setVisibility(View.VISIBLE);
            if (searchTask != null
                    && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    searchTask.cancel(true);
                } catch (Exception e) {
                    Log.i(TAG, "Fail to cancel running search task");
                }
            }
            searchTask = new SearchTask();
            searchTask.execute(new String[]{this.keyword});
        } else {
            clearButton.setVisibility(View.GONE);
            filteredCities.clear();
            CityAdapter adapter = new CityAdapter(context, filteredCities);
            adapter.hideSectionHeader();
            searchResultList.setAdapter(adapter);
        }
    }

    /**
     * Adapter used for the main list, the history list and the search results; the last two call
     * hideSectionHeader to drop the index headers. Each row shows only the city name.
     */
    final class CityAdapter extends com.soltebex.xiawan.widget.rightindexlistview.RightIndexAdapter {
        public CityAdapter(Context context, List<CityItem> list) {
            super(context, list);
        }

        @Override
        public final void bindView(View convertView, CityItem info) {
            View infoRowContainer = convertView.findViewById(R.id
                    .infoRowContainer);
            TextView cityName = (TextView) infoRowContainer.findViewById(R.id.cityName);
            cityName.setText(info.getCity());
        }
    }

    /**
     * 异步搜索城市
     */
    private final class SearchTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            filteredCities.clear();
            // The key arrives already upper-cased, and pinyin is upper-cased too, so "shang" and
            // "SHANG" match the same pinyin. City names are compared with the same key without
            // change.
            String key = ((String[]) params)[0];
            String keyUpper = key;
            // afterTextChanged starts this task only for a non-empty keyword, so searching is true
            // whenever the task runs from there.
            searching = key.length() > 0;
            if (searching) {
                for (CityItem cityItem : cities) {
                    boolean pinyinFound = cityItem.getPinyin().toUpperCase().indexOf(keyUpper) >= 0;
                    boolean cityFound = cityItem.getCity().indexOf(key) >= 0;
                    if (pinyinFound || cityFound)
                        filteredCities.add(cityItem);
                }
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The history list is hidden only while searching with no history, and the result list
            // is visible only while searching. The empty view, which each edit hides, is shown
            // again when a search finds no match.
            synchronized (lock) {
                searchHistoryList
                        .setVisibility(
                                searching && searchHistory.isEmpty() ? View.GONE : View.VISIBLE);
                searchResultList
                        .setVisibility(searching ? View.VISIBLE : View.GONE);
                if (searching) {
                    CityAdapter adapter = new CityAdapter(context, filteredCities);
                    adapter.hideSectionHeader();
                    searchResultList.setAdapter(adapter);
                    if (filteredCities.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
