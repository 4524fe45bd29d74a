package com.jallalor.cly4g.bean;

/**
 * The answer to binding.detected.get.
 */
public class RspBindingDetected extends RspBase<BindingDetected> {
}
