/*
 * Builds a list section header in code: a grey RelativeLayout holding an icon, a title placed
 * right of it, an optional underlined text pinned to the right edge, and a 1px divider under the
 * title. All children are created in initViews from the constructor chain, so every setter can use
 * them right after construction. The right text starts GONE and is shown with setRightTextVisible.
 * A title found in the layout attributes is applied at the end of initViews.
 */
package com.qihoo360.mobilesafe.ui.common.row;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.utils.CommonUtils;
import com.qihoo360.mobilesafe.ui.common.utils.DensityUtils;

/**
 * 列表标题加一个左icon的组件
 */
public class CommonListTitleIcon extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView rightTextView;

    public CommonListTitleIcon(Context context) {
        this(context, null);
    }

    public CommonListTitleIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonListTitleIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // The content description mirrors the visible text, so accessibility services read the
        // same title.
        titleView.setContentDescription(title);
    }

    /**
     * Expects a color resource id, not a color value. An id that is not a color resource makes
     * getColor throw Resources.NotFoundException; setRightTextColor works the same way.
     */
    public void setTitleColor(int colorId) {
        titleView.setTextColor(getResources().getColor(colorId));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setContentDescription(text);
    }

    public void setRightTextColor(int colorId) {
        rightTextView.setTextColor(getResources().getColor(colorId));
    }

    public void setRightTextVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    private void initViews(AttributeSet attrs) {

        setBackgroundColor(getResources().getColor(R.color.common_color_bg_grey));

        iconView = new ImageView(getContext());// 创建iconview
        iconView.setId(R.id.common_list_title_icon);
        int offSet = DensityUtils.dpToPx(getContext(), 4f);
        int iconspace = DensityUtils.dpToPx(getContext(), 6f);
        int padMsg = DensityUtils.dpToPx(getContext(), 12f);
        // Bottom padding is one pixel less than the top because the divider below the title is 1px
        // tall. With padMsg at 24px, the text gets 24px above it and 23px plus the 1px divider
        // below it, 24px on each side.
        int padMsg1 = padMsg - 1;
        int leftmargin = DensityUtils.dpToPx(getContext(), 15f);
        int rightmargin = DensityUtils.dpToPx(getContext(), 18f);
        RelativeLayout.LayoutParams iconp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin equals the title's top padding, and the title uses top gravity, so the
        // icon's top lines up with the first text line.
        iconp.topMargin = padMsg;
        iconp.leftMargin = leftmargin;
        iconp.rightMargin = iconspace;
        this.addView(iconView, iconp);

        titleView = new TextView(getContext());
        titleView.setId(R.id.common_list_title_text);
        LayoutParams titlep = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF refers to the icon id assigned above, which is why the icon gets its id before
        // the title is placed.
        titlep.addRule(RelativeLayout.RIGHT_OF, R.id.common_list_title_icon);
        titlep.rightMargin = leftmargin;
        titleView.setPadding(0, padMsg, 0, padMsg1);
        titleView.setGravity(Gravity.LEFT | Gravity.TOP);
        titleView.setTextColor(getResources().getColor(
                R.color.common_font_color_dark));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.common_font_size_f));
        titleView.setLineSpacing(offSet, 1f);
        this.addView(titleView, titlep);

        rightTextView = new TextView(getContext());
        rightTextView.setId(R.id.common_list_right_text);

        LayoutParams rightTextViewlp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightTextViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextViewlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTextViewlp.rightMargin = rightmargin;
        rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        rightTextView.setTextColor(getResources().getColor(R.color.common_color_primary_dark));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        // setFlags replaces all paint flags with just the underline flag, which clears
        // anti-aliasing; that is why setAntiAlias(true) has to follow it.
        rightTextView.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        rightTextView.getPaint().setAntiAlias(true);// 抗锯齿
        rightTextView.setLineSpacing(offSet, 1f);
        this.addView(rightTextView, rightTextViewlp);
        // Hidden by default, so it takes no space until setRightTextVisible(true) is called.
        rightTextView.setVisibility(View.GONE);

        View dividerline = new View(getContext());//底部分割线
        dividerline.setBackgroundResource(R.color.common_color_bg_grey2);
        // Height 1 is in pixels, not dp, so the divider stays one pixel thick on every screen
        // density.
        LayoutParams dvp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dvp.addRule(RelativeLayout.BELOW, R.id.common_list_title_text);
        this.addView(dividerline, dvp);

        String title = CommonUtils.getTitleFromAttrs(getContext(), attrs);

        // Only a non-empty attribute title is applied, so a missing title leaves the text view
        // empty for setTitle to fill later.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
