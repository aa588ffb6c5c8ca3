/*
 * Data binding mapper for the permission module that points the binding runtime at the mappers of
 * the modules it builds on.
 */
package com.dornezo.permission;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray EMPTY_SPARSE_ARRAY = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below. Each of them is asked for bindings
    // this module does not define itself.
    final List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornezo.DataBinderMapperImpl());
    result.add(new com.dornezo.report.DataBinderMapperImpl());
    result.add(new material.com.base.DataBinderMapperImpl());
    return result;
  }
}
