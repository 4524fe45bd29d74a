/*
 * Holds a box's CbbGradeBean as the data field of a BaseBean reply.
 */
package com.jallalor.mds.sdk.bid.cbbbean;

import com.jallalor.cly.sdk.bean.BaseBean;

public class CbbGradeResponse extends BaseBean {
    private CbbGradeBean data;

    public CbbGradeBean getData() {
        return data;
    }
}
