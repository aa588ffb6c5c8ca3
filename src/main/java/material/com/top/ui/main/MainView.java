/*
 * View interface extending BaseView that declares no members of its own.
 */
package material.com.top.ui.main;

import material.com.base.BaseView;

public interface MainView extends BaseView {}
