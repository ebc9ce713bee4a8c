/*
 * Builds a domestic hotel search from a city or located position, check-in and check-out dates, an
 * optional before-six arrival choice, a keyword, and a price and star filter, then opens the hotel
 * list or map screen. Every choice is written into the shared queryModel as it changes, and
 * search() adds the filter entries just before handing it to HotelActivityHelper. The city, date
 * and keyword pickers return through onActivityResult under request codes 152, 153, 154 and 809.
 * Dates and city are kept in ZTSharePrefs so they carry over to the next visit. A location fix
 * arrives through locationHandler and switches the search from a city id to coordinates.
 */
package com.zt.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zt.base.BaseFragment;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.HotelCityModel;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.LocationUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.TabLayoutWidthUtil;
import com.zt.base.widget.coupon.CouponViewHelper;
import com.zt.hotel.R;
import com.zt.hotel.helper.HotelActivityHelper;
import com.zt.hotel.model.HotelKeyWordGroup;
import com.zt.hotel.model.HotelKeyWordModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryTypeModel;
import com.zt.hotel.model.NameValueModel;
import com.zt.hotel.sort.HotelPricePopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 国内酒店 首页 查询控件
 */
public class HomeHotelQueryFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Inflated layout, kept so the coupon tip anchor can be found later in setUserVisibleHint.
     */
    private View rootView;
    private TabLayout tabLayout;
    private TextView addressText, checkInDateText, checkInWeekText, nightsText, checkOutDateText, checkOutWeekText, keyWordText, priceAndStarText;
    private LinearLayout arrivalDateLayout, beforeSixLayout, afterSixLayout;
    private LinearLayout checkInLayout, checkOutLayout;
    private IcoView beforeSixIcon, afterSixIcon;
    /**
     * Request object built up by this page: date views, tab changes, city and keyword results all
     * write into it, and search() adds the filter entries.
     */
    private HotelQueryModel queryModel = new HotelQueryModel();
    /**
     * Null when no keyword is chosen; set from picker results and reset by clearKeyWord.
     */
    private HotelKeyWordModel keyWordModel;
    /**
     * Star and similar choices from the price popup; it is cleared and refilled in place, and
     * entries with an empty value are skipped in both the query and the summary text.
     */
    private ArrayList<NameValueModel> nameValueList = new ArrayList<>();
    /**
     * Starts at the server's current day; onActivityResult 152 replaces this object rather than
     * changing it.
     */
    private Calendar checkInCalendar = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
    /**
     * Its real value is set in initDates before anything reads it.
     */
    private Calendar checkOutCalendar = Calendar.getInstance(); // 离店日期的Calendar
    private ImageView keyWordClearView, priceAndStarClearView;

    /**
     * Mirrors the before-six arrival choice; while true, check-out sits one day earlier and
     * updateNightsText adds one night back.
     */
    private boolean beforeSixSelected = false;
    /**
     * The default range 0 to 600 means no price filter: below 50 and above 550 count as open ends
     * in search() and updatePriceAndStarText().
     */
    private double minPrice = 0d;
    private double maxPrice = 600d;

    /**
     * Handed to the keyword search screen along with the current keyword.
     */
    private List<HotelKeyWordGroup> keyWordGroups = new ArrayList<>();
    /**
     * Current city, or a located place with id 0 and coordinates; search() needs either a non-zero
     * id or both coordinates.
     */
    private HotelCityModel cityModel;
    private LocationUtil locationUtil;
    /**
     * Created on first use in showPriceStarPopup and reused after that.
     */
    private HotelPricePopup priceStarPopup;

    /**
     * Anchor view for the price and star popup.
     */
    private RelativeLayout queryLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built before initDates and initCity run, because both write into its text
        // views.
        rootView = inflater.inflate(R.layout.fragment_home_hotel_query, null);

        // Must exist before initCity, which may start locating when no city is stored.
        locationUtil = new LocationUtil(ZTConfig.getApplication());
        locationUtil.setLocHander(locationHandler);

        initViews(rootView);
        setupTabListener();

        initDates();
        initCity();

        return rootView;
    }

    private void initViews(View view) {

        queryLayout = (RelativeLayout) view.findViewById(R.id.rlayHotleQuery);
        tabLayout = (TabLayout) view.findViewById(R.id.layTab);
        // Posted so the indicator is adjusted after the tab layout has been laid out and its tabs
        // have widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutWidthUtil widthUtil = new TabLayoutWidthUtil();
                widthUtil.setIndicator(tabLayout, 60, 60);
            }
        });



        addressText = (TextView) view.findViewById(R.id.address_text);
        checkInDateText = (TextView) view.findViewById(R.id.txtCheckInDate);
        checkInWeekText = (TextView) view.findViewById(R.id.txtCheckInWeek);
        nightsText = (TextView) view.findViewById(R.id.txtNights);
        checkOutDateText = (TextView) view.findViewById(R.id.txtCheckOutDate);
        checkOutWeekText = (TextView) view.findViewById(R.id.txtCheckOutWeek);
        priceAndStarText = (TextView) view.findViewById(R.id.txtPriceAndStar);
        keyWordText = (TextView) view.findViewById(R.id.txtKeyWord);
        checkInLayout = (LinearLayout) view.findViewById(R.id.layCheckInDate);
        checkOutLayout = (LinearLayout) view.findViewById(R.id.layCheckOutDate);

        arrivalDateLayout = (LinearLayout) view.findViewById(R.id.layArrivalDate);
        beforeSixLayout = (LinearLayout) view.findViewById(R.id.layBeforeSix);
        afterSixLayout = (LinearLayout) view.findViewById(R.id.layAfterSix);
        beforeSixIcon = (IcoView) view.findViewById(R.id.icBeforeSix);
        keyWordClearView = (ImageView) view.findViewById(R.id.keyWord_clear);
        priceAndStarClearView = (ImageView) view.findViewById(R.id.priceAndStar_clear);
        afterSixIcon = (IcoView) view.findViewById(R.id.icAfterSix);
        // After-six is the default arrival choice, matching selectAfterSix.
        afterSixIcon.setSelect(true);


        keyWordClearView.setOnClickListener(this);
        priceAndStarClearView.setOnClickListener(this);
        afterSixLayout.setOnClickListener(this);
        nightsText.setOnClickListener(this);
        beforeSixLayout.setOnClickListener(this);
        keyWordText.setOnClickListener(this);
        priceAndStarText.setOnClickListener(this);
        checkInLayout.setOnClickListener(this);
        checkOutLayout.setOnClickListener(this);
        addressText.setOnClickListener(this);
        view.findViewById(R.id.txtSearch).setOnClickListener(this);
        view.findViewById(R.id.location_txt).setOnClickListener(this);
        keyWordClearView = (ImageView) view.findViewById(R.id.keyWord_clear);
        keyWordClearView.setOnClickListener(this);
        priceAndStarClearView = (ImageView) view.findViewById(R.id.priceAndStar_clear);
        priceAndStarClearView.setOnClickListener(this);
        view.findViewById(R.id.imgMap).setOnClickListener(this);
        view.findViewById(R.id.rlayDateLayout).setOnClickListener(this);

        // With the default 0 to 600 range and no stars, this leaves the text empty and hides the
        // clear icon.
        updatePriceAndStarText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume because the hour or the check-in day may have changed while the
        // page was away; the date refresh also writes both dates back into queryModel.
        updateArrivalLayout();
        updateDateViews(checkInDateText, checkInWeekText, checkInCalendar);
        updateDateViews(checkOutDateText, checkOutWeekText, checkOutCalendar);
    }

    //tab优惠券气泡
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The coupon bubble shows only when the page becomes visible while resumed, so a hint that
        // comes earlier does nothing.
        if (isVisibleToUser && isResumed()) {
            CouponViewHelper.showTabCouponTip(activity, rootView.findViewById(R.id.titleHotelCoupon), 300);
        }
    }

    private void updateArrivalLayout() {
        // With the remote switch off, the arrival row is left as it is.
        if(!ZTConfig.getBoolean("hotel_enable_before_six", true)){//配置关闭时不处理
            return;
        }
        Date serverTime = PubFun.getServerTime();
        // The arrival row applies only when check-in is today, the server hour is below 6, and the
        // first tab is selected. Opening it always starts on after-six.
        if (DateUtil.isToday(checkInCalendar.getTime()) && serverTime.getHours() < 6 && tabLayout.getSelectedTabPosition() == 0) {
            // Acting only on a visibility change keeps repeated calls from onResume or tab
            // switches from overwriting the user's choice.
            if (arrivalDateLayout.getVisibility() == View.GONE) {
                arrivalDateLayout.setVisibility(View.VISIBLE);
                AppViewUtil.setVisibility(getActivity(), R.id.lineArrivalDate, View.VISIBLE);
                selectAfterSix();
            }

        } else if ((!DateUtil.isToday(checkInCalendar.getTime()) || serverTime.getHours() >= 6 || tabLayout.getSelectedTabPosition() != 0)
                && arrivalDateLayout.getVisibility() == View.VISIBLE) {
            arrivalDateLayout.setVisibility(View.GONE);
            AppViewUtil.setVisibility(getActivity(), R.id.lineArrivalDate, View.GONE);
            // The query goes back to the after-six control value when the row closes.
            queryModel.setContrl(3);

            // Undoes the one-day-earlier shift made when before-six was chosen; for example,
            // check-in and shown check-out both on the 5th become check-out on the 6th.
            if (beforeSixLayout.isSelected()) {
                checkOutCalendar.add(Calendar.DATE, 1);
                updateDateViews(checkOutDateText, checkOutWeekText, checkOutCalendar);
            }

            beforeSixSelected = false;
        }
    }

    private void setupTabListener(){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first tab uses normal stays, with check-out and nights shown. Any other tab
                // hides both and switches to channel 2 and hotel type 7, and search() then derives
                // check-out from check-in.
                if (tab.getPosition() == 0) {
                    animateCheckOutLayout(true);
                    nightsText.setVisibility(View.VISIBLE);
                    queryModel.setSpecialChannel(0);
                    queryModel.setHotelType(1);
                } else {
                    animateCheckOutLayout(false);
                    nightsText.setVisibility(View.GONE);
                    queryModel.setSpecialChannel(2);
                    queryModel.setHotelType(7);
                    addUmentEventWatch("JD_zhongdian");
                }
                // Run after the tab change because the arrival row depends on the first tab being
                // selected.
                updateArrivalLayout();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Slides check-out in from, or out to, the right by the check-in block's width while fading,
     * both over 400 ms. Visibility is set right after the animation starts.
     */
    private void animateCheckOutLayout(boolean isShow) {
        Animation animation = null;
        Animation animation_a = null;

        AnimationSet animationSet = new AnimationSet(true);
        if (isShow) {
            animation_a = new AlphaAnimation(0.0f, 1.0f);
            animation = new TranslateAnimation(checkInLayout.getMeasuredWidth(), 0.0f, 0.0f, 0.0f);
        } else {
            animation = new TranslateAnimation(0.0f, checkInLayout.getMeasuredWidth(), 0.0f, 0.0f);
            animation_a = new AlphaAnimation(1.0f, 0.0f);
        }
        animation_a.setDuration(400);
        animation.setDuration(400);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation_a);

        checkOutLayout.startAnimation(animationSet);
        checkOutLayout.setVisibility(isShow == true ? View.VISIBLE : View.GONE);
    }

    private void initCity() {
        // A missing or unparsable stored city gives null, so the Shanghai default with id 2 is
        // used.
        cityModel = JsonTools.getBean(ZTSharePrefs.getInstance().getString("hotelSearchCity"), HotelCityModel.class);
        if (cityModel == null) {
            cityModel = new HotelCityModel();

            cityModel.setCityName("上海");
            cityModel.setCityId(2);

            // A location started here reports later through locationHandler, which can replace the
            // default city.
            if (AppUtil.IsGPSOPen(getContext())) {
                locationUtil.start();
            }
        }
        // buildCityModel copies id and coordinates, and applyCity shows the name and sets id and
        // district.
        buildCityModel();
        applyCity(cityModel);
    }

    private void buildCityModel() {
        queryModel.setCityId(cityModel.getCityId());
        queryModel.setLon(cityModel.getLon());
        queryModel.setLat(cityModel.getLat());
    }

    private void initDates() {

        long lastSelectDate = ZTSharePrefs.getInstance().getLong("hotelSelectTime", 0L);//选择入住时间
        long lastCheckOutDate = ZTSharePrefs.getInstance().getLong("hotelCheckOutTime", 0L);//选择离店时间

        // A stored check-in is kept only if it is not earlier than today, so a stale date from a
        // past visit falls back to today.
        if (lastSelectDate >= checkInCalendar.getTimeInMillis()) {
            checkInCalendar.setTimeInMillis(lastSelectDate);
        }

        // A stored check-out is kept only if strictly after check-in; otherwise it becomes
        // check-in plus one day. For example, a stored check-out of today with check-in today
        // gives tomorrow.
        if (lastCheckOutDate > checkInCalendar.getTimeInMillis()) {
            checkOutCalendar.setTimeInMillis(lastCheckOutDate);
        } else {
            checkOutCalendar.setTimeInMillis(checkInCalendar.getTimeInMillis());
            checkOutCalendar.add(Calendar.DATE, 1);
        }

        updateDateViews(checkInDateText, checkInWeekText, checkInCalendar);
        updateDateViews(checkOutDateText, checkOutWeekText, checkOutCalendar);
        updateNightsText(checkInCalendar, checkOutCalendar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With GPS on, locating starts at once. Otherwise a dialog can open the system location
        // settings with request code 0, which onActivityResult does not handle. The event is
        // logged in both cases.
        if (id == R.id.location_txt) {
            if (AppUtil.IsGPSOPen(getContext())) {//判断gps是否开启
                locationUtil.start();
            } else {
                BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isSure) {
                        if (isSure) {
                            Intent gsp = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(gsp, 0);
                        }
                    }
                }, "温馨提示", "该服务需要使用定位功能，请前往设置允许，使用定位服务", "知道了", "设置");
            }
            addUmentEventWatch("JD_weizhi");
        } else if (id == R.id.keyWord_clear) {
            clearKeyWord();
        } else if (id == R.id.priceAndStar_clear) {
            clearPriceAndStar();
        } else if (id == R.id.imgMap) {
            // 地图
            search(true);// 地图
        } else if (id == R.id.address_text) {
            HotelActivityHelper.startCitySelect(this, queryModel, addressText.getText().toString());
            addUmentEventWatch("JD_city");
        } else if (id == R.id.layCheckInDate) {
            // Request code 152 marks a check-in result. The check-out picker uses 153 and passes
            // check-in as its start date.
            openDatePicker(checkInCalendar, null, 152);
            addUmentEventWatch("JD_checkintime");
        } else if (id == R.id.layCheckOutDate) {
            openDatePicker(checkOutCalendar, checkInCalendar, 153);
            addUmentEventWatch("JD_checkouttime");
        } else if (id == R.id.rlayDateLayout) {//点击了整个的时间窗口
            // Tapping the whole date area opens the check-in picker only on the first tab.
            if (tabLayout.getSelectedTabPosition() == 0) {
                openDatePicker(checkInCalendar, null, 152);
            }
        } else if (id == R.id.txtKeyWord) {
            HotelActivityHelper.startKeyWordSearch(this, queryModel, keyWordModel, keyWordGroups);
            addUmentEventWatch("JD_key");
        } else if (id == R.id.txtPriceAndStar) {
            showPriceStarPopup();
            addUmentEventWatch("JD_jiage");
        } else if (id == R.id.layBeforeSix) {
            // Acts only when before-six is not already chosen, so check-out moves back a single
            // day. Nights stay the same, since updateNightsText adds that day back: check-in 5th
            // and check-out 6th shows one night either way.
            if (!beforeSixLayout.isSelected()) {
                selectBeforeSix();
                checkOutCalendar.add(Calendar.DATE, -1);
                updateDateViews(checkOutDateText, checkOutWeekText, checkOutCalendar);
            }
        } else if (id == R.id.layAfterSix) {
            // The reverse of the before-six case: check-out moves forward one day only when
            // switching over from before-six.
            if (!afterSixLayout.isSelected()) {
                selectAfterSix();
                checkOutCalendar.add(Calendar.DATE, 1);
                updateDateViews(checkOutDateText, checkOutWeekText, checkOutCalendar);
            }
        } else if (id == R.id.txtSearch) {
            search(false);
            addUmentEventWatch("JD_search");
        }
    }

    /**
     * Keeps the two arrival options exclusive and sets the query control to 4; selectAfterSix sets
     * 3.
     */
    private void selectBeforeSix() {
        beforeSixLayout.setSelected(true);
        beforeSixIcon.setSelect(true);
        afterSixLayout.setSelected(false);
        afterSixIcon.setSelect(false);
        queryModel.setContrl(4);
        beforeSixSelected = true;
    }

    private void selectAfterSix() {
        beforeSixLayout.setSelected(false);
        beforeSixIcon.setSelect(false);
        afterSixLayout.setSelected(true);
        afterSixIcon.setSelect(true);
        queryModel.setContrl(3);
        beforeSixSelected = false;
    }

    /**
     * 清除关键词
     */
    private void clearKeyWord() {
        keyWordText.setText("");
        keyWordClearView.setVisibility(View.GONE);
        // Dropping the model means the next search() adds no keyword entry.
        keyWordModel = null;

    }

    /**
     * true地图找酒店 false列表找酒店
     *
     * @param isMap
     */
    private void search(boolean isMap) {

        // With no city id and no coordinates there is nothing to search by, so only a toast is
        // shown.
        if (cityModel.getCityId() == 0 && (TextUtils.isEmpty(cityModel.getLat()) || TextUtils.isEmpty(cityModel.getLon()))) {
            showToast("定位失败请重试...");
        } else {
            queryModel.setCityId(cityModel.getCityId());
            // Called before this search adds its entries.
            queryModel.clearQueryHotelList();

            // Position entry, used whenever the city has coordinates: query type 1, item type 9,
            // value "lat|lon|4".
            if (!TextUtils.isEmpty(cityModel.getLat()) && !TextUtils.isEmpty(cityModel.getLon())) {
                HotelQueryTypeModel queryTypeModel = new HotelQueryTypeModel();
                queryTypeModel.setQueryType(1);
                queryTypeModel.setItemType(9);
                queryTypeModel.setItemValue(cityModel.getLat() + "|" + cityModel.getLon() + "|4");
                queryModel.addQueryTypeModel(queryTypeModel);
            }

            // Both ends open (min below 50, max above 550) means no price entry. Otherwise a max
            // above 550 is sent as 0: 100 to 600 becomes "100|0", and 0 to 300 becomes "0|300".
            if (minPrice < 50 && maxPrice > 550) {

            } else {
                if (maxPrice != 0d && minPrice <= 550) {
                    HotelQueryTypeModel priceQueryTypeModel = new HotelQueryTypeModel();
                    priceQueryTypeModel.setItemType(1);
                    double maxPriceValue = maxPrice;
                    if (maxPriceValue > 550) {
                        maxPriceValue = 0d;
                    } else {
                        maxPriceValue = maxPrice;
                    }
                    priceQueryTypeModel.setItemValue(PubFun.subZeroAndDot(minPrice) + "|" + PubFun.subZeroAndDot(maxPriceValue));
                    priceQueryTypeModel.setQueryType(2);
                    queryModel.addQueryTypeModel(priceQueryTypeModel);
                }
            }

            // Non-empty star values are joined with "|", for example "3|4", and sent as item type
            // 2. With no values, no entry is added.
            if (nameValueList != null) {
                String nameValueString = "";
                String spliterString = "";
                for (NameValueModel nameValueModel : nameValueList) {
                    if (!TextUtils.isEmpty(nameValueModel.getValue())) {
                        nameValueString += spliterString + nameValueModel.getValue();
                        spliterString = "|";
                    }
                }

                if (!TextUtils.isEmpty(nameValueString)) {
                    HotelQueryTypeModel starQueryTypeModel = new HotelQueryTypeModel();
                    starQueryTypeModel.setItemType(2);
                    starQueryTypeModel.setItemValue(nameValueString);
                    starQueryTypeModel.setQueryType(2);
                    queryModel.addQueryTypeModel(starQueryTypeModel);
                }
            }

            // 计算离店日期
            if (tabLayout.getSelectedTabPosition() == 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(checkInCalendar.getTimeInMillis());
                if (!beforeSixSelected) {
                    calendar.add(Calendar.DATE, 1);
                }
                queryModel.setCheckOutDate(DateUtil.formatDate(calendar, "yyyy-MM-dd"));
            }

            //加入关键词查询条件
            if (keyWordModel != null) {
                queryModel.addQueryTypeModel(keyWordModel.getQueryTypeModel());
            }

            if (isMap) {
                HotelActivityHelper.startHotelMap(getContext(), queryModel, nameValueList, keyWordModel);
            } else {
                HotelActivityHelper.startHotelList(getContext(), queryModel, nameValueList, keyWordModel);
            }

            // The chosen city is saved here so initCity restores it next time.
            ZTSharePrefs.getInstance().commitData("hotelSearchCity", cityModel);

            saveCommonCity();
        }
    }

    /**
     * 打开日期选择对话框
     *
     * @param date
     */
    private void openDatePicker(Calendar date, Calendar startDate, int requestCode) {
        // The before-six flag is passed along with the date and start bound so the picker knows
        // the arrival choice.
        HotelActivityHelper.startDateSelect(this, DateUtil.formatDate(date, "yyyy-MM-dd"), startDate, beforeSixSelected, requestCode);
    }

    private void applyCity(HotelCityModel cityModel) {
        addressText.setText(cityModel.getCityName());
        queryModel.setCityId(cityModel.getCityId());
        // The district comes from the city model's scenic id.
        queryModel.setDistrictId(cityModel.getScenicId());
    }

    /**
     * 更新日期显示
     *
     * @param dateText
     * @param weekText
     * @param date
     */
    private void updateDateViews(TextView dateText, TextView weekText, Calendar date) {
        // Calendar months are zero-based, so March 7 is shown as "3月7日".
        String weekString = DateUtil.getWeek(DateUtil.formatDate(date, "yyyy-MM-dd"), 1);

        dateText.setText((date.get(Calendar.MONTH) + 1) + "月" + date.get(Calendar.DATE) + "日");

        // The id of the text view decides which query date is written, so callers must pair the
        // check-in text with the check-in calendar.
        if (dateText.getId() == R.id.txtCheckInDate) {
            queryModel.setCheckInDate(DateUtil.formatDate(date, "yyyy-MM-dd"));
            weekText.setText(weekString);
        } else {
            queryModel.setCheckOutDate(DateUtil.formatDate(date, "yyyy-MM-dd"));
            weekText.setText(weekString);
        }
    }

    private void updateNightsText(Calendar startDate, Calendar endDate) {
        // Nights are the day difference, plus one under before-six, and never below 1. For
        // example, check-in and check-out on the same day give 0 + 1 = 1 under before-six, and are
        // raised to 1 otherwise.
        int nights = DateUtil.getDates(startDate, endDate);
        if (beforeSixSelected) {
            nights += 1;
        }
        if (nights < 1) {
            nights = 1;
        }
        nightsText.setText(nights + "晚");
    }

    /**
     * 清除价格星级
     */
    private void clearPriceAndStar() {
        priceAndStarText.setText("");
        priceAndStarClearView.setVisibility(View.GONE);
        // Back to the 0 to 600 defaults, which search() and the summary treat as no price filter.
        minPrice = 0d;
        maxPrice = 600d;
        if (nameValueList != null) {
            nameValueList.clear();
        }
    }

    /**
     * 显示价格星级选择界面
     */
    private void showPriceStarPopup() {
        // The listener copies the selection into the fields and refreshes the summary. Each show
        // first loads the current range and stars into the popup.
        if (priceStarPopup == null) {
            priceStarPopup = new HotelPricePopup(getContext());
            priceStarPopup.setAnchorView(queryLayout);
            priceStarPopup.setPriceSelectListener(new HotelPricePopup.PriceSelectListener() {
                @Override
                public void onPriceSelected(double leftPrice, double rightPrice, ArrayList<NameValueModel> nameValueModelList) {
                    nameValueList.clear();
                    nameValueList.addAll(nameValueModelList);

                    minPrice = leftPrice;
                    maxPrice = rightPrice;
                    updatePriceAndStarText();
                }
            });
        }

        priceStarPopup.setPriceRange(minPrice, maxPrice, nameValueList);
        priceStarPopup.show();
    }

    private void updatePriceAndStarText() {
        String priceAndStarString = "";
        // Uses the same open-range rules as search(). For example, 100 to 600 reads "价格 ¥100--不限".
        // Star names with a value are then appended, separated by commas.
        if (minPrice < 50 && maxPrice > 550) {

        } else {
            if (maxPrice != 0d && minPrice <= 550) {
                String maxPriceString;
                if (maxPrice > 550) {
                    maxPriceString = "不限";
                } else {
                    maxPriceString = PubFun.subZeroAndDot(maxPrice);
                }
                priceAndStarString = "价格 ¥" + PubFun.subZeroAndDot(minPrice) + "--" + maxPriceString;
            }
        }
        for (NameValueModel nameValueModel : nameValueList) {
            if (!TextUtils.isEmpty(nameValueModel.getValue())) {
                if (TextUtils.isEmpty(priceAndStarString)) {
                    priceAndStarString = nameValueModel.getName();
                } else {
                    priceAndStarString += "," + nameValueModel.getName();
                }
            }
        }
        priceAndStarText.setText(priceAndStarString);
        // The clear icon shows only when there is a summary to clear.
        if (TextUtils.isEmpty(priceAndStarString)) {
            priceAndStarClearView.setVisibility(View.GONE);
        } else {
            priceAndStarClearView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 152:
                    checkInCalendar = DateUtil.DateToCal((Date) data.getSerializableExtra("currentDate"), "yyyy-MM-dd");
                    ZTSharePrefs.getInstance().commitData("hotelSelectTime", checkInCalendar.getTimeInMillis());
                    updateDateViews(checkInDateText, checkInWeekText, checkInCalendar);
                    // The maximum stay is the hotel_days setting (default 28) in milliseconds; the
                    // long factors keep the product from overflowing int.
                    long maxStayMillis = ZTConfig.getInt("hotel_days", 28) * 24L * 60L * 60L * 1000L;
                    // Check-out is reset to check-in plus one day when it falls before the new
                    // check-in or beyond the maximum stay. For example, check-out on the 10th with
                    // a new check-in on the 12th becomes the 13th.
                    if (checkInCalendar.getTimeInMillis() > checkOutCalendar.getTimeInMillis() || checkOutCalendar.getTimeInMillis() > maxStayMillis + checkInCalendar.getTimeInMillis()) {
                        checkOutCalendar.setTimeInMillis(checkInCalendar.getTimeInMillis());
                        checkOutCalendar.add(Calendar.DATE, 1);
                        updateDateViews(checkOutDateText, checkOutWeekText, checkOutCalendar);
                        ZTSharePrefs.getInstance().commitData("hotelCheckOutTime", checkOutCalendar.getTimeInMillis());
                    } else if(checkInCalendar.getTimeInMillis() == checkOutCalendar.getTimeInMillis() && !beforeSixSelected){
                        checkOutCalendar.setTimeInMillis(checkInCalendar.getTimeInMillis());
                        checkOutCalendar.add(Calendar.DATE, 1);
                        updateDateViews(checkOutDateText, checkOutWeekText, checkOutCalendar);
                        ZTSharePrefs.getInstance().commitData("hotelCheckOutTime", checkOutCalendar.getTimeInMillis());
                    }
                    updateNightsText(checkInCalendar, checkOutCalendar);

                    break;
                case 153:
                    // The chosen check-out is taken as given, with no bounds check here.
                    checkOutCalendar = DateUtil.DateToCal((Date) data.getSerializableExtra("currentDate"), "yyyy-MM-dd");
                    ZTSharePrefs.getInstance().commitData("hotelCheckOutTime", checkOutCalendar.getTimeInMillis());

                    updateDateViews(checkOutDateText, checkOutWeekText, checkOutCalendar);
                    updateNightsText(checkInCalendar, checkOutCalendar);
                    break;
                case 154:
                    // A city result replaces the whole city model. The old keyword is cleared,
                    // then any keyword and city id sent back with the same result are applied.
                    cityModel = (HotelCityModel) data.getSerializableExtra("cityModel");
                    buildCityModel();
                    applyCity(cityModel);
                    clearKeyWord();
                    applyKeyWord(data);
                    break;
                case 809:
                    applyKeyWord(data);
                    break;
            }
        }
    }

    private void applyKeyWord(Intent data) {
        // A null keyword in the result clears the keyword field below.
        keyWordModel = (HotelKeyWordModel) data.getSerializableExtra("hotelKeyWordModel");
        int cityId = data.getIntExtra("cityId", 0);
        // A city id of 0 in the result means the current city is kept. Another city drops the
        // coordinates of the previous one.
        if (cityId != 0) {
            if (cityId != cityModel.getCityId()) {
                cityModel.setLat("");
                cityModel.setLon("");
                queryModel.setLat("");
                queryModel.setLon("");
            }
            cityModel.setCityId(cityId);
            queryModel.setCityId(cityId);
        }
        if (keyWordModel != null) {
            keyWordText.setText(keyWordModel.getDisPlayName());
            keyWordClearView.setVisibility(View.VISIBLE);
        } else {
            keyWordText.setText("");
            keyWordClearView.setVisibility(View.GONE);
        }
    }

    private void saveCommonCity() {
        // Only a city name that the city table resolves to a non-zero id is saved as a common
        // city.
        if (cityModel != null && TrainDBUtil.getInstance().getHotelCityByName(cityModel.getCityName()).getCityId() != 0) {
            TrainDBUtil.getInstance().saveHotelCommonCity(cityModel.getCityName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops locating and detaches the listener set up in onCreateView.
        locationUtil.stop();
        locationUtil.unRegisterLocationListener();
    }

    /**
     * 百度定位处理消息
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The description's leading "在" is stripped. If nothing is left, the street plus
                // "附近" is used, or without a street the full address. Any failure reading the
                // location is caught and printed.
                BDLocation location = msg.getData().getParcelable("loc");
                String addressString = location.getLocationDescribe();
                if (!TextUtils.isEmpty(addressString) && addressString.startsWith("在")) {
                    addressString = addressString.replaceFirst("在", "");
                }

                if (TextUtils.isEmpty(addressString) && !TextUtils.isEmpty(location.getStreet())) {
                    addressString = location.getStreet() + "附近";
                }
                if (TextUtils.isEmpty(addressString)) {
                    addressString = location.getAddrStr();
                }

                // When a place name is found, the search switches to position mode: city id 0, the
                // fix's coordinates in both models, and the keyword cleared.
                if (!TextUtils.isEmpty(addressString)) {
                    addressText.setText(addressString);
                    cityModel.setCityName(addressString);
                    cityModel.setCityId(0);// 百度定位设置为0
                    queryModel.setCityId(0);
                    cityModel.setLat(String.valueOf(location.getLatitude()));
                    cityModel.setLon(String.valueOf(location.getLongitude()));
                    queryModel.setLat(String.valueOf(location.getLatitude()));
                    queryModel.setLon(String.valueOf(location.getLongitude()));
                    clearKeyWord();
                }

                // Locating stops after one handled result, so each start gives a single fix.
                locationUtil.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Supplies a fixed page id string to the base fragment; the method below supplies a second
     * one.
     */
    @Override
    protected String zxGeneratePageId() {
        return "10320661154";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320661167";
    }
}
