/*
 * Receives an out-check-car upload's result text, or its failure exception.
 */
package com.jallalor.mds.sdk.obdproject.webservice.view;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IHBOutCheckCarView extends IBaseView{
    void uploadOutCheckCarSuccess(String json);
    void uploadOutCheckCarFailed(Exception e);
}
