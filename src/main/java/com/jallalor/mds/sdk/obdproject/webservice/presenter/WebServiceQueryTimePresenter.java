/*
 * Queries a SOAP web service with a single time string and delivers the decoded reply to an
 * IQueryTimeView. queryTime reads the stored server address and encodes the time as GB2312 and
 * then Base64 under the key "time". It calls WebServiceUtils.call with the fixed method name on
 * the inherited thread pool. On success, the first reply property is decoded back to GB2312 text
 * for queryTimeSuccess; on error, the exception goes to queryTimeFailed.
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
import com.jallalor.mds.sdk.obdproject.webservice.view.IQueryTimeView;
import com.jallalor.mds.sdk.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.ksoap2.serialization.SoapObject;

/**
 * 微服务查询时间
 */
public class WebServiceQueryTimePresenter extends BasePresenter {

    private static final String METHOD = "QueryTime";
    private String URL;
    private String serverAddr;
    private int serverPort;
    private IQueryTimeView mView;
    private SharedFileUtils mSharedFileUtils;

    public WebServiceQueryTimePresenter(IQueryTimeView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    public void queryTime(String nameSpace, String time) {
        // An empty or null stored address shows a short "server address is empty" toast and
        // returns before anything is encoded or sent.
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        if (TextUtils.isEmpty(serverAddr) ) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }
        try {
            time = Base64.encodeToString(time.getBytes("GB2312"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("time", time);
        WebServiceUtils.call(serverAddr, nameSpace, METHOD, params, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), "") {
            @Override
            public void onSuccess(SoapObject json) {
                // The base callback's own handling runs first; a null reply then leaves the view
                // unnotified.
                super.onSuccess(json);
                if (json != null) {
                    String str = json.getProperty(0).toString();
                    String result = null;
                    try {
                        // If GB2312 decoding is unsupported, the stack trace is printed and
                        // queryTimeSuccess receives null.
                        result = new String(Base64.decode(str.getBytes(), Base64.DEFAULT), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mView.queryTimeSuccess(result);
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                mView.queryTimeFailed(ex);
            }
        });
    }
}
