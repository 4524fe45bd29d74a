/*
 * A screen callback, on top of IBaseView, that receives the id and name entries a lookup returned.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.IdNameListBean;

import java.util.List;

public interface IGetInfoByIdView extends IBaseView {
    void getInfoByIdSuccess(List<IdNameListBean.DataBean> data);
}
