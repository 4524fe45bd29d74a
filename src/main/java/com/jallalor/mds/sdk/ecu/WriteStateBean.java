/*
 * A plain mutable holder whose setters accept any value. A percentage is state * 100 / total, e.g.
 * 512 of 2048 gives 25, so callers must guard against a total of zero.
 */
package com.jallalor.mds.sdk.ecu;

/** A flash write's progress: state bytes of total sent. */
public class WriteStateBean {
    private String task;
    private int state;
    private int total;

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
