/*
 * Shows a vehicle's trip statistics for one month or one year, chosen by the "currentPosition"
 * argument (0 for month, any other value for year). In the month view it also shows the city's
 * daily fuel price and a user-set custom price. onViewCreated binds the views, reads the arguments
 * and the stored vehicle, then asks the presenter for statistics and prices; the presenter answers
 * through the get...Result callbacks, which fill the text views. The settings dialog and the
 * custom-price result share oilPriceBeanToday and listOilCity, so until the price result arrives
 * the dialog gets a null list and an empty price object.
 */
package com.jallalor.cly4g.module.main.routemanager.carcondition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalor.bid.dialog.CommDialogHelper;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.OilPriceCityBeans;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.cly.OilPriceBean;
import com.jallalor.cly.sdk.bean.set.CallBackDataBean;
import com.jallalor.cly.sdk.utils.StringFormatUtils;
import com.jallalor.cly.utils.ConvertUtils;
import com.jallalor.cly4g.bean.BaseRsp;
import com.jallalor.cly4g.bean.RspTravelCycleStatistics;
import com.jallalor.cly4g.bean.TravelCycleStatistics;
import com.jallalor.cly4g.module.main.routemanager.carcondition.presenter.CarconditionPresenter;
import com.jallalor.cly4g.module.main.routemanager.view.CarconditionView;
import com.jallalor.core.appui.BaseMVPFragment;
import com.jallalor.dcar.check.R;
import com.jallalor.ui.pullrefreshandload.PullToRefreshLayout;
import com.ruffian.library.widget.RRelativeLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.WeakHashMap;

/**
 * "车辆出行记录"
 */
public class Cly4gCarconditionFragment extends BaseMVPFragment<CarconditionPresenter> implements CarconditionView {

    @BindView(R.id.tvRecordMilesValue)
    TextView tvRecordMilesValue;
    @BindView(R.id.tvRecordOilsValue)
    TextView tvRecordOilsValue;
    @BindView(R.id.tvRecordHundredMilesValue)
    TextView tvRecordHundredMilesValue;
    @BindView(R.id.tvRecordMoneysValue)
    TextView tvRecordMoneysValue;
    @BindView(R.id.tvRecordSpeedValue)
    TextView tvRecordSpeedValue;
    @BindView(R.id.tvRecordMaxSpeedValue)
    TextView tvRecordMaxSpeedValue;
    @BindView(R.id.rlRecordPrice)
    RRelativeLayout rlRecordPrice;
    @BindView(R.id.tvRecordCity)
    TextView tvRecordCity;
    @BindView(R.id.tvRecordPriceValue)
    TextView tvRecordPriceValue;
    @BindView(R.id.tvRecordCustomPriceValue)
    TextView tvRecordCustomPriceValue;
    @BindView(R.id.ivRecordSettings)
    ImageView ivRecordSettings;
    @BindView(R.id.prl)
    PullToRefreshLayout mPrl;

    /**
     * Vehicle read from shared storage in onViewCreated. Its car sequence is sent with every
     * statistics request, so those requests need it to be non-null.
     */
    private VehicleListBean mVehicleListBean;
    /**
     * 0 selects monthly statistics and shows the price panel; any other value selects yearly
     * statistics.
     */
    private int currentPosition;
    /**
     * Today's price for the chosen grade, shown in tvRecordPriceValue and handed to the settings
     * dialog. It is filled in place by the price result, or swapped for a matching entry of
     * listOilCity after a custom grade is saved.
     */
    private OilPriceBean oilPriceBeanToday;
    /**
     * City prices per grade from the last price result. It stays null until a result with city
     * data arrives, and is searched by grade after a custom price is saved.
     */
    private List<OilPriceBean> listOilCity;
    private SharedFileUtils mSharedFileUtils;
    private TravelCycleStatistics mTravelCycleStatistics;
    /**
     * Period string sent as "month" or "year", depending on currentPosition. It holds whatever was
     * passed in the "timeHistory" argument or to requestHistoryData.
     */
    private String time;


    @Override
    protected CarconditionPresenter createPresenter() {
        return new CarconditionPresenter(this,lifecycleSubject);
    }

