/*
 * Calls a fixed public SOAP endpoint with a mobile code and user ID, and passes the raw first
 * property of the reply to an IWebServiceView. Unlike the other presenters, this one encodes and
 * decodes nothing and reads no stored server address. The endpoint and namespace are literals.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.obdproject.webservice.DialogWebServiceCallback;
import com.jallalor.mds.sdk.obdproject.webservice.WebServiceUtils;
import com.jallalor.mds.sdk.obdproject.webservice.view.IWebServiceView;

import org.ksoap2.serialization.SoapObject;

public class WebServiceTestPresenter extends BasePresenter {
    private static final String TAG = WebServiceTestPresenter.class.getSimpleName();


    private Context mContext;
    private IWebServiceView mView;


    public WebServiceTestPresenter(IWebServiceView view) {
        mContext = view.getActivity();
        mView = view;
    }

    private static final String METHOD = "getMobileCodeInfo";


    public void requestWebService(String codeInfo, String userID) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("mobileCode", codeInfo);
        params.put("userID", userID);
        WebServiceUtils.call("http://ws.webxml.com.cn/WebServices/MobileCodeWS.asmx", "http://WebXml.com.cn/", METHOD, params, mThreadPool, new DialogWebServiceCallback(mContext, "") {
            @Override
            public void onSuccess(SoapObject json) {
                super.onSuccess(json);
                // A null reply returns early. Otherwise the first property's text is logged and
                // passed unchanged to the view.
                if (json == null) {
                    return;
                }
                String str = json.getProperty(0).toString();
                LogUtil.dd(TAG, "onSuccess: " + str);
                mView.WebServiceViewSuccess(str);
            }

            @Override
            public void onError(Exception ex) {
                // Failures go only through the base callback and the debug log; the view has no
                // failure method to receive them.
                super.onError(ex);
                LogUtil.dd(TAG, "onSuccess: " + ex.toString());
            }
        });

    }


}
