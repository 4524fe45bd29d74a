package com.jallalor.cly.sdk.bean;

/**
 * A fault code of the real-time check's unused field: a type only.
 */
public class FAULTDTC {
}
