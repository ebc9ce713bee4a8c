/*
 * Holds the shared filter and sort state for hotel result screens and turns it into the query
 * model's list of query-type entries. Intent extras seed the query, the keep models and the price
 * range. initFilterBar wires the filter bar buttons to the list filter and location filter
 * fragments and to the price and sort popups. Each selection updates the keep models or the price
 * and star fields, rebuilds entries through applyFilterModels or the price and star helpers, then
 * calls onFilterChanged, which is empty here for subclasses to override. A city change instead
 * resets the query, calls onQueryReset and fetches new filter data.
 */
package com.zt.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.fragment.HotelListFilterFragment;
import com.zt.hotel.fragment.HotelLocationFilterFragment;
import com.zt.hotel.jsbridge.HotelJsApi;
import com.zt.hotel.model.HotelFilterData;
import com.zt.hotel.model.HotelKeyWordModel;
import com.zt.hotel.model.HotelListFilterKeepModel;
import com.zt.hotel.model.HotelLocationFilterKeepModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelQueryTypeModel;
import com.zt.hotel.model.HotelSortModel;
import com.zt.hotel.model.NameValueModel;
import com.zt.hotel.sort.HotelFilterBarView;
import com.zt.hotel.sort.HotelPricePopup;
import com.zt.hotel.sort.SortPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店查询结果页面基类(此Activity不做实际用途,详细内容均在子类中实现)
 */
public class HotelBaseQueryResultActivity extends ZTBaseActivity {
    /**
     * 每次页面加载时, 是否需要重新请求
     */
    protected boolean needReload = true;
    /**
     * 正在请求的回调ID
     */
    protected long pendingCallbackId = 0;
    //***********************  页面传参  ***********************
    protected HotelQueryModel queryModel;//查询条件对象
    protected HotelKeyWordModel keyWordModel;//关键字查询的model
    protected HotelQueryResultModel resultModel;//查询结果对象
    protected ArrayList<NameValueModel> selectedStars;
    protected String keyword;
    protected int requestType;//请求的类型


    //***********************  筛选和排序  ***********************
    protected HotelLocationFilterKeepModel locationFilterKeep;//位置选中的model
    protected HotelListFilterKeepModel listFilterKeep;//筛选页面选中的model
    protected HotelFilterData filterResult;//筛选接口返回的model
    protected SortPopupWindow sortPopup;//排序筛选窗口
    /**
     * 600 is the upper-bound default: parsePriceRange restores it when a stored range has 0 as its
     * maximum, and applyPriceQueryType writes any maximum above 550 back as 0.
     */
    protected double minPrice = 0;
    protected double maxPrice = 600;
    /**
     * Kept so onKeyBack can close whichever filter fragment is visible; they are only set when
     * showListFilter or showLocationFilter creates a fragment.
     */
    private HotelListFilterFragment filterFragment;//列表页面的筛选
    private HotelLocationFilterFragment locationFragment;//位置页面的筛选

