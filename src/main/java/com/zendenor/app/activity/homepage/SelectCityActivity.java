/*
 * Shows cities in a list with a letter index bar and a search box, and returns the tapped city's
 * name and id. Cities come from a cache file and then from a server request. Each city in the
 * reply gets a sort letter from its name, the list is sorted, an entry for the current location is
 * put first, and the result is saved back to the cache. cityTotalData keeps the full prepared
 * list, while cityData is what the adapter shows; searching rebuilds cityData from cityTotalData.
 * The index bar jumps the list to a letter's first city and shows that letter in a popup while it
 * is touched.
 */
package com.zendenor.app.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.activity.BaseActivity;
import com.pami.utils.FileHelper;
import com.pami.utils.MLog;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.adapter.CityAdapter;
import com.zendenor.app.models.City;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.CharacterParser;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.utils.PinyinComparator;
import com.zendenor.app.widget.ClearEditText;
import com.zendenor.app.widget.ContactLeftListview;
import com.zendenor.app.widget.DownLineDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p/>
 * Cover:选择城市Activity
 * </p>
 */
public class SelectCityActivity extends BaseActivity {

    private ImageView left_img = null;
    private ClearEditText search_edit = null;
    private ListView cityList = null;
    private CityAdapter adapter = null;

    /**
     * List given to the adapter; loading and filtering clear and refill it in place.
     */
    private List<City> cityData = new ArrayList<City>();
    /**
     * Full prepared list with the location entry at index 0; the source that filterData works
     * from.
     */
    private List<City> cityTotalData = new ArrayList<City>();
    private CharacterParser characterParser = null;
    /**
     * Orders cities by their sort letters; used both after loading and after filtering.
     */
    private PinyinComparator pinyinConparator = null;

    /**
     * Index bar; its touch listener in initListener moves cityList.
     */
    private ContactLeftListview leftList = null;
    private HomePorvider provider;

    /**
     * The "isopen" extra, default 0, passed unchanged to requestCitys.
     */
    private int isopen = 0;


