/*
 * Shows a small overlay card previewing a finished recording, with a thumbnail, a play icon, a
 * countdown label and a close button. showPreview inflates the layout once and builds the window
 * params returned by getLayoutParams, which is null until then. It must run before setData,
 * because setData uses imageView without a null check. setData reads the video's duration and a
 * thumbnail 100 ms later and passes the duration to the listener. Clicks on the card go to the
 * same listener.
 */
package material.com.floating_window.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornezo.permission.util.OverlayTypeHelper;

import material.com.base.util.DensityUtils;
import material.com.floating_window.R;

public class AutoRecorderPreviewView extends FrameLayout {
    private static final String TAG = "AutoRecorderPreviewView";
    ImageView imageView;
    TextView countDownView;
    ImageView playImageView;
    PreviewListener listener;
    WindowManager.LayoutParams layoutParams;
    View parentView;
    ObjectAnimator animator;
    /**
     * Guards showPreview so that repeated calls keep the first inflated views and params.
     */
    private boolean inflated = false;
    /**
     * Duration text as read from the video metadata; it is set when setData's delayed task runs.
     */
    private String duration;

    public AutoRecorderPreviewView(@NonNull Context context) {
        super(context);
    }

    public AutoRecorderPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRecorderPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showPreview() {
        if (inflated) {
            return;
        }
        inflated = true;
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_auto_recorder_preview, null);
        imageView = inflate.findViewById(R.id.image_view);
        playImageView = inflate.findViewById(R.id.play_image_view);
        countDownView = inflate.findViewById(R.id.tv_count_down);
        parentView = inflate.findViewById(R.id.image_parent_view);
        setClickListeners(inflate);
        addView(inflate);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = getContext().getPackageName();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE leaves key input with the window underneath. NOT_TOUCH_MODAL lets touches
        // outside this card pass through to that window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.type = OverlayTypeHelper.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // With END gravity, x is measured from the right edge. The card therefore sits 39 dp in
        // from the right and 112 dp down from the top.
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        layoutParams.y = DensityUtils.dp2px(getContext(), 112.0F);
        layoutParams.x = DensityUtils.dp2px(getContext(), 39.0F);
    }

    private void setClickListeners(View inflate) {
        inflate.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        // The thumbnail and the play icon both call onPreviewClick, so either target reaches the
        // listener the same way.
        inflate.findViewById(R.id.image_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreviewClick();
                }
            }
        });
        inflate.findViewById(R.id.play_image_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreviewClick();
                }
            }
        });
    }

    public void setAutoRecorderPreviewListener(PreviewListener autoRecorderPreviewListener) {
        listener = autoRecorderPreviewListener;
    }

    public void setData(final String path) {
        //先清空预览图
        imageView.setImageDrawable(null);

        // The Handler binds to the calling thread's Looper, so setData must be called from a
        // thread that has one, such as the main thread. The metadata work then runs on that thread
        // 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(path);
                    // METADATA_KEY_DURATION yields the length in milliseconds as text, which is
                    // passed as-is to onDurationReady.
                    duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    if (listener != null) {
                        listener.onDurationReady(duration);
                    }

                    // Asks for the sync frame nearest 2,000,000 microseconds, about two seconds
                    // into the video.
                    Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(2 * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Glide.with(getContext())
                            .load(bitmap)
                            .into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 100);
        // Runs at once, before the delayed task, so the play icon appears while the thumbnail is
        // still blank.
        playImageView.setVisibility(VISIBLE);
    }

    public void updateCountDown(long ms) {
        if (countDownView == null) {
            return;
        }
        // Integer division drops the remainder: 4999 ms shows "4" and 999 ms shows "0".
        countDownView.setText(getContext().getString(R.string.auto_recorder_preview_count_down_title, String.valueOf(ms/1000)));
    }

    public void startBounce(long delay) {
        if (parentView == null) {
            return;
        }
        if (animator == null) {
            // Moves parentView from -5 to +5 to -5 pixels of translationY. The animator is built
            // once and reused until stopBounce clears it.
            animator = ObjectAnimator.ofFloat(parentView, "translationY", -5, +5, -5);
        }
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.start();
    }

    public void stopBounce() {
        if (animator != null) {
            animator.cancel();
            // Nulling it makes the next startBounce create a fresh animator.
            animator = null;
        }
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public interface PreviewListener {
        void onPreviewClick();

        void onDurationReady(String duration);

        void onCloseClick();
    }
}