    //***********************  接口引用  ***********************
    protected HotelJsApi jsApi;//请求接口
    //***********************  UI组件  ***********************
    protected HotelFilterBarView filterBar;//筛选条件view
    /**
     * Both the price popup and the sort popup attach to this view, so a subclass calls
     * setAnchorView before the filter bar can open them.
     */
    private View anchorView;//弹窗筛选框的底部view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read right after super.onCreate, so the fields are filled before any subclass
        // code that runs after this call uses them.
        readIntentExtras();
    }

    /**
     * 读取传递进来的数据
     */
    private void readIntentExtras() {
        // When the intent has no extras, every model field stays null, selectedStars included.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            queryModel = (HotelQueryModel) bundle.getSerializable("hotelQueryModel");
            selectedStars = (ArrayList<NameValueModel>) bundle.getSerializable("selectedStarModels");
            // An empty list lets applyStarQueryType and the price popup iterate without a null
            // check.
            if (selectedStars == null) {
                selectedStars = new ArrayList<>();
            }
            resultModel = (HotelQueryResultModel) bundle.getSerializable("resultModel");
            listFilterKeep = (HotelListFilterKeepModel) bundle.getSerializable("listFilterKeepModel");
            locationFilterKeep = (HotelLocationFilterKeepModel) bundle.getSerializable
                    ("locationFilterKeepModel");
            keyWordModel = (HotelKeyWordModel) bundle.getSerializable("hotelKeyWordModel");
            // Runs last because it reads the price entry from queryModel, which must already be
            // set; it resets minPrice and maxPrice before looking.
            parsePriceRange();
        }
    }

    /**
     * 设置弹窗的anchorView
     */
    protected void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }


    /**
     * 初始化FilterBar
     */
    protected void initFilterBar() {
        // jsApi is first assigned here, so requestFilterData and the breakCallback call in
        // onDestroy rely on initFilterBar having run. filterBar must already be set by the
        // subclass.
        jsApi = HotelJsApi.getInstance();
        filterBar.setFillerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button opens its filter UI, then passes an event tag to addUmentEventWatch;
                // clicks from any other view id do nothing.
                int id = v.getId();
                if (id == R.id.btnFiller) {
                    showListFilter();
                    addUmentEventWatch("JDL_shaixuan");
                } else if (id == R.id.btnLocation) {
                    showLocationFilter();
                    addUmentEventWatch("JDL_shaixuan_location");
                } else if (id == R.id.btnPriceLevel) {
                    showPricePopup();
                    addUmentEventWatch("JDL_shaixuan_jiage");
                } else if (id == R.id.btnSort) {
                    showSortPopup();
                    addUmentEventWatch("JDL_paixu");
                }
            }
        });
        // The sort popup is built once and reused; showSortPopup and refreshSortFilter both assume
        // it exists.
        sortPopup = new SortPopupWindow(this);
        sortPopup.setSortListener(new SortPopupWindow.OnSortSelectedListener() {
            @Override
            public void onSortSelected(HotelSortModel item) {
                queryModel.setDesc(item.getOrderDesc());
                queryModel.setOrderBy(item.getOrderType());
                // The display name is looked up by a key made of the order type followed by the
                // order direction as text, the same key refreshSortFilter builds.
                filterBar.setSortText(sortPopup.getOrderName(item.getOrderType() + "" + item.getOrderDesc()));
                onFilterChanged();
            }
        });
    }

    private void showListFilter(){
        // The filter screen needs either fetched filter data or a known city; with neither, the
        // tap is ignored.
        if (filterResult == null && queryModel.getCityId() == 0) {
            return;
        }
        String fragmentTag = HotelListFilterFragment.class.getSimpleName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // Opening is skipped while a fragment with this tag is already attached, so repeated taps
        // do not stack copies.
        if (fragment == null) {
            filterFragment = HotelListFilterFragment.newInstance();
            filterFragment.setFilterListener(new HotelListFilterFragment.FilterConfirmListener() {
                @Override
                public void onFilterConfirmed(List<HotelQueryTypeModel> itemTypes, List<Integer>
                        facilityList, HotelListFilterKeepModel keep) {
                    // The confirmed keep model replaces the old one and carries the chosen types,
                    // so applyFilterModels can rebuild every entry from scratch.
                    listFilterKeep = keep;
                    listFilterKeep.setQueryTypeModels(itemTypes);
                    queryModel.setFacilityList(facilityList);
                    applyFilterModels();
                    onFilterChanged();
                    // The filter button shows as checked when at least one query type or facility
                    // was chosen.
                    if (itemTypes.size() <= 0 && facilityList.size() <= 0) {
                        filterBar.setListChecked(false);
                    } else {
                        filterBar.setListChecked(true);
                    }
                }
            });
            // The fragment gets the current filter data and query plus the last keep model, so it
            // reopens with the previous selection.
            filterFragment.setFilterParams(filterResult, queryModel);
            filterFragment.restoreKeepModel(listFilterKeep);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out, R.anim
                    .bottom_in, R.anim.bottom_out);
            transaction.add(android.R.id.content, filterFragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            // The fragment is added over the content view and put on the back stack.
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // though the transaction can then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 展示位置选中的Fragment
     */
    private void showLocationFilter() {
        if (filterResult == null && queryModel.getCityId() == 0) {
            return;
        }
        String fragmentTag = HotelLocationFilterFragment.class.getSimpleName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            locationFragment = HotelLocationFilterFragment.newInstance();
            locationFragment.setFilterListener(new HotelLocationFilterFragment
                    .OnFilterSelectListener() {
                @Override
                public void onFilterSelected(List<HotelQueryTypeModel> itemTypes, int cityId, int
                        districtId, HotelLocationFilterKeepModel keep) {
                    // A nonzero cityId means another city was picked. The query is reset to that
                    // city and district, dropping lat/lon, facilities, every query-type entry and
                    // both keep models, while the price and star fields are written back in.
                    if (cityId != 0) {
                        queryModel.setCityId(cityId);
                        queryModel.setDistrictId(districtId);
                        queryModel.clearQueryHotelList();
                        queryModel.setQueryBitMap(0);
                        queryModel.setLat("");
                        queryModel.setLon("");
                        queryModel.setFacilityList(new ArrayList<>());
                        // Price and star entries are re-added after clearQueryHotelList, so they
                        // survive the city change; the keyword entry is not re-added on this path.
                        applyPriceQueryType();
                        applyStarQueryType();
                        needReload = true;
                        // Clearing filterResult drops the old city's filter data until the
                        // requestFilterData callback stores the new one; needReload asks the
                        // subclass to reload.
                        filterResult = null;
                        locationFilterKeep = new HotelLocationFilterKeepModel();
                        listFilterKeep = new HotelListFilterKeepModel();
                        filterBar.setListChecked(false);
                        filterBar.setLocationChecked(false);
                        // onQueryReset runs before the new filter data is requested, and
                        // onFilterChanged still follows at the end of the listener.
                        onQueryReset();
                        requestFilterData(cityId, districtId);
                    } else {
                        locationFilterKeep = keep;
                        locationFilterKeep.setQueryTypeModels(itemTypes);
                        if (itemTypes.size() > 0) {
                            filterBar.setLocationChecked(true);
                        } else {
                            filterBar.setLocationChecked(false);
                        }
                        applyFilterModels();
                        // refreshFilterBarState then re-derives both check marks from the keep
                        // models' selected-node maps, which can override the check mark set just
                        // above.
                        refreshFilterBarState();
                    }
                    onFilterChanged();
                }
            });
            locationFragment.setFilterParams(filterResult, queryModel);
            locationFragment.restoreKeepModel(locationFilterKeep);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out, R.anim
                    .bottom_in, R.anim.bottom_out);
            transaction.add(android.R.id.content, locationFragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 将数据添加到请求model中
     */
    private void applyFilterModels() {
        // Clearing first and then re-adding every source means removals in any filter screen take
        // effect. The order is lat/lon, keyword, list filter, location filter, then price and
        // stars.
        queryModel.clearQueryHotelList();
        //如果有经纬度, 需要加上经纬度的queryType
        addLatLonQueryType();
        if (keyWordModel != null) {
            queryModel.addQueryTypeModel(keyWordModel.getQueryTypeModel());
        }
        //设置列表的数据
        if (listFilterKeep != null && listFilterKeep.getQueryTypeModels() != null) {
            for (HotelQueryTypeModel model : listFilterKeep.getQueryTypeModels()) {
                queryModel.addQueryTypeModel(model);
            }
        }
        //设置位置选中的数据
        if (locationFilterKeep != null && locationFilterKeep.getQueryTypeModels() != null) {
            for (HotelQueryTypeModel model : locationFilterKeep.getQueryTypeModels()) {
                queryModel.addQueryTypeModel(model);
            }
        }
        applyPriceQueryType();
        applyStarQueryType();
    }

    /**
     * 如果有经纬度, 需要加上经纬度的queryType
     */
    private void addLatLonQueryType() {
        // Only added when both latitude and longitude are non-empty. The value joins them with '|'
        // plus a fixed trailing field, so lat 31.2 and lon 121.4 give "31.2|121.4|4".
        if (!TextUtils.isEmpty(queryModel.getLat()) && !TextUtils.isEmpty(queryModel.getLon())) {
            HotelQueryTypeModel latlonModel = new HotelQueryTypeModel();
            latlonModel.setQueryType(1);
            latlonModel.setItemType(9);
            latlonModel.setItemValue(queryModel.getLat() + "|" + queryModel.getLon() + "|4");
            queryModel.addQueryTypeModel(latlonModel);
        }
    }

    /**
     * 显示价格的Popup
     */
    private void showPricePopup() {
        HotelPricePopup pricePopup = new HotelPricePopup(this);
        pricePopup.setAnchorView(anchorView);
        // The range is re-read from queryModel each time, so the popup starts from the price entry
        // now in the query; with no entry it starts at 0 to 600.
        parsePriceRange();
        pricePopup.setPriceRange(minPrice, maxPrice, selectedStars);
        pricePopup.show();
        // The listener is attached after show(). The chosen values replace the fields, are written
        // into the query and shown on the filter bar before onFilterChanged fires.
        pricePopup.setPriceSelectListener(new HotelPricePopup.PriceSelectListener() {
            @Override
            public void onPriceSelected(double minPrice, double maxPrice, ArrayList<NameValueModel>
                    selectedStars) {
                HotelBaseQueryResultActivity.this.minPrice = minPrice;
                HotelBaseQueryResultActivity.this.maxPrice = maxPrice;
                HotelBaseQueryResultActivity.this.selectedStars = selectedStars;
                applyPriceQueryType();
                applyStarQueryType();
                filterBar.setPriceRange(HotelBaseQueryResultActivity.this.minPrice,
                        HotelBaseQueryResultActivity.this.maxPrice,
                        HotelBaseQueryResultActivity.this.selectedStars);
                onFilterChanged();
            }
        });
    }


    /**
     * 设置价格条件
     */
    public void applyPriceQueryType() {
        // A maximum of 0 or a minimum above 550 removes the price entry; otherwise any maximum
        // above 550 is sent as 0. Example: min 150 and max 600 give 150 and 0 joined by '|', which
        // parsePriceRange reads back as 150 and 600.
        if (maxPrice == 0 || minPrice > 550) {
            queryModel.removeQueryTypeModel(1);
        } else {
            HotelQueryTypeModel priceModel = new HotelQueryTypeModel();
            priceModel.setItemType(1);
            double maxPriceValue = maxPrice > 550 ? 0 : maxPrice;
            priceModel.setItemValue(PubFun.subZeroAndDot(minPrice) + "|" + PubFun.subZeroAndDot
                    (maxPriceValue));
            priceModel.setQueryType(2);
            queryModel.addQueryTypeModel(priceModel);
        }
    }

    /**
     * 设置星级条件
     */
    public void applyStarQueryType() {
        // Non-empty star values are joined with '|', so values "3", "" and "5" give "3|5". split
        // stays empty until a value is appended, so it doubles as the flag that anything was
        // selected. selectedStars must not be null.
        String itemValue = "";
        String split = "";
        for (NameValueModel model : selectedStars) {
            if (!TextUtils.isEmpty(model.getValue())) {
                itemValue += split + model.getValue();
                split = "|";
            }
        }
        if (!TextUtils.isEmpty(split)) {
            HotelQueryTypeModel starModel = new HotelQueryTypeModel();
            starModel.setItemType(2);
            starModel.setItemValue(itemValue);
            starModel.setQueryType(2);
            queryModel.addQueryTypeModel(starModel);
        } else {
            queryModel.removeQueryTypeModel(2);
        }
    }


    /**
     * 把QueryModel里面的Price提炼出来
     */
    private void parsePriceRange() {
        // Defaults are set first, so a query with no price entry, or one whose value is empty or
        // has fewer than two parts, leaves the range at 0 to 600.
        minPrice = 0;
        maxPrice = 600;
        if (queryModel.getQueryHotelList() == null) {
            return;
        }
        // Only the first entry with item type 1 is read, and the loop returns there whether or not
        // it held a usable value. Non-numeric parts make Double.parseDouble throw
        // NumberFormatException.
        for (HotelQueryTypeModel typeModel : queryModel.getQueryHotelList()) {
            if (typeModel.getItemType() == 1) {
                String itemValue = typeModel.getItemValue();
                if (!TextUtils.isEmpty(itemValue)) {
                    String[] itemArray = itemValue.split("\\|");
                    if (itemArray.length > 1) {
                        minPrice = Double.parseDouble(itemArray[0]);
                        maxPrice = Double.parseDouble(itemArray[1]);
                        if (maxPrice == 0) {
                            maxPrice = 600;
                        }
                    }
                }
                return;
            }
        }
    }


    private void showSortPopup() {
        sortPopup.setAnchorView(anchorView);
        // The popup's selection is synced from queryModel before showing, so it reflects sorts set
        // elsewhere, such as from intent extras.
        sortPopup.applySort(queryModel.getOrderBy(), queryModel.getDesc());
        sortPopup.show();
    }

    protected void refreshSortFilter() {
        sortPopup.applySort(queryModel.getOrderBy(), queryModel.getDesc());
        filterBar.setSortText(sortPopup.getOrderName("" + queryModel.getOrderBy() + queryModel
                .getDesc()));
    }


    /**
     * 判断筛选的条件是否有Checked
     */
    protected void refreshFilterBarState() {
        // A null keep model leaves that button's check mark unchanged; otherwise the button is
        // checked when its selected-node map is non-empty.
        if (locationFilterKeep != null) {
            if (locationFilterKeep.getSelectedNodeMap().size() > 0) {
                filterBar.setLocationChecked(true);
            } else {
                filterBar.setLocationChecked(false);
            }
        }
        if (listFilterKeep != null) {
            if (listFilterKeep.getSelectedNodeMap().size() > 0) {
                filterBar.setListChecked(true);
            } else {
                filterBar.setListChecked(false);
            }
        }
    }

    /**
     * 刷新价格的条件
     */
    protected void refreshPriceFilter() {
        // With selectedStars non-null the bar is always updated; only when selectedStars is null
        // and both prices are 0 is it left alone.
        if (selectedStars != null || minPrice != 0 || maxPrice != 0) {
            filterBar.setPriceRange(minPrice, maxPrice, selectedStars);
        }
    }

    /**
     * 在过滤条件产生改变之后的回调
     */
    protected void onFilterChanged() {

    }

    /**
     * 在查询条件被重置以后的回调
     */
    protected void onQueryReset() {

    }


    /**
     * 请求筛选接口
     */
    protected void requestFilterData(final int cityId, final int districtId) {
        // Filter data is fetched for the given city and district with the query's check-in and
        // check-out dates. On success the callback only replaces filterResult, which the next
        // filter screen opened uses.
        long callbackId = jsApi.getHotelFilter(cityId, districtId, queryModel.getCheckInDate
                (), queryModel.getCheckOutDate(), new ZTCallbackBase<HotelFilterData>() {
            @Override
            public void onSuccess(HotelFilterData hotelFilterData) {
                super.onSuccess(hotelFilterData);
                filterResult = hotelFilterData;
            }
        });
        // The returned ID is added to the inherited callbackIds list.
        callbackIds.add(callbackId);
    }


    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Back first closes a visible list filter or location filter and returns true; only when
        // neither is visible does it defer to the base onKeyBack.
        if (filterFragment != null && filterFragment.isVisible()) {
            filterFragment.closeFragment();
        } else if (locationFragment != null && locationFragment.isVisible()) {
            locationFragment.closeFragment();
        } else {
            return super.onKeyBack(keyCode, event);
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pendingCallbackId of 0 means there is no request to break, so jsApi, set in
        // initFilterBar, is only used otherwise.
        if (pendingCallbackId != 0) {
            jsApi.breakCallback(pendingCallbackId);
        }
    }
}
