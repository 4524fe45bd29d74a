/*
 * View contract for the main electronic-fence screen and its presenter.
 */
package com.jallalor.cly4g.activity.electronic.view;

import com.jallalor.core.base.view.BaseView;

public interface ElectronicFenceView extends BaseView {
}
