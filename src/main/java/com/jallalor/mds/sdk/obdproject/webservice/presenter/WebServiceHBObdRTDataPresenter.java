/*
 * Sends one block of real-time OBD data XML to the HBObdRTData SOAP method. The single public
 * method checks the stored server address and Base64-encodes the GB2312 bytes of the XML into the
 * "RTDataXml" parameter. It then dispatches the call with the hardware serial number on the
 * inherited thread pool. The first property of a response is decoded back to GB2312 text and
 * passed to the view's upload-success method, while errors are only logged under the class tag.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.obdproject.webservice.DialogWebServiceCallback;
import com.jallalor.mds.sdk.obdproject.webservice.WebServiceUtils;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHBObdRTDataView;
import com.jallalor.mds.sdk.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.ksoap2.serialization.SoapObject;

public class WebServiceHBObdRTDataPresenter extends BasePresenter {
    /**
     * Tag for the log line written in onError.
     */
    private static String TAG = WebServiceHBObdRTDataPresenter.class.getSimpleName();
    private IHBObdRTDataView mView;
    private SharedFileUtils mSharedFileUtils;

    private String serverAddr;

    private final static String METHOD = "HBObdRTData";


    public WebServiceHBObdRTDataPresenter(IHBObdRTDataView view) {
        this.mView = view;
        this.mSharedFileUtils = view.getSharedFileUtils();
    }

    /**
     * rtDataXml is the only request parameter, and hardwareSn goes to WebServiceUtils.call
     * unchanged.
     */
    public void requestOrderList(String hardwareSn, String rtDataXml) {
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }

        try {
            // If GB2312 is unsupported, the exception is printed and the plain XML is sent.
            rtDataXml = Base64.encodeToString(rtDataXml.getBytes("GB2312"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("RTDataXml", rtDataXml);

        // The callback is built with null as its second argument, whereas the other presenters
        // pass an empty string.
        WebServiceUtils.call(serverAddr, hardwareSn, METHOD, params, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), null) {
            @Override
            public void onSuccess(SoapObject result) {
                super.onSuccess(result);
                if (result != null) {
                    String orderList = result.getProperty(0).toString();
                    String strJson = null;
                    try {
                        strJson = new String(Base64.decode(orderList.getBytes(), Base64.DEFAULT), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Gets null if the GB2312 decode throws, because strJson starts as null.
                    mView.uploadObdRTDataSuccess(strJson);
                }
            }

            // A failure does not reach the view: after the base handling it is only logged with
            // TAG, so the view has no failure method to react to here.
            @Override
            public void onError(Exception e) {
                super.onError(e);
                LogUtil.dd(TAG, "Exception: " + e.toString());
            }
        });
    }
}
