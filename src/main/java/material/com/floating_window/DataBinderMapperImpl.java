package material.com.floating_window;

import android.databinding.DataBinderMapper;

/**
 * This module binds no layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
