package com.jallalor.cly4g.bean;

/**
 * The device's message 603: it asks to choose one of its options (done: nothing more to choose).
 */
public class Tcp603Data {
    private TcpRspOptionSelectorBean optionSelector;
    private boolean done;

    public TcpRspOptionSelectorBean getOptionSelector() {
        return optionSelector;
    }

    public boolean isDone() {
        return done;
    }
}
