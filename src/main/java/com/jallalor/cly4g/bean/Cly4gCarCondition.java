package com.jallalor.cly4g.bean;

/**
 * The car condition of ICly4gCarconditionContract, which nothing implements: a type only.
 */
public class Cly4gCarCondition {
}
