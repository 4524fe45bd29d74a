/*
 * A screen callback, on top of IBaseView, that receives the material entries a lookup by id
 * returned.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.SourceMaterialBean;

import java.util.List;

public interface IGetMaterialByIdView extends IBaseView {
    void getMaterialByIdSuccess(List<SourceMaterialBean.DataBean> data);
}
