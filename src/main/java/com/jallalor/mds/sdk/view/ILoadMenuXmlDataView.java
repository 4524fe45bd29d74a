package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/** Hears a resource's menu loaded from its menu XML (null when it could not be read). */
public interface ILoadMenuXmlDataView extends IBaseView {
    void showMenuLoading();

    void onLoadMenuXmlDataResult(List<VehicleMenu> result);
}
