// Stand-in for the media-process library's data-binding mapper: it binds no layouts.
package gamera.global360.com.libmediaprocess;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
