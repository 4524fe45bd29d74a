/*
 * Sends GET requests to Config.PLATFORM_URL for vehicle report data, choosing the server operation
 * through the method query parameter. The calls cover report vehicle info by report number and
 * provinces, then cities by upid. They also cover brands, families by brandid and vehicles by
 * familyid, plus a supplement call that sends registration date, region and mileage for a report
 * number. Each call subscribes to the body as a plain string and only logs the response or the
 * throwable's message at error level. Nothing is returned to the caller and no state is kept
 * between calls.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.util.Log;

import com.jallalor.mds.sdk.common.Config;

import rxhttp.wrapper.param.RxHttp;

public class SecondHandCarPresenter {

    public static final String TEST_REPORT_SN = "01200810477501372128854016";

    /**
     * Returns before the response arrives; the outcome is only written to the log under tag TAG.
     */
    public void getReportVehicleInfo(String reportSn){
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.report.get.vehicle.info")
                .add("reportNum", reportSn)
                .asString()
                .subscribe((response)->{
                    Log.e("TAG", "rspGetReportVehicleInfo -> " + response);
                },(throwable)->{
                    Log.e("TAG", "rspGetReportVehicleInfo throwable ->" + throwable.getMessage());
                });
    }

    /**
     * Needs no input besides the method name, unlike getReportCities, which adds upid.
     */
    public void getReportProvince(){
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.report.province")
                .asString()
                .subscribe((response)->{
                    Log.e("TAG", "rspGetReportProvinceOrCityInfo -> " + response);
                },(throwable)->{
                    Log.e("TAG", "rspGetReportVehicleInfo throwable ->" + throwable.getMessage());
                });
    }

    /**
     * upid is sent as-is as the only parameter besides the method name; it is not checked here.
     */
    public void getReportCities(String upid){
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.report.cities")
                .add("upid", upid)
                .asString()
                .subscribe((response)->{
                    Log.e("TAG", "rspGetReportProvinceOrCityInfo -> " + response);
                },(throwable)->{
                    Log.e("TAG", "rspGetReportVehicleInfo throwable ->" + throwable.getMessage());
                });
    }

    /**
     * Takes no arguments; the brands list it requests is only logged.
     */
    public void getReportBrands(){
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.report.brands")
                .asString()
                .subscribe((response)->{
                    Log.e("TAG", "rspReportBrands -> " + response);
                },(throwable)->{
                    Log.e("TAG", "rspGetReportVehicleInfo throwable ->" + throwable.getMessage());
                });
    }

    /**
     * brandId goes out unchanged as the brandid query parameter.
     */
    public void getReportFamily(String brandId){
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.report.family")
                .add("brandid", brandId)
                .asString()
                .subscribe((response)->{
                    Log.e("TAG", "rspReportFamily -> " + response);
                },(throwable)->{
                    Log.e("TAG", "rspGetReportVehicleInfo throwable ->" + throwable.getMessage());
                });
    }

    /**
     * familyId goes out unchanged as the familyid query parameter.
     */
    public void getReportVehicle(String familyId){
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.report.vehicle")
                .add("familyid", familyId)
                .asString()
                .subscribe((response)->{
                    Log.e("TAG", "rspReportVehicle -> " + response);
                },(throwable)->{
                    Log.e("TAG", "rspGetReportVehicleInfo throwable ->" + throwable.getMessage());
                });
    }

    /**
     * All six values are sent as query parameters of one GET, with no validation here, so the
     * format of regdate and miles is left to the caller and the server.
     */
    public void getSupplementCarInfo(String reportNum, String autoHomeId, String regDate, String province, String city, String miles){
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.report.supplement.carinfo")
                .add("reportNum", reportNum)
                .add("autohomeid", autoHomeId)
                .add("regdate", regDate)
                .add("province", province)
                .add("city", city)
                .add("miles", miles)
                .asString()
                .subscribe((response)->{
                    Log.e("TAG", "baseRsp -> " + response);
                },(throwable)->{
                    Log.e("TAG", "rspGetReportVehicleInfo throwable ->" + throwable.getMessage());
                });
    }

}
