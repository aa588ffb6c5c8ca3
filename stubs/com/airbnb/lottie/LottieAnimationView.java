// Stand-in for Lottie's LottieAnimationView (an animation renderer, not served as a jar). It renders
// no animation: it shows a placeholder box naming the animation, and keeps the playing state.
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LottieAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String animation;
    private String imageAssetsFolder;
    private boolean animating;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String assetName) {
        animation = assetName;
        invalidate();
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    /**
     * Playing never ends by itself, so isAnimating stays true until cancelAnimation; real Lottie
     * stops after one play unless set to repeat.
     */
    public void playAnimation() {
        animating = true;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    public void cancelAnimation() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(animating ? 0xCC3F51B5 : 0xCC9E9E9E);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (animation != null) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(getHeight() / 10f + 1);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(animation, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }
}
