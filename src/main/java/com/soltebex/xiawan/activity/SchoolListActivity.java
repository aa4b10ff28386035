/*
 * Lets the user pick a school from a list read with Gson, taking a file in the app directory when
 * it exists and the bundled asset school_v4.json otherwise. The main list shows the schools of one
 * city, chosen by the "city" extra or by the account's saved city. A search panel shows cached
 * search history and runs a SearchTask per edit that matches the query against every school.
 * onSchoolSelected handles a pick in one of two ways: when the screen was opened from city
 * selection it saves the school and city, updates the profile if logged in and opens MainActivity;
 * otherwise it returns the school as a result.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.cache.EncryptedFileCache;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.tab.MainActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.FileChecker;
import com.soltebex.xiawan.widget.rightindexlistview.CityItem;
import com.soltebex.xiawan.widget.rightindexlistview.PinyinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description 选择学校
 *
 */
public class SchoolListActivity extends SwipeBackActivity implements TextWatcher {
    private static final String TAG = SchoolListActivity.class.getSimpleName();
    ListView schoolList;
    /**
     * 全部学校表头View
     */
    private View allSchoolHeader;
    /**
     * 学校数据源
     */
    private List<SchoolBean> allSchools;
    /**
     * 学校适配器
     */
    private SchoolAdapter schoolAdapter;

    /**
     * 搜索面板
     */
    View searchPanel;
    /**
     * 搜索历史列表
     */
    ListView historyList;
    /**
     * 搜索内容输入框
     */
    EditText searchInput;
    /**
     * 搜索结果列表
     */
    ListView searchResultList;
    /**
     * 搜索结果数据
     */
    List<SchoolBean> searchResults = new ArrayList<SchoolBean>();
    /**
     * 某个城市的所有学校数据
     */
    List<SchoolBean> citySchools = new ArrayList<SchoolBean>();
    /**
     * Only the latest search is tracked, and afterTextChanged cancels an unfinished task before
     * starting the next.
     */
    private SearchTask searchTask = null;
    /**
     * 输入框的清空按钮
     */
    private View clearButton;
    /**
     * 搜索关闭按钮
     */
    View closeButton;
    /**
     * 是否有搜索内容
     */
    boolean hasQuery = false;
    /**
     * 历史学校数据缓存文件
     */
    EncryptedFileCache historyStore;
    /**
     * 搜索历史列表的数据源
     */
    List<SchoolBean> historySchools = new ArrayList<SchoolBean>();

    /**
     * 数据源为空时显示的view
     */
    private View emptyView;

    boolean showAll = false;

    /**
     * 是否从城市选择页面进入
     */
    boolean fromCity = false;
    /**
     * 是否显示全部学校的标志位
     */
    private static final String ALL_SCHOOL = "all_school";

