package com.jallalor.cly4g.bean;

/**
 * The answer to binding a 4G device.
 */
public class RspCly4gBindDevice extends RspBase<Object> {
}
