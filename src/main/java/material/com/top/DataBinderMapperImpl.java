/*
 * Supplies the data binding runtime with this app's mapper list. This module maps no layouts
 * itself, since its lookup table is empty, and instead returns one mapper per library module,
 * which the runtime consults to resolve binding classes.
 */
package material.com.top;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // The capacity of 11 matches the eleven mappers added below; raise it when adding a module.
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(11);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornezo.DataBinderMapperImpl());
    result.add(new com.dornezo.gameboost.DataBinderMapperImpl());
    result.add(new com.dornezo.keepalive.DataBinderMapperImpl());
    result.add(new com.dornezo.opencv.DataBinderMapperImpl());
    result.add(new com.dornezo.permission.DataBinderMapperImpl());
    result.add(new com.dornezo.report.DataBinderMapperImpl());
    result.add(new com.dornezo.screencapture.DataBinderMapperImpl());
    result.add(new gamera.global360.com.libmediaprocess.DataBinderMapperImpl());
    result.add(new material.com.base.DataBinderMapperImpl());
    result.add(new material.com.floating_window.DataBinderMapperImpl());
    return result;
  }

}