    @Override
    public Object setLayout() {
        return R.layout.mvpfragment_carcondition_new;
    }


    @Override
    public void initUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every annotated field used below is null until this bind runs; contentView comes from
        // the base class.
        ButterKnife.bind(this, contentView);
        // getArguments() is read without a null check, so the fragment must be created with a
        // Bundle holding "currentPosition" and "timeHistory".
        currentPosition = getArguments().getInt("currentPosition");
        time = getArguments().getString("timeHistory");
        mSharedFileUtils = SharedFileUtils.getInstance(activity);
        oilPriceBeanToday = new OilPriceBean();
        mPrl.setRefreshResultDelay(100L);
        mPrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The refresh indicator is closed at once with status 0, before the request
                // starts, so it does not wait for the network. A refresh with no stored vehicle
                // does nothing else.
                mPrl.refreshFinish(0);
                if (mVehicleListBean != null) {
                    requestRouteRecord(currentPosition,time);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        // The price panel belongs only to the month view.
        if (currentPosition == 0) {
            rlRecordPrice.setVisibility(View.VISIBLE);
        } else {
            rlRecordPrice.setVisibility(View.GONE);
        }

        tvRecordCity.setText(mSharedFileUtils.getShopsCity());
        // If no vehicle is stored, no statistics are requested and the value views keep their
        // layout text.
        mVehicleListBean = SharedFileUtils.getVehicleMessage();
        if (mVehicleListBean != null) {
            requestRouteRecord(currentPosition,time);
        }

        if (currentPosition == 0) {
            //获取油价参数
            requestOilAllPrice(mSharedFileUtils.getShopsCityId());
        }

    }

    /**
     * Stores the period and picks the endpoint: position 0 goes to the month request, any other
     * value to the year request. The parameter shadows the field of the same name.
     */
    private void requestRouteRecord(int currentPosition,String time) {
        this.time = time;
        if (currentPosition == 0) {
            requestCarConditionRecordMonth4G();
        }else {
            requestCarConditionRecordYear4G();
        }
    }

    /**
     * Lets a host switch range and period after creation; for example, position 1 updates both
     * fields and loads yearly statistics. It expects the vehicle to have been loaded by
     * onViewCreated.
     */
    public void requestHistoryData(int position,String time) {
        currentPosition = position;
        this.time = time;
        requestRouteRecord(position,time);
    }

    @OnClick({R.id.rlRecordOils, R.id.rlRecordMiles, R.id.rlRecordMoneys, R.id.rlRecordHundredMiles, R.id.ivRecordSettings})
    public void onViewClicked(View view) {
        // Five views route clicks here, but only the settings icon acts; the other four fall
        // through to the default branch.
        switch (view.getId()) {
            case R.id.ivRecordSettings:
                // Opens the oil-setting dialog with today's price and the city list. The
                // right-button callback submits the chosen grade and custom price, and a null
                // result submits nothing.
                CommDialogHelper.builder().withRightCallBack(new CommDialogHelper.OnRightClickWithResultMoreListener() {
                    @Override
                    public void onRightClickWithResult(CallBackDataBean bean) {
                        //当前的大油号 和 大油价
                        if (bean != null) {
                            requestOilSet(bean.getGrade(), bean.getCustomPrice());
                        }
                    }
                }).build().shareOilSetDialog(activity, oilPriceBeanToday, listOilCity);
                break;
            default:
                break;
        }
    }

    /**
     * 小数点2位格式化
     */
    private String turnFormat(double d) {
        // "0.00" always prints two decimals with half-even rounding: 12 gives "12.00" and 3.456
        // gives "3.46". new BigDecimal(d) keeps the exact binary value, so 2.675, stored slightly
        // below, prints "2.67". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(new BigDecimal(d));
    }