    // 选中学校后的处理：从城市页面进入时保存学校和城市并进入主页，否则将学校作为结果返回
    static void onSchoolSelected(SchoolListActivity activity, SchoolBean bean) {
        // fromCity is true only when onCreate received a "city" extra.
        if (activity.fromCity) {
            FanrApp.getInstance().accountManager.saveSchool(bean);
            CityItem currentCity = FanrApp.getInstance().accountManager.getCity();
            // The city is replaced only when none is saved or its code differs from the school's
            // code. The new CityItem takes the school's city name and code, with pinyin derived
            // from the name.
            if (currentCity == null || !currentCity.getCode().equals(bean.getCode())) {
                CityItem newCity = new CityItem();
                newCity.setCity(bean.getCity());
                newCity.setCode(bean.getCode());
                newCity.setPinyin(PinyinUtils.toPinyin(bean.getCity()));
                FanrApp.getInstance().accountManager.saveCity(newCity);
            }
            // The profile update is sent only for a logged-in user, and MainActivity is started
            // right away without waiting for the callback.
            if (FanrApp.getInstance().accountManager.isLoggedIn()) {
                ServerApi.getInstance(activity)
                        .modifyUser(null, null, null, null, bean, null, null, null, null, new SchoolSelectCallback(activity, bean));
            }
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            // Otherwise the chosen school goes back to the caller under "school" with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("school", bean);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list_v2);
        setTitleText("请选择一个学校");
        // The cache is read further down with the same "school_search_history" key.
        historyStore = new EncryptedFileCache("school_search_history");

        com.google.gson.Gson gson = new com.google.gson.Gson();
        // 读取学校列表
        try {

            // A list file in the app directory takes precedence over the bundled asset.
            String fileDir = AppUtil.getAppDir();
            fileDir += File.separator + "c2Nob29sX2xpc3Q=.conf";
            InputStream reader;
            if (FileChecker.fileExists(fileDir)) {
                reader = new FileInputStream(new File(fileDir));
                Log.i(TAG,"-----从SD卡读取school_list");
            } else {
                reader = getAssets().open("school_v4.json");
                Log.i(TAG,"-----从Assert读取school_list");
            }
            Type listType = new SchoolListType(this).getType();
            // The stream is decoded as UTF-8. Any exception, such as a missing asset or malformed
            // JSON, is printed and leaves allSchools null, and the next block replaces that with
            // an empty list.
            allSchools = gson.fromJson(new InputStreamReader(reader, "utf-8"), listType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (allSchools == null) {
            allSchools = new ArrayList<SchoolBean>();
        }

        // 初始化citySchools
        citySchools = new ArrayList<SchoolBean>();
        CityItem cityItem = (CityItem) getIntent().getSerializableExtra("city");
        if (cityItem != null) { // 从城市选择页面进入
            fromCity = true;
            // The city code "-1" puts every school into citySchools, and any other code keeps only
            // schools whose code equals it.
            if ("-1".equals(cityItem.getCode())) {
                citySchools.addAll(allSchools);
            } else { // 选择了具体的城市
                for (SchoolBean school : allSchools) {
                    if (school.getCode().equals(cityItem.getCode()))
                        citySchools.add(school);
                }
            }

        } else {
            // Without a city extra the account's saved city filters the list. If no city is saved,
            // citySchools stays empty and fromCity stays false.
            if (FanrApp.getInstance().accountManager.getCity() != null) { // 用户已有所在城市
                for (SchoolBean school : allSchools) {
                    if (school.getCode().equals(FanrApp.getInstance().accountManager.getCity().getCode()))
                        citySchools.add(school);
                }
            }
        }
        if (schoolAdapter != null)
            schoolAdapter.notifyDataSetChanged();

        searchPanel = findViewById(R.id.search_input_panel);
        historyList = (ListView) findViewById(R.id.search_history_list);
        // The footer is added before any adapter is set, which older Android versions require for
        // ListView footers.
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_city_history, null);
        historyList.addFooterView(footer);
        historyList.setOnItemClickListener(new SchoolItemClickListener(this));
        footer.setOnClickListener(new ClearSchoolHistoryClickListener(this));
        searchResultList = (ListView) findViewById(R.id.city_search_result);
        searchResultList.setOnItemClickListener(new SchoolHistoryItemClickListener(this));
        // 加载历史数据
        String historyJson = historyStore.readCache("school_search_history");
        // A null or empty cache skips parsing and leaves historySchools as the empty list created
        // at declaration.
        if (!TextUtils.isEmpty(historyJson)) {
            Type listType = new SchoolListTypeToken(this).getType();
            historySchools = new com.google.gson.Gson().fromJson(historyJson, listType);
        }
        // 有历史数据时设置搜索历史列表的适配器
        if (!historySchools.isEmpty()) {


            SchoolAdapter historyAdapter = new SchoolAdapter(historySchools);
            historyList.setAdapter(historyAdapter);
        }
        // 搜索输入框
        searchInput = (EditText) findViewById(R.id.search_btn);
        searchInput.addTextChangedListener(this);
        searchInput.setOnClickListener(new SchoolShakeClickListener(this));
         clearButton = findViewById(R.id.input_clear_iv);
         clearButton.setVisibility(View.GONE);
         clearButton.setOnClickListener(new ClearTextClickListener2(this));
         closeButton = findViewById(R.id.search_close);
         closeButton.setOnClickListener(new SearchToggleClickListener(this));

        schoolList = (ListView) findViewById(R.id.listview);
        // A flag of 1 adds an "all schools" header row with its own click listener. Because
        // ListView counts header rows, the item click listener then receives positions shifted by
        // one.
        int flag = getIntent().getIntExtra(ALL_SCHOOL,0);
        if (flag == 1) { //显示全部学校
            allSchoolHeader = View.inflate(this, R.layout.item_school_list, null);
            ((TextView) allSchoolHeader.findViewById(R.id.tv_school_name)).setText("全部学校");
            schoolList.addHeaderView(allSchoolHeader);
            allSchoolHeader.setOnClickListener(new SchoolCancelClickListener(this));
        } else {
            Log.i(TAG,"-----不显示全部学校");

        }
        schoolAdapter = new SchoolAdapter(citySchools);
        schoolList.setAdapter(schoolAdapter);
        schoolList.setOnItemClickListener(new SchoolItemClickListener2(this));
        emptyView = findViewById(R.id.rl_empty);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        emptyView.setVisibility(View.GONE);
        // The query is trimmed and lowercased with Locale.CHINA, so "  Beida " becomes "beida".
        // The substring match in SearchTask is case-sensitive.
        String query = searchInput.getText().toString().trim().toLowerCase(Locale.CHINA);
        if (!TextUtils.isEmpty(query)) {
            clearButton.setVisibility(View.VISIBLE);
            // Cancel errors are swallowed. A cancelled AsyncTask does not get onPostExecute, so
            // only the newest search updates the lists.
            if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    searchTask.cancel(true);
                } catch (Exception e) {
                }
            }
            searchTask = new SearchTask();
            // 查询
            searchTask.execute(query);
        } else {
            clearButton.setVisibility(View.GONE);
            // Clearing the text cancels any running search and returns to the history view with an
            // empty result list.
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            hasQuery = false;
            historyList.setVisibility(!historySchools.isEmpty() ? View.VISIBLE : View.GONE);
            searchResultList.setVisibility(View.GONE);
            searchResults.clear();
            SchoolAdapter itemAdapter = new SchoolAdapter(searchResults);
            searchResultList.setAdapter(itemAdapter);
        }
    }

