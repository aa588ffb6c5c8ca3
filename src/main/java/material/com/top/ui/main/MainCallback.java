/*
 * Implemented by MainActivity and handed to MainPresenter; it declares nothing beyond BaseView.
 */
package material.com.top.ui.main;

import material.com.base.BaseView;

public interface MainCallback extends BaseView {
}
