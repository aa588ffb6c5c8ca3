package com.dornezo.gameboost;

import android.databinding.DataBinderMapper;

/**
 * This module binds no layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