    /**
     * 学校列表适配器
     *
     */
    final class SchoolAdapter extends BaseAdapter {

        /**
         * The adapter keeps a reference to the caller's list, not a copy, so it shows whatever
         * that list currently holds.
         */
        private List<SchoolBean> schools;

        public SchoolAdapter(List<SchoolBean> schools) {
            this.schools = schools;
        }

        @Override
        public final int getCount() {
            return schools.size();
        }

        @Override
        public final Object getItem(int position) {
            return schools.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The item id is the position.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A recycled row reuses its ViewHolder from the tag, and only a new row is inflated
            // and looked up.
            if (convertView == null) {
                convertView = View.inflate(SchoolListActivity.this, R.layout.item_school_list, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_school_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SchoolBean school = (SchoolBean) getItem(position);
            viewHolder.nameView.setText(school.getSchool());

            return convertView;
        }

    }

    final static class ViewHolder {

        TextView nameView;
    }

    private final class SearchTask extends AsyncTask<String, Void, Object> {

        @Override
        protected final Object doInBackground(String... params) {
            // Searches allSchools rather than the city subset, using substring matches on pinyin
            // or name. Results are collected in a new list and copied into searchResults on the UI thread.
            List<SchoolBean> matches = new ArrayList<SchoolBean>();
            String query = params[0];
            // Queries come from afterTextChanged only after a non-empty check. hasQuery is written
            // here on the worker thread and read in onPostExecute.
            hasQuery = query.length() > 0;
            if (hasQuery) {
                for (SchoolBean school : allSchools) {
                    // Both checks are plain substring tests, so the query "da" matches any school
                    // whose pinyin or name contains "da".
                    boolean py = school.getPinyin().indexOf(query) >= 0;
                    boolean name = school.getSchool().indexOf(query) >= 0;
                    if (py || name) {
                        matches.add(school);
                    }
                }
            }
            return matches;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // onPostExecute runs on the main thread, and the class lock is held while the shared
            // lists and visibility are updated.
            synchronized (SchoolListActivity.class) {
                searchResults.clear();
                searchResults.addAll((List<SchoolBean>) result);
                // History stays visible only when there is no query and some history exists, and
                // results are visible only when there is a query.
                historyList.setVisibility((!hasQuery && !historySchools.isEmpty()) ? View.VISIBLE : View.GONE);
                searchResultList.setVisibility(hasQuery ? View.VISIBLE : View.GONE);
                if (hasQuery) {
                    SchoolAdapter itemAdapter = new SchoolAdapter(searchResults);
                    searchResultList.setAdapter(itemAdapter);
                    // A search with no matches shows emptyView, and afterTextChanged hides it
                    // again on the next edit.
                    if (searchResults.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
