/*
 * Shows a banner overlay near the top of the screen with the result of a capture. A screenshot
 * (type 11) shows its image, and a recording (type 10) shows a frame from its start plus a play
 * icon. init inflates the layout and builds the window params once. It must run before
 * showCapture, which uses imageView, playImageView and textView without null checks. Tapping the
 * top view tells the listener which capture type is shown.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class CaptureResultView extends FrameLayout{
    private static final String TAG = "CaptureResultView";
    /**
     * Set on the first init call, so later calls keep the existing views and params.
     */
    private boolean inflated = false;
    ImageView imageView;
    TextView textView;
    ImageView playImageView;
    WindowManager.LayoutParams layoutParams;
    CaptureListener listener;
    // 10: 录屏, 11: 截图
    int captureType = 11;

    public interface CaptureListener{
        void onCaptureClick(int captureType);
    }
    public CaptureResultView(@NonNull Context context) {
        super(context);
    }

    public CaptureResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptureResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(){
        if (inflated)
            return;
        inflated = true;

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_capture_result, null);
        imageView = inflate.findViewById(R.id.image_view);
        playImageView = inflate.findViewById(R.id.play_image_view);
        textView = inflate.findViewById(R.id.text_view);
        inflate.findViewById(R.id.top_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // captureType is read at click time, so the listener gets the type from the
                    // latest showCapture call.
                    listener.onCaptureClick(captureType);
                }
            }
        });
        addView(inflate);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayMetrics realMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        // getMetrics can report a smaller width than getRealMetrics when system bars take part of
        // the display. The ratio of the two widens the banner to match.
        wm.getDefaultDisplay().getRealMetrics(realMetrics);
        int rw = realMetrics.widthPixels;
        Log.e(TAG, "init: w: " + w + ", rw: " + rw);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = getContext().getPackageName();
        int baseW = 363;
        // Scales the 363 dp base by real width over app width using integer math. For example, w
        // 1080 and rw 1200 give 1200 * 363 / 1080 = 403 dp. If either width is 0, the base 363 is
        // used.
        int mainW = (w > 0 && rw > 0) ? rw * baseW / w : baseW;
        layoutParams.width = DensityUtils.dp2px(getContext(), mainW);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.type = OverlayTypeHelper.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = DensityUtils.dp2px(getContext(), 30.0F);
    }

    public void setCaptureListener(CaptureListener l){
        listener = l;
    }

    public void showCapture(int type, final String path){
        // Clearing first keeps the previous capture's image from showing while the new one loads.
        imageView.setImageDrawable(null);
        captureType = type;

        switch (type){
            case 11:
                // Screenshots load straight from the file path, and the play icon is hidden.
                Glide.with(getContext()).load(path).into(imageView);
                playImageView.setVisibility(GONE);
                textView.setText(getContext().getResources().getString(R.string.fw_capture_success));
                break;
            case 10:
                //获取到录屏地址后，获取第一帧图片
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(path);
                            // Asks for the sync frame nearest 1 microsecond, which gives the start
                            // of the video.
                            Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            Glide.with(getContext()).load(bitmap).into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                mmr.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 100);
                playImageView.setVisibility(VISIBLE);
                textView.setText(getContext().getResources().getString(R.string.fw_capture_record_text));
                break;
            // Any other type only clears the image and stores captureType, leaving the text and
            // play icon as they were.
            default:
                break;
        }
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
