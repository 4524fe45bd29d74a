package com.jallalor.cly4g.bean;

import java.util.List;

/**
 * The options of a 603 message and what they choose (10 country ... 16 reserve value).
 */
public class TcpRspOptionSelectorBean {
    private int type;
    private List<OptionsBean> options;

    public int getType() {
        return type;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }
}
