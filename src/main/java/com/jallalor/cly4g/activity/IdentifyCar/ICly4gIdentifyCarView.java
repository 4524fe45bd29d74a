package com.jallalor.cly4g.activity.IdentifyCar;

import com.jallalor.cly4g.bean.Tcp603Data;
import com.jallalor.cly4g.bean.Tcp604Data;
import com.jallalor.core.base.view.BaseView;

/**
 * Describe:识别车型View
 */
public interface ICly4gIdentifyCarView extends BaseView {

    void connectCarSuccess();     //连接车辆成功
    void connectCarFailed(String msg);    //连接车辆失败
    void connectCarDelay();     //连接车辆居然延时

    /**
     * identifyFailed below is the other failure outcome.
     */
    void identifyFailedCanIn(String message);    //识别车型失败,可进入诊断界面
    void identifySuccess();      //成功
    void identifyFailed(String message); //识别车型失败

    void scanProgress(Tcp604Data progress);   //扫描中

    /**
     * 识别成功获取可诊断菜单列表
     */
    void identifyMenu(Tcp603Data menu);

}
