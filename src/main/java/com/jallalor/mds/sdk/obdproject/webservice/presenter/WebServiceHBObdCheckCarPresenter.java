/*
 * Uploads an OBD vehicle check record to the HBObdCheckCar SOAP method. uploadObdCheckCar first
 * validates the server address and check ID and defaults the check count. It then converts each
 * field to Base64 of its GB2312 bytes, packs them into ten named parameters and sends them with
 * the hardware serial number on the inherited thread pool. The first property of the response is
 * decoded the same way and given to the view as text, while exceptions go to the view's failure
 * callback. Validation must run before encoding, because the emptiness checks test the plain
 * values.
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
import com.jallalor.mds.sdk.obdproject.webservice.view.IHBObdCheckCarView;
import com.jallalor.mds.sdk.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.ksoap2.serialization.SoapObject;

public class WebServiceHBObdCheckCarPresenter extends BasePresenter {
    private IHBObdCheckCarView mView;
    private SharedFileUtils mSharedFileUtils;
    private String serverAddr;
    private final static String METHOD = "HBObdCheckCar";

    public WebServiceHBObdCheckCarPresenter(IHBObdCheckCarView view) {
        this.mView = view;
        this.mSharedFileUtils = view.getSharedFileUtils();
    }

    /**
     * hphm, hpzl and rlzl are optional and encoded only when non-empty. checkID, jcCount, role,
     * queryXml, resultS, startTime and endTime are encoded unconditionally.
     */
    public void uploadObdCheckCar(String hardwareSn, String checkID, String jcCount, String role,
                                  String queryXml, String resultS, String startTime, String endTime,
                                  String hphm, String hpzl, String rlzl) {
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }

        // A missing check ID aborts with a toast before any encoding or network call, so the view
        // gets no callback.
        if (TextUtils.isEmpty(checkID)) {
            ToastUtils.show(mView.getActivity(), "流水号为空", Toast.LENGTH_SHORT);
            return;
        }

        // An empty count defaults to "1", so JCCS always carries a value. For example, an empty
        // count is sent as the Base64 text of the single GB2312 byte 0x31.
        if (TextUtils.isEmpty(jcCount)) {
            jcCount = "1";
        }

        // One try block covers every field. If the charset is unsupported, encoding fails at
        // checkID, so it and every later field are sent as plain text.
        try {
            checkID = Base64.encodeToString(checkID.getBytes("GB2312"), Base64.DEFAULT);
            jcCount = Base64.encodeToString(jcCount.getBytes("GB2312"), Base64.DEFAULT);
            role = Base64.encodeToString(role.getBytes("GB2312"), Base64.DEFAULT);
            queryXml = Base64.encodeToString(queryXml.getBytes("GB2312"), Base64.DEFAULT);
            resultS = Base64.encodeToString(resultS.getBytes("GB2312"), Base64.DEFAULT);
            startTime = Base64.encodeToString(startTime.getBytes("GB2312"), Base64.DEFAULT);
            endTime = Base64.encodeToString(endTime.getBytes("GB2312"), Base64.DEFAULT);
            // Empty or null optional fields skip encoding and go into the parameters exactly as
            // received.
            if (!TextUtils.isEmpty(hphm)) {
                hphm = Base64.encodeToString(hphm.getBytes("GB2312"), Base64.DEFAULT);
            }
            if (!TextUtils.isEmpty(hpzl)) {
                hpzl = Base64.encodeToString(hpzl.getBytes("GB2312"), Base64.DEFAULT);
            }
            if (!TextUtils.isEmpty(rlzl)) {
                rlzl = Base64.encodeToString(rlzl.getBytes("GB2312"), Base64.DEFAULT);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Each key pairs with the argument encoded above, and the key strings are the names sent
        // to the service, so renaming one changes the request.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("JCLSH", checkID);
        params.put("JCCS", jcCount);
        params.put("Role", role);
        params.put("QueryXml", queryXml);
        params.put("Result", resultS);
        params.put("StartTime", startTime);
        params.put("EndTime", endTime);
        params.put("HPHM", hphm);
        params.put("HPZL", hpzl);
        params.put("RLZL", rlzl);

        WebServiceUtils.call(serverAddr, hardwareSn, METHOD, params, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), "") {
            @Override
            public void onSuccess(SoapObject result) {
                super.onSuccess(result);
                if (result != null) {
                    String resultOrder = result.getProperty(0).toString();
                    String strJson = null;
                    try {
                        // Reads the Base64 text with the platform default charset, then interprets
                        // the decoded bytes as GB2312. If that charset is unsupported, the view
                        // receives null.
                        strJson = new String(Base64.decode(resultOrder.getBytes(), Base64.DEFAULT), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mView.uploadOBDCheckCarSuccess(strJson);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // The exception reaches the view only after the base callback's onError has run.
                mView.uploadOBDCheckCarFailed(e);
            }
        });
    }
}
