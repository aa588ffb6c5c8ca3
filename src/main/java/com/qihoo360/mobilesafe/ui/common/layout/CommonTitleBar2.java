/*
 * Builds a title bar in code with a back arrow on the left, a single-line title to its right, and
 * two icon slots on the right edge, with icon 1 placed left of icon 2. The title and right-icon
 * drawables are read from attributes at construction, and setters later change text, drawables,
 * descriptions, listeners and visibility. By default the back arrow calls onBackPressed on the
 * hosting Activity, until setBackOnClickListener replaces that listener. onMeasure forces the
 * bar's height to common_titlebar_height whatever the parent asks.
 */
package com.qihoo360.mobilesafe.ui.common.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.util.CommonUtils;
import com.qihoo360.mobilesafe.ui.common.util.DensityUtils;

public class CommonTitleBar2 extends RelativeLayout implements OnClickListener {
    private ImageView backIcon;
    private TextView titleView;
    private TitleIcon rightIcon1;
    private TitleIcon rightIcon2;

    /**
     * One right-side icon slot: a frame 48dp wide holding a centred 40dp square with the image
     * centred inside it. The square shows a translucent dark oval while pressed.
     */
    static class TitleIcon extends FrameLayout {

        ImageView iconImage;

        public TitleIcon(Context context) {
            super(context);
            buildIcon();
        }

        public void setDescription(CharSequence description) {
            iconImage.setContentDescription(description);
        }

        public void setIconDrawable(Drawable drawable) {
            iconImage.setImageDrawable(drawable);
        }

