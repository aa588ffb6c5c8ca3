package material.com.base;

/**
 * Marker for the view side of a presenter.
 */
public interface BaseView {
}
