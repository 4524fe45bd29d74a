/*
 * View contract for the add, manager and record fence screens.
 */
package com.jallalor.cly4g.activity.electronic.view;

import com.jallalor.core.base.view.BaseView;

public interface ElectronicFenceRecordView extends BaseView {
}
