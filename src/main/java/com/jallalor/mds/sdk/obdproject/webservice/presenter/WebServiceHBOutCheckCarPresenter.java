/*
 * Uploads a vehicle check result with mileage to the HBOutCheckCar SOAP method. uploadOutCheckCar
 * checks the stored server address and the check ID and defaults an empty check count to "1". It
 * then turns each field into Base64 of its GB2312 bytes and puts ten named parameters into a map
 * sent with the hardware serial number on the inherited thread pool. The callback decodes the
 * first response property back to GB2312 text for the view's success method, and any exception
 * goes to its failure method. The emptiness checks must stay ahead of the encoding block, since
 * they test the plain values.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.obdproject.webservice.DialogWebServiceCallback;
import com.jallalor.mds.sdk.obdproject.webservice.WebServiceUtils;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHBOutCheckCarView;
import com.jallalor.mds.sdk.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.ksoap2.serialization.SoapObject;

public class WebServiceHBOutCheckCarPresenter extends BasePresenter {
    private IHBOutCheckCarView mView;
    private SharedFileUtils mSharedFileUtils;
    private String serverAddr;
    private final static String METHOD = "HBOutCheckCar";

    public WebServiceHBOutCheckCarPresenter(IHBOutCheckCarView view) {
        this.mView = view;
        this.mSharedFileUtils = view.getSharedFileUtils();
    }

    /**
     * hphm, hpzl, startTime and endTime are optional and encoded only when non-empty. checkID,
     * jcCount, role, queryXml, outResult and mileage are encoded unconditionally.
     */
    public void uploadOutCheckCar(String hardwareSn, String checkID, String jcCount, String role,
                                  String queryXml, String outResult, String hphm, String hpzl,
                                  String mileage,String startTime, String endTime) {
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }

        // A missing check ID aborts with a toast, so nothing is encoded or sent and the view gets
        // no callback.
        if (TextUtils.isEmpty(checkID)) {
            ToastUtils.show(mView.getActivity(), "流水号为空", Toast.LENGTH_SHORT);
            return;
        }

        // An empty count is replaced by "1" before encoding, so JCCS is never empty. For example,
        // an empty count is sent as the Base64 of the single byte 0x31.
        if (TextUtils.isEmpty(jcCount)) {
            jcCount = "1";
        }

        // All encodings share this try block, so an unsupported charset stops at checkID and every
        // field is sent as plain text.
        try {
            checkID = Base64.encodeToString(checkID.getBytes("GB2312"), Base64.DEFAULT);
            jcCount = Base64.encodeToString(jcCount.getBytes("GB2312"), Base64.DEFAULT);
            role = Base64.encodeToString(role.getBytes("GB2312"), Base64.DEFAULT);
            queryXml = Base64.encodeToString(queryXml.getBytes("GB2312"), Base64.DEFAULT);
            outResult = Base64.encodeToString(outResult.getBytes("GB2312"), Base64.DEFAULT);
            if (!TextUtils.isEmpty(hphm)) {
                hphm = Base64.encodeToString(hphm.getBytes("GB2312"), Base64.DEFAULT);
            }
            if (!TextUtils.isEmpty(hpzl)) {
                hpzl = Base64.encodeToString(hpzl.getBytes("GB2312"), Base64.DEFAULT);
            }
            mileage = Base64.encodeToString(mileage.getBytes("GB2312"), Base64.DEFAULT);
            // Unlike the check-car upload, the start and end times are optional here, and empty
            // ones pass through unencoded.
            if (!TextUtils.isEmpty(startTime)) {
                startTime = Base64.encodeToString(startTime.getBytes("GB2312"), Base64.DEFAULT);
            }
            if (!TextUtils.isEmpty(endTime)) {
                endTime = Base64.encodeToString(endTime.getBytes("GB2312"), Base64.DEFAULT);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Each key pairs with the argument encoded above, and the keys are the parameter names
        // sent to the service.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("JCLSH", checkID);
        params.put("JCCS", jcCount);
        params.put("Role", role);
        params.put("QueryXml", queryXml);
        params.put("OutResult", outResult);
        params.put("HPHM", hphm);
        params.put("HPZL", hpzl);
        params.put("Mileage", mileage);
        params.put("StartTime", startTime);
        params.put("EndTime", endTime);

        WebServiceUtils.call(serverAddr, hardwareSn, METHOD, params, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), "") {
            @Override
            public void onSuccess(SoapObject result) {
                super.onSuccess(result);
                if (result != null) {
                    String resultOrder = result.getProperty(0).toString();
                    String strJson = null;
                    try {
                        // Takes the Base64 text's bytes as GB2312 instead of the platform default.
                        // Base64 characters are ASCII, which GB2312 stores as the same single
                        // bytes, so the decoded bytes match the other presenters.
                        strJson = new String(Base64.decode(resultOrder.getBytes("GB2312"), Base64.DEFAULT), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Receives null when GB2312 decoding throws, since strJson starts as null.
                    mView.uploadOutCheckCarSuccess(strJson);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Any exception is passed to the view after the base callback's onError has run.
                mView.uploadOutCheckCarFailed(e);
            }
        });
    }
}
