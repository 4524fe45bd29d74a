/*
 * Searches materials by an integer type and a string parameter and hands the resulting list to the
 * view. The request goes out through VeDuHttpUtils, and the callback reads the result code:
 * "10000" delivers the list, "53006" sends the view to log in again, and anything else is shown as
 * a toast.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.presenter;

import android.widget.Toast;

import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.vedu.http.VeDuHttpUtils;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.SourceMaterialListBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.view.IGetMaterialListByTypeOrKeyView;

import okhttp3.Response;

public class GetMaterialListByTypeOrKeyPresenter {

    private IGetMaterialListByTypeOrKeyView mIGetMaterialListByTypeOrKeyView;

    public GetMaterialListByTypeOrKeyPresenter(IGetMaterialListByTypeOrKeyView iGetMaterialListByTypeOrKeyView) {
        mIGetMaterialListByTypeOrKeyView = iGetMaterialListByTypeOrKeyView;
    }

    /**
     * type and param are forwarded unchanged to VeDuHttpUtils.getMaterialListByTypeOrKey; how they
     * become a query is decided there.
     */
    public void getMaterialListByTypeOrKey(int type, String param) {
        VeDuHttpUtils.getMaterialListByTypeOrKey(type, param, new DialogOkhttpCallback<SourceMaterialListBean>(mIGetMaterialListByTypeOrKeyView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, SourceMaterialListBean sourceMaterialListBean) {
                super.onSuccess(response, sourceMaterialListBean);
                if (sourceMaterialListBean == null) return;
                String result = sourceMaterialListBean.getResult();
                // Only "10000" delivers data; for example, a reply with result "53006" goes to
                // loginAgain and its data is ignored.
                if (result.equals("10000")) {
                    mIGetMaterialListByTypeOrKeyView.getMaterialListByTypeOrKeySuccess(sourceMaterialListBean.getData());
                } else if (result.equals("53006")) {
                    mIGetMaterialListByTypeOrKeyView.loginAgain();
                } else {
                    ToastUtils.show(mContext, sourceMaterialListBean.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            // Transport and HTTP errors stop at the base callback; the view gets no failure call.
            @Override
            public void onError(Response response, int responseCode, Exception exception) {
                super.onError(response, responseCode, exception);

            }
        });
    }
}
