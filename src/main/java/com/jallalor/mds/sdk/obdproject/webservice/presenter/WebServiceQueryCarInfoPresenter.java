/*
 * Requests vehicle information from a SOAP web service and passes the decoded reply to an
 * IQueryCarInfoView. requestCarInfo checks the stored server address and both inputs. It then
 * encodes each input as GB2312 and then Base64, and hands them with the fixed method name to
 * WebServiceUtils.call on the inherited thread pool. The callback reverses the encoding on the
 * reply's first property and reports the text or the exception to the view.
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
import com.jallalor.mds.sdk.obdproject.webservice.view.IQueryCarInfoView;
import com.jallalor.mds.sdk.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.ksoap2.serialization.SoapObject;

/**
 * 微服务获取车辆信息
 */
public class WebServiceQueryCarInfoPresenter extends BasePresenter {

    private static final String METHOD = "QueryCarInfo";
    private String URL;
    private String serverAddr;
    private int serverPort;
    private IQueryCarInfoView mView;
    private SharedFileUtils mSharedFileUtils;

    public WebServiceQueryCarInfoPresenter(IQueryCarInfoView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }


    public void requestCarInfo(String namespace, String JCLSH, String JCCS) {
        // Both checks run before any encoding, and either one stops the request. An empty address
        // shows "server address is empty". An empty JCLSH or JCCS shows a toast naming the serial
        // number or test count.
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        if (TextUtils.isEmpty(serverAddr)) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(JCLSH) || TextUtils.isEmpty(JCCS)) {
            ToastUtils.show(mView.getActivity(), "流水号或检测次数为空！！", Toast.LENGTH_SHORT);
            return;
        }
        try {
            // ASCII input such as "abc" has the same bytes in GB2312, so its Base64 text starts
            // with "YWJj". That text is stored under the key of the same name.
            JCLSH = Base64.encodeToString(JCLSH.getBytes("GB2312"), Base64.DEFAULT);
            JCCS = Base64.encodeToString(JCCS.getBytes("GB2312"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("JCLSH", JCLSH);
        params.put("JCCS", JCCS);
        WebServiceUtils.call(serverAddr, namespace, METHOD, params, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), "") {
            @Override
            public void onSuccess(SoapObject json) {
                super.onSuccess(json);
                if (json != null) {
                    // A null reply notifies the view of nothing. If the charset fails during
                    // decoding, queryCarInfoSuccess receives null.
                    String str = json.getProperty(0).toString();
                    String result = null;
                    try {
                        result = new String(Base64.decode(str.getBytes(), Base64.DEFAULT), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mView.queryCarInfoSuccess(result);
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                mView.queryCarInfoFailed(ex);
            }
        });
    }
}