    /**
     * @param cityCode 城市 CODE
     *                 请求当前是城市的油
     */
    @Override
    public void requestOilAllPrice(String cityCode) {
        // Two parameter maps go out together: one for the user's custom price and one for the
        // price list of cityCode. The single callback getOilAllPriceResult receives both in one
        // OilPriceCityBeans.
        WeakHashMap<String, Object> parameter = new WeakHashMap<>();
        parameter.put("method", "misc.customOilPrice.get");
        WeakHashMap<String, Object> parameterOilList = new WeakHashMap<>();
        parameterOilList.put("method", "misc.oilPrice.get");
        parameterOilList.put("cityCode", cityCode);
        mvpPresenter.getOilCityAndCustomPrice(parameter,parameterOilList,this);
    }


    @Override
    public void getOilAllPriceResult(boolean isSuccess, String responseString,OilPriceCityBeans oilPriceCityBeans) {
        // isSuccess is not read here: oilPriceCityBeans must be non-null, and the parts that are
        // null decide the text. A missing or incomplete custom price shows "--", while grade "G"
        // with price "7.50" shows "G 7.50".
        if (oilPriceCityBeans.getDataCustom() != null) {
            if (!TextUtils.isEmpty(oilPriceCityBeans.getDataCustom().getGrade()) && !TextUtils.isEmpty(oilPriceCityBeans.getDataCustom().getPrice())) {
                tvRecordCustomPriceValue.setText(StringFormatUtils.defaultValueFormat(oilPriceCityBeans.getDataCustom().getGrade() + " " + oilPriceCityBeans.getDataCustom().getPrice(), "--"));
            } else {
                tvRecordCustomPriceValue.setText("--");
            }
        } else {
            tvRecordCustomPriceValue.setText("--");
        }

        //商家所在城市的今日油价
        if (oilPriceCityBeans.getDataTodayCity() != null) {

            //缓存当前的油价数据
            if (oilPriceCityBeans.getDataCity() != null) {
                // The city list is kept only when today's city price is also present. An absent
                // list leaves the previous one in place.
                listOilCity = oilPriceCityBeans.getDataCity();
            }

            // Grade and price are copied into the existing oilPriceBeanToday rather than replacing
            // it, so the dialog receives the same object. "无法获取" is shown when either value is
            // empty or no city price came back.
            if (!TextUtils.isEmpty(oilPriceCityBeans.getDataTodayCity().getGrade()) && !TextUtils.isEmpty(oilPriceCityBeans.getDataTodayCity().getPrice())) {
                oilPriceBeanToday.setGrade(oilPriceCityBeans.getDataTodayCity().getGrade());
                oilPriceBeanToday.setPrice(oilPriceCityBeans.getDataTodayCity().getPrice());
                tvRecordPriceValue.setText(StringFormatUtils.defaultValueFormat(oilPriceBeanToday.getGrade() + " " + oilPriceBeanToday.getPrice(), "--"));
            } else {
                tvRecordPriceValue.setText("无法获取");
            }
        } else {
            tvRecordPriceValue.setText("无法获取");
        }
    }

    /**
     * 请求月出行明细
     */
    @Override
    public void requestCarConditionRecordMonth4G() {
        // The answer comes back through getCarConditionRecordResult. mVehicleListBean must be set,
        // since its car sequence is read directly.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "statistic.month.get");
        params.put("carSequence", mVehicleListBean.getCarSequence());
        params.put("month", time);
        mvpPresenter.getCarConditionRecord(params,this);

    }

    /**
     * 请求年出行明细
     */
    @Override
    public void requestCarConditionRecordYear4G() {
        // Same as the month request, but with the year method and the period under "year". Both
        // share one result callback, so the views show whichever answer arrives last.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "statistic.year.get");
        params.put("carSequence", mVehicleListBean.getCarSequence());
        params.put("year", time);
        mvpPresenter.getCarConditionRecord(params,this);
    }


