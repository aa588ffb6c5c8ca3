package com.dornezo.report;

import android.databinding.DataBinderMapper;

/**
 * This module binds no layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
