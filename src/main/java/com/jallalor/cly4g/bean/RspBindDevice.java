package com.jallalor.cly4g.bean;

/**
 * The answer to a binding call.
 */
public class RspBindDevice extends RspBase<Object> {
}