    @Override
    public void getCarConditionRecordResult(boolean isSuccess, String responseString,RspTravelCycleStatistics rspTravelCycleStatistics) {
        // On failure nothing changes, so the views keep the earlier numbers. On success with no
        // data, every value becomes "--".
        if (isSuccess) {
            //更新
            mTravelCycleStatistics = rspTravelCycleStatistics.getData();
            if (mTravelCycleStatistics != null) {
                // Each value goes through defaultValueFormat with "--" as fallback and a unit
                // suffix. Fuel use is padded to two decimals by turnFormat.
                tvRecordMilesValue.setText(StringFormatUtils.defaultValueFormat(String.valueOf(mTravelCycleStatistics.getMileage()), "--", getContext().getResources().getString(R.string.unit_km)));
                tvRecordOilsValue.setText(StringFormatUtils.defaultValueFormat(String.valueOf(turnFormat(mTravelCycleStatistics.getFuelConsume())), "--", "L"));
                // Per-100-km consumption and average speed are cut to two places by
                // ConvertUtils.doubleScale before formatting.
                tvRecordHundredMilesValue.setText(StringFormatUtils.defaultValueFormat(String.valueOf(ConvertUtils.doubleScale(mTravelCycleStatistics.getFuelConsume100(), 2)), "--", "L/100Km"));

                // A zero cost shows "--" rather than "¥0"; otherwise the raw value gets a prefix,
                // so 125.5 becomes "¥125.5".
                if (mTravelCycleStatistics.getFuelCost() != 0) {
                    tvRecordMoneysValue.setText(StringFormatUtils.defaultValueFormat(String.valueOf("¥" + mTravelCycleStatistics.getFuelCost()), "--"));
                } else {
                    tvRecordMoneysValue.setText("--");
                }
                tvRecordSpeedValue.setText(StringFormatUtils.defaultValueFormat(String.format("%s", ConvertUtils.doubleScale(mTravelCycleStatistics.getAvgSpeed(), 2)), "--", getContext().getResources().getString(R.string.unit_kmh)));
                tvRecordMaxSpeedValue.setText(StringFormatUtils.defaultValueFormat(mTravelCycleStatistics.getMaxSpeed() + "", "--", getContext().getResources().getString(R.string.unit_kmh)));
            } else {
                //缺省
                tvRecordMilesValue.setText("--");
                tvRecordOilsValue.setText("--");
                tvRecordHundredMilesValue.setText("--");

                tvRecordMoneysValue.setText("--");
                tvRecordSpeedValue.setText("--");
                tvRecordMaxSpeedValue.setText("--");
            }
        }
    }

    @Override
    public void requestOilSet(String grade, String price) {
        // The loading indicator shown here is hidden only in getOilSetResult, so each submit needs
        // that callback to arrive.
        showLoading("");
        WeakHashMap<String, Object> parameter = new WeakHashMap<>();
        parameter.put("method", "misc.customOilPrice.submit");
        parameter.put("grade", grade);
        parameter.put("price", price);
        // Grade and price also go to the presenter separately and come back in getOilSetResult,
        // which displays them without reading the response body.
        parameter.put("isUse", true);
        mvpPresenter.getOilSet(parameter,grade,price,this);
    }

    @Override
    public void getOilSetResult(boolean isSuccess, String responseString,BaseRsp baseRsp, String grade, String price) {
        hideLoading();
        if (isSuccess) {
                tvRecordCustomPriceValue.setText(StringFormatUtils.defaultValueFormat(grade + " " + price, "--"));

                //获取当前的设置的大油号去匹配；
                if (listOilCity != null) {
                    // The first city entry with the same grade replaces oilPriceBeanToday, so the
                    // field then refers to that list element. With no match or no list, the
                    // previous price is kept.
                    for (int i = 0; i < listOilCity.size(); i++) {
                        if (listOilCity.get(i).getGrade().equals(grade)) {
                            oilPriceBeanToday = listOilCity.get(i);
                            break;
                        }
                    }
                }

                // Shows the matched city price, or "无法获取" when its grade or price is empty.
                if (oilPriceBeanToday != null) {
                    if (!TextUtils.isEmpty(oilPriceBeanToday.getGrade()) && !TextUtils.isEmpty(oilPriceBeanToday.getPrice())) {
                        tvRecordPriceValue.setText(StringFormatUtils.defaultValueFormat(oilPriceBeanToday.getGrade() + " " + oilPriceBeanToday.getPrice(), "--"));
                    } else {
                        tvRecordPriceValue.setText("无法获取");
                    }
                } else {
                    tvRecordPriceValue.setText("无法获取");
                }
        }
    }
}
