package com.jallalor.cly.sdk.bean.cly;

import com.jallalor.cly4g.bean.RspBase;
import java.util.List;

/**
 * The latest warnings of a car.
 */
public class ClyWarningBeanResponse extends RspBase<List<ClyWarningBean>> {
}