        private void buildIcon() {
            FrameLayout lpIcon = new FrameLayout(getContext());
            int size = DensityUtils.dip2px(getContext(), 40.0f);
            LayoutParams lpShadow = new LayoutParams(size, size);
            lpShadow.gravity = Gravity.CENTER;
            iconImage = new ImageView(getContext());
            LayoutParams lpIconImage = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lpIconImage.gravity = Gravity.CENTER;
            lpIcon.addView(iconImage, lpIconImage);

            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            Paint p = sd.getPaint();
            // Black at alpha 0x33, about 20% opacity.
            p.setColor(0x33000000);
            StateListDrawable lstd = new StateListDrawable();
            // Only the pressed state has a drawable, so the square has no background when not
            // pressed.
            lstd.addState(new int[] {
                android.R.attr.state_pressed
            }, sd);
            lpIcon.setBackgroundDrawable(lstd);
            addView(lpIcon, lpShadow);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width is fixed at 48dp, and height follows the parent's spec, which is the bar's
            // height through MATCH_PARENT.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    DensityUtils.dip2px(getContext(), 48.0f),
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public CommonTitleBar2(Context context) {
        this(context, null);
    }

    public CommonTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    /**
     * The text is also set as the content description so screen readers announce it.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setContentDescription(title);
    }

    /**
     * Replaces the default listener, so the Activity's onBackPressed is no longer called unless l
     * calls it.
     */
    public void setBackOnClickListener(OnClickListener l) {
        backIcon.setOnClickListener(l);
    }

    /**
     * A null drawable leaves the slot empty, but it still takes its 48dp width.
     */
    public void setIcon1Drawable(Drawable drawable) {
        rightIcon1.setIconDrawable(drawable);
    }

    public void setIcon1DesCription(CharSequence description) {
        rightIcon1.setDescription(description);
    }

    /**
     * Returns the whole slot frame, not the inner ImageView.
     */
    public View getIcon1View() {
        return rightIcon1;
    }

    public View getIcon2View() {
        return rightIcon2;
    }

    public void setIcon2Drawable(Drawable drawable) {
        rightIcon2.setIconDrawable(drawable);
    }

    public void setIcon2DesCription(CharSequence description) {
        rightIcon2.setDescription(description);
    }

    public void setIcon1OnClickListener(OnClickListener l) {
        rightIcon1.setOnClickListener(l);
    }

    public void setIcon2OnClickListener(OnClickListener l) {
        rightIcon2.setOnClickListener(l);
    }

    /**
     * 用于控制rightIcon1显隐藏，隐藏时设为View.INVISIBLE。
     */
    public void setRightIcon1Visible(boolean visible) {
        rightIcon1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightIcon2Visible(boolean visible) {
        // INVISIBLE rather than GONE keeps the slot's width, so icon 1, anchored left of icon 2,
        // does not shift.
        rightIcon2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBackIconVisible(boolean visible) {
        backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The 17dp left padding is applied on every call, whether the arrow is shown or hidden.
        // The right padding stays the 48dp set in initViews.
        titleView.setPadding(DensityUtils.dip2px(getContext(), 17.0f), 0,
                DensityUtils.dip2px(getContext(), 48.0f), 0);
    }

    /**
     * Ids must be set on the back arrow and icon 2 before sibling rules refer to them. That is why
     * the back arrow precedes the title and icon 2 precedes icon 1.
     */
    private void initViews(AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        int colorId = R.color.common_color_primary_light;
        setBackgroundResource(colorId);

        backIcon = new ImageView(getContext());
        backIcon.setContentDescription(getResources().getString(R.string.common_return));
        backIcon.setPadding(DensityUtils.dip2px(getContext(), 16.0f), 0,
                DensityUtils.dip2px(getContext(), 27.0f), 0);
        Drawable drawDefault = getResources().getDrawable(R.drawable.common_title_icon_back);
        // The same resource is loaded twice, and the pressed copy is mutated so that its alpha of
        // 127 (about half) leaves the default copy opaque.
        Drawable drawPress = getResources().getDrawable(R.drawable.common_title_icon_back);
        if (drawDefault != null && drawPress != null) {
            drawPress = drawPress.mutate();
            drawPress.setAlpha(127);
            StateListDrawable stateList = new StateListDrawable();
            // StateListDrawable uses the first entry that matches, so the pressed entry must come
            // before the default one.
            stateList.addState(new int[] {
                android.R.attr.state_pressed
            }, drawPress);
            stateList.addState(new int[] {
                0
            }, drawDefault);
            backIcon.setImageDrawable(stateList);
        }

        backIcon.setOnClickListener(this);
        backIcon.setId(R.id.common_ll_left);
        LayoutParams lpBackIcon = getIconLayoutParams();
        lpBackIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpBackIcon.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(backIcon, lpBackIcon);

        titleView = new TextView(getContext());
        titleView.setId(R.id.common_ll_middle);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(getResources().getColor(R.color.common_font_color_dark));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_font_size_d));
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        // Right padding of 48dp is applied whether or not any right icon is shown.
        titleView.setPadding(0, 0, DensityUtils.dip2px(getContext(), 48.0f), 0);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.RIGHT_OF, backIcon.getId());
        lpTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(titleView, lpTitle);

        rightIcon1 = new TitleIcon(getContext());
        rightIcon2 = new TitleIcon(getContext());
        rightIcon2.setId(R.id.common_ll_right);
        LayoutParams lpRightIcon2 = getIconLayoutParams();
        lpRightIcon2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpRightIcon2.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(rightIcon2, lpRightIcon2);
        LayoutParams lpRightIcon1 = getIconLayoutParams();
        lpRightIcon1.addRule(RelativeLayout.LEFT_OF, rightIcon2.getId());
        lpRightIcon1.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(rightIcon1, lpRightIcon1);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.sysopti_pref);
        // These locals shadow the fields of the same name. Either drawable may be null when the
        // attribute is absent, which leaves that slot empty.
        Drawable rightIcon1 = array.getDrawable(R.styleable.sysopti_pref_right_icon1);
        Drawable rightIcon2 = array.getDrawable(R.styleable.sysopti_pref_right_icon2);

        String title = CommonUtils.getTitleFromAttrs(getContext(), attrs);
        // A missing or empty title leaves the text unset.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setIcon1Drawable(rightIcon1);
        setIcon2Drawable(rightIcon2);
        array.recycle();
    }

    /**
     * Returns a new object on each call, because each view adds its own rules to its params.
     */
    private LayoutParams getIconLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getResources().getDimensionPixelSize(
                R.dimen.common_titlebar_height);
        // The parent's height spec is discarded in favour of the dimension resource.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // When the context is not an Activity, such as a wrapping context, the click does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            activity.onBackPressed();
        }
    }
}
