package com.jallalor.cly.event;

/**
 * Posted on EventBus once a booking at a shop went through.
 */
public class OnBiddingSuccessEvent {
}
