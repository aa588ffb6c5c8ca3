/*
 * Base for full-screen overlay windows that play a Lottie animation. Subclasses name the animation
 * JSON, its image asset folder and optional placement. They also override the empty hooks for
 * inflation, showing, hiding and the two click targets. inflateView builds the view tree and
 * window params once. show then reloads and plays the animation on each call, so it must follow
 * inflateView, because it uses animationView without a null check.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dornezo.permission.util.OverlayTypeHelper;

import material.com.floating_window.R;

public abstract class BaseLottieView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "BaseLottieView";

    LottieAnimationView animationView;
    RelativeLayout bgView;
    Context context;
    WindowManager.LayoutParams layoutParams;

    /**
     * Set on the first inflateView call, so later calls return without inflating a second copy.
     */
    boolean inflated = false;

    public BaseLottieView(@NonNull Context context) {
        super(context);
        storeContext(context);
    }

    public BaseLottieView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        storeContext(context);
    }

    public BaseLottieView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        storeContext(context);
    }

    private void storeContext(Context context) {
        this.context = context;
    }

    protected abstract String getAnimationJson();

    protected abstract String getImageAssetsFolder();

    protected abstract RelativeLayout.LayoutParams getLottieLayoutParams();

    public void inflateView() {
        if (inflated) {
            return;
        }
        inflated = true;
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_strategy, null);
        animationView = inflate.findViewById(R.id.lottie_image_view);
        bgView = inflate.findViewById(R.id.bg_view);
        addView(inflate);
        // Both views share this listener, and onClick routes each click by view id.
        bgView.setOnClickListener(this);
        animationView.setOnClickListener(this);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = getContext().getPackageName();
        // The window covers the whole screen, so bgView receives taps outside the animation.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_FULLSCREEN hides the status bar while the window is shown. NOT_FOCUSABLE leaves key
        // input to the window below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.type =  OverlayTypeHelper.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // A null result keeps the layout's own params.
        RelativeLayout.LayoutParams lottieLayoutParams = getLottieLayoutParams();

        if (lottieLayoutParams != null) {
            animationView.setLayoutParams(lottieLayoutParams);
        }

        // Called last, so subclasses find animationView, bgView and layoutParams already set.
        onInflated();
    }

    /**
     * Returns the window params built in inflateView, or null before it has run.
     */
    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }


    @Override
    public void onClick(View v) {
        // A click from any other view id is ignored.
        if (v.getId() == R.id.lottie_image_view) {
            onLottieClick(v);
        } else if (v.getId() == R.id.bg_view) {
            onBackgroundClick(v);
        }
    }

    protected void onLottieClick(View view){

    }

    protected void onBackgroundClick(View view){
    }

    protected void onInflated() {
    }

    public void show() {
        setVisibility(VISIBLE);

        // The animation and its asset folder are set again on each show, so the subclass values
        // are read at show time rather than cached.
        animationView.setAnimation(getAnimationJson());
        animationView.setImageAssetsFolder(getImageAssetsFolder());
        animationView.playAnimation();

        onShown();
    }

    protected void onShown() {

    }

    public void hide() {
        // The null check lets hide() run before inflateView(). cancelAnimation() is called only when
        // isAnimating() returns true.
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
        setVisibility(GONE);
        // onHidden runs after the view is GONE and any running animation has been cancelled.
        onHidden();
    }

    protected void onHidden() {

    }
}
