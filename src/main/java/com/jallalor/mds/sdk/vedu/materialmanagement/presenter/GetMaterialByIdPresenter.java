/*
 * Loads the material list of one class by its id and passes it to the view. The callback's base
 * handling runs first, then a null bean stops processing and the result code picks the branch:
 * "10000" delivers the data, "53006" asks for a new login, and other codes toast the message.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.presenter;

import android.widget.Toast;

import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.vedu.http.VeDuHttpUtils;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.MaterialListBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.view.IGetMaterialByIdView;

import okhttp3.Response;

public class GetMaterialByIdPresenter {

    private IGetMaterialByIdView mIGetMaterialByIdView;

    public GetMaterialByIdPresenter(IGetMaterialByIdView iGetMaterialByIdView) {
        mIGetMaterialByIdView = iGetMaterialByIdView;
    }

    /**
     * classId is passed straight to VeDuHttpUtils.getMaterialById, with no check made on it here.
     */
    public void getMaterialById(String classId) {
        VeDuHttpUtils.getMaterialById(classId, new DialogOkhttpCallback<MaterialListBean>(mIGetMaterialByIdView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, MaterialListBean materialListBean) {
                super.onSuccess(response, materialListBean);
                if (materialListBean == null) return;
                String result = materialListBean.getResult();
                if (result.equals("10000")) {
                    mIGetMaterialByIdView.getMaterialByIdSuccess(materialListBean.getData());
                } else if (result.equals("53006")) {
                    mIGetMaterialByIdView.loginAgain();
                } else {
                    ToastUtils.show(mContext, materialListBean.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            // Errors get only the base callback's handling; the view receives neither a success
            // nor a relogin call.
            @Override
            public void onError(Response response, int responseCode, Exception exception) {
                super.onError(response, responseCode, exception);

            }
        });
    }
}