    /**
     * Message 0 builds the adapter on first use and then refreshes it; -100 shows DownLineDialog.
     */
    private Handler mHandler = new Handler() {
        ;

        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case -100:
                        DownLineDialog dialog = new DownLineDialog(SelectCityActivity.this);
                        dialog.show();
                        break;
                    case 0:
                        if (adapter == null) {
                            adapter = new CityAdapter(SelectCityActivity.this, cityData, R.layout.city_item);
                            cityList.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds cityData from cityTotalData for the search text and pushes it to the adapter. It
     * does nothing while no cities are loaded.
     */
    protected void filterData(String filterStr) {
        if (cityTotalData == null || cityTotalData.isEmpty())
            return;
        cityData.clear();
        if (!TextUtils.isEmpty(filterStr)) {
            // 真正的匹配开分开始
            for (int i = 1; i < cityTotalData.size(); i++) {
                City cc = cityTotalData.get(i);
                if (cc.getCity().contains(filterStr)) {
                    cityData.add(cc);
                    MLog.e("yyg", "筛选结果:" + cc.toString());
                }
            }

            // 得到最终的集合
            Collections.sort(cityData, pinyinConparator);

            // The location entry heads the filtered list with sort letter "#". It takes its name
            // from LocationBean, or the fixed default name when LocationBean has none.
            City locationCity = new City();
            locationCity.setCity((LocationBean.getInstance() != null && !TextUtils
                    .isEmpty(LocationBean.getInstance().getCity())) ? LocationBean.getInstance().getCity() : "北京");
            locationCity.setSortLetters("#");
            locationCity.setCityid(LocationBean.getInstance().getCityId());
            cityData.add(0, locationCity);
            MLog.e("yyg", "最终结果:" + cityData.toString());

            adapter.updateView(cityData);
        } else {
            // Empty text restores the full list, location entry included.
            cityData.addAll(cityTotalData);
            adapter.updateView(cityData);
        }
    }

    @Override
    public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContent(R.layout.activity_selectcity);
        isopen = getIntent().getIntExtra("isopen", 0);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择城市");
        title.getPaint().setFakeBoldText(true);

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(android.view.View.VISIBLE);

        search_edit = (ClearEditText) findViewById(R.id.search_edit);
        cityList = (ListView) findViewById(R.id.exlist_view);
        leftList = (ContactLeftListview) findViewById(R.id.list_view);

    }

    @Override
    public void initData() throws Exception {
        characterParser = CharacterParser.getInstance();
        pinyinConparator = new PinyinComparator();

        // The cached list is copied into both lists so that search works before the server
        // replies.
        String cityCache = FileHelper.getStringFromFile(Constants.REQUESTCache, "totalcity");
        if (!TextUtils.isEmpty(cityCache)) {
            Gson gson = new MyGsonBuilder().createGson();
            Type type = new TypeToken<List<City>>() {
            }.getType();
            List<City> cacheCitys = gson.fromJson(cityCache, type);

            cityData.clear();
            cityData.addAll(cacheCitys);

            cityTotalData.clear();
            cityTotalData.addAll(cacheCitys);
            mHandler.sendEmptyMessage(0);
        }


        // The request runs even on a cache hit; its reply replaces both lists.
        provider = new HomePorvider(this, this);
        provider.requestCitys("getcity",isopen);
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    protected void fillCacheData() throws Exception {
        // The back image's click listener is registered here, not in initListener.
        left_img.setOnClickListener(this);

    }

    @Override
    public void initListener() throws Exception {

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, android.view.View paramView, int paramInt,
                                    long paramLong) {
                // Returns the tapped row's name and id; row 0 is the location entry.
                Intent intent = new Intent();
                intent.putExtra("cityName", cityData.get(paramInt).getCity());
                intent.putExtra("cityId", cityData.get(paramInt).getCityid());

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
                // Filters on every change, using the whole current text.
                filterData(paramCharSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                          int paramInt3) {

            }

            @Override
            public void afterTextChanged(Editable paramEditable) {

            }
        });

        // One popup view is inflated when the listener is created and then reused. The popup is
        // created on the first touch and dropped on release, so the next touch creates a new one.
        leftList.setOnTouchAssortListener(new ContactLeftListview.OnTouchAssortListener() {
            PopupWindow popupWindow;
            android.view.View layoutView = LayoutInflater.from(SelectCityActivity.this).inflate(
                    R.layout.contacts_left_list_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.content);

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = null;

            }

            @Override
            public void onTouchAssortListener(String s) {
                // "#" and "↑" jump to the top first; the section lookup below can still move the
                // list if it finds a row for that character.
                if ("#".equals(s) || "↑".equals(s)) {
                    cityList.setSelection(0);
                }

                // Looks up a position for the touched label's first char; when the result is -1,
                // the list is left where it is.
                int index = adapter.getPositionForSection(s.charAt(0));
                if (index != -1) {
                    cityList.setSelection(index);
                }
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(layoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            false);
                    popupWindow.showAtLocation(cityList.getRootView(), Gravity.CENTER, 0, 0);
                }
                text.setText(s);

            }
        });
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            if (actionName.equals("getcity")) {
                List<City> result = (List<City>) object;
                cityData.clear();
                for (City cc : result) {
                    // The sort letter is the first character of characterParser.getSelling(name),
                    // upper-cased; A–Z is kept and anything else becomes "#". Example: a result
                    // starting with "b" gives "B".
                    String sortString = characterParser.getSelling(cc.getCity()).substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        cc.setSortLetters(sortString.toUpperCase());
                    } else {
                        cc.setSortLetters("#");
                    }
                    cityData.add(cc);
                }
                // Sorting runs before the location entry is inserted, so that entry stays first
                // whatever its letter.
                Collections.sort(cityData, pinyinConparator);

                City locationCity = new City();
                locationCity.setCity((LocationBean.getInstance() != null && !TextUtils
                        .isEmpty(LocationBean.getInstance().getCity())) ? LocationBean.getInstance().getCity() : "北京");
                locationCity.setSortLetters("#");
                locationCity.setCityid(LocationBean.getInstance().getCityId());
                cityData.add(0, locationCity);

                // Snapshot for filterData, taken after the location entry is in place.
                cityTotalData.clear();
                cityTotalData.addAll(cityData);

                mHandler.sendEmptyMessage(0);

                // Saved as cityData.toString() under "totalcity", the key initData parses with
                // Gson.
                FileHelper.saveStringToFile(Constants.REQUESTCache, "totalcity", cityData.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppDownLine() {
        // Routed through the handler so the dialog is shown on the handler's thread.
        mHandler.sendEmptyMessage(-100);
    }

    @Override
    protected void onButtonClick(android.view.View v) {
        super.onButtonClick(v);
        try {
            switch (v.getId()) {
                case R.id.left_img: {
                    finish();
                }
                break;
            }

        } catch (Exception e) {
            MLog.e("yyg", "---------------->");
            e.printStackTrace();
        }
    }
}
