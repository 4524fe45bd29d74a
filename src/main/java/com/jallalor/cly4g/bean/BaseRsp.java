package com.jallalor.cly4g.bean;

/**
 * The 4G device API's answer without data.
 */
public class BaseRsp extends RspBase<Object> {
}
