package com.jallalor.cly4g.module.main.routemanager.view;

import com.jallalor.cly.sdk.bean.OilPriceCityBeans;
import com.jallalor.cly4g.bean.BaseRsp;
import com.jallalor.cly4g.bean.RspTravelCycleStatistics;
import com.jallalor.core.base.view.BaseView;

/**
 * The trip record of a month or a year, with the oil prices of the month's view.
 */
public interface CarconditionView extends BaseView {
    void requestOilAllPrice(String cityCode);

    /** Always with a (maybe empty) OilPriceCityBeans, also on failure. */
    void getOilAllPriceResult(boolean isSuccess, String responseString, OilPriceCityBeans oilPriceCityBeans);

    void requestCarConditionRecordMonth4G();

    void requestCarConditionRecordYear4G();

    void getCarConditionRecordResult(boolean isSuccess, String responseString, RspTravelCycleStatistics rspTravelCycleStatistics);

    void requestOilSet(String grade, String price);

    void getOilSetResult(boolean isSuccess, String responseString, BaseRsp baseRsp, String grade, String price);
}
