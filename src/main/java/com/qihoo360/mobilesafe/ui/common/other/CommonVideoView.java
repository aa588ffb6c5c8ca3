/*
 * Stacks a square thumbnail and a small mark in a FrameLayout. setTrimed only toggles the mark's
 * visibility, and the click listener setter attaches to the thumbnail, not to the frame.
 */
package com.qihoo360.mobilesafe.ui.common.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;

/**
 * A 72dp video thumbnail; a trimmed video carries a mark in its bottom right corner.
 */
public class CommonVideoView extends FrameLayout {
    private final ImageView imageView;
    private final ImageView trimedMark;

    public CommonVideoView(Context context) {
        super(context);
        // The 72dp size becomes pixels for the current screen density.
        int size = DensityUtils.dpToPx(context, 72f);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.color.common_color_bg_grey2);
        // CENTER_CROP fills the fixed square, and the grey background shows while no icon is set.
        addView(imageView, new LayoutParams(size, size));
        trimedMark = new ImageView(context);
        trimedMark.setImageResource(R.drawable.common_icon_list_ok);
        trimedMark.setVisibility(GONE);
        // Added after the thumbnail so it draws on top; wrap content keeps it at the icon's own
        // size, pinned to the bottom right.
        addView(trimedMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
    }

    public void setVideoIcon(Drawable icon) {
        imageView.setImageDrawable(icon);
    }

    public void setTrimed(boolean trimed) {
        trimedMark.setVisibility(trimed ? VISIBLE : GONE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setVideoViewOnclickListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }
}
