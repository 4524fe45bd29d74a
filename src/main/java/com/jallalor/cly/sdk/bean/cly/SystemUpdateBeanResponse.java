package com.jallalor.cly.sdk.bean.cly;

import com.jallalor.cly4g.bean.RspBase;

/**
 * The answer to binding.status.get.
 */
public class SystemUpdateBeanResponse extends RspBase<SystemUpdateBean> {
}
