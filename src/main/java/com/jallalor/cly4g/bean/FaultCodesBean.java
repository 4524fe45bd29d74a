package com.jallalor.cly4g.bean;

/**
 * A fault code of a detection as the server keeps it: the fields of the device's own.
 */
public class FaultCodesBean extends TcpDtcListData {
}
