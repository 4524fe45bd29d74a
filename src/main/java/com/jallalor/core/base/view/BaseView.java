package com.jallalor.core.base.view;

/**
 * Marker of the views that a BasePresenter reports to.
 */
public interface BaseView {
}
