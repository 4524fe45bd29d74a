/*
 * Validates the login form, posts it to the server, and on success stores the session locally
 * before telling the view. veDuLogin reads the inputs from IVeDuLoginView and stops with a toast
 * at the first failing check. Otherwise it posts through the inherited request client, and the
 * callback branches on the result code. loginSuccess writes the username, token, user JSON and
 * user type to SharedFileUtils, and the constructor takes the context and the shared-file helper
 * from the view.
 */
package com.jallalor.mds.sdk.vedu.login.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vedu.login.bean.LoginDataBean;
import com.jallalor.mds.sdk.vedu.login.bean.VeDuLoginBean;
import com.jallalor.mds.sdk.vedu.login.view.IVeDuLoginView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class VeDuLoginPresenter extends BasePresenter {

    /**
     * Sent as the "method" parameter, naming the server operation inside the posted form.
     */
    private static final String METHOD = "zhijiao.user.login";

    private IVeDuLoginView mIVeDuLoginView;
    private SharedFileUtils mSharedFileUtils;

    private String credentials;

    public VeDuLoginPresenter(IVeDuLoginView iVeDuLoginView) {
        mIVeDuLoginView = iVeDuLoginView;
        mSharedFileUtils = mIVeDuLoginView.getSharedFileUtils();
        // mContext comes from BasePresenter and is what every toast in this class uses.
        mContext = mIVeDuLoginView.getActivity();
    }

    public void veDuLogin(String httpUrl) {
        String principal = mIVeDuLoginView.getPrincipal();//账号
        credentials = mIVeDuLoginView.getCredentials();//密码
        String userType = mIVeDuLoginView.getUserType();//用户类型
        String school = mIVeDuLoginView.getSchool();

        // Checks run in the order account, password, school; the first one to fail shows its toast
        // and returns, so no request is sent.
        if (TextUtils.isEmpty(principal) || principal.length() < 4) {
            ToastUtils.show(mContext, "帐号由4-16位字母、数字或下划线组成", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(credentials) || credentials.length() < 6) {
            ToastUtils.show(mContext, "密码由6-16位字母、数字或下划线组成", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(school)) {
            ToastUtils.show(mContext, "学校不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        Map<String, Object> httpParams = new HashMap<>(2);
        httpParams.put("method", METHOD);
        httpParams.put("principal", principal);
        httpParams.put("credentials", credentials);
        // loginType is always sent as "2"; userType is forwarded as read, with no check of its
        // own.
        httpParams.put("loginType", "2");
        httpParams.put("userType", userType);
        httpParams.put("school", school);

        mOkHttpRequest.post(httpUrl, httpParams, new DialogOkhttpCallback<VeDuLoginBean>(mIVeDuLoginView.getActivity(), mIVeDuLoginView.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, VeDuLoginBean veDuLoginBean) {
                String result = veDuLoginBean.getResult();
                // On "10000" the session is written first, so the stored values exist before the
                // view is notified.
                if (result.equals("10000")) {
                    VeDuLoginPresenter.this.loginSuccess(veDuLoginBean);
                    mIVeDuLoginView.loginSuccess(veDuLoginBean.getResult());
                } else {
                    ToastUtils.show(mContext, veDuLoginBean.getMessage(), Toast.LENGTH_SHORT);
                    mIVeDuLoginView.loginFailure(result);
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException exception) {
                super.onRequestFailure(request, exception);
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                // After the base handling of a token error, the view is asked to log in again.
                mIVeDuLoginView.loginAgain();
            }
        });
    }

    private void loginSuccess(VeDuLoginBean veDuLoginBean) {
        LoginDataBean loginDataBean = veDuLoginBean.getData();
        // Appending "" turns the user type into text, so "20" stores a teacher username, "30" a
        // student one, and any other type stores no username.
        if ("20".equals(loginDataBean.getUserType() + "")) {
            mSharedFileUtils.setTeacherLoginUserName(loginDataBean.getUsername());
        } else if ("30".equals(loginDataBean.getUserType() + "")) {
            mSharedFileUtils.setStudentLoginUserName(loginDataBean.getUsername());
        }
        // The token type and access token are joined with no separator added here.
        mSharedFileUtils.saveToken(loginDataBean.getToken_type() + loginDataBean.getAccess_token());
        mSharedFileUtils.saveLoginUser(GsonUtils.toJsonStr(loginDataBean));
        mSharedFileUtils.saveUserType(loginDataBean.getUserType() + "");
    }
}
