/*
 * Shows a screenshot in a full-screen overlay with close, background and three share buttons, each
 * sending its own callback to the listener. init must run first, as it inflates the layout and
 * creates the window parameters; before it getLayoutParams returns null. setImage sets the
 * listener, starts the Glide load into the image view and calls onReady straight after starting
 * it.
 */
package material.com.floating_window.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornezo.permission.util.OverlayTypeHelper;

import material.com.floating_window.R;

/**
 * Full-screen viewer of a screenshot with its share targets. Taps go to the listener given with
 * the image; onReady follows once the image is loaded.
 */
public class FullScreenImageView extends FrameLayout {
    private ImageView imageView;
    /**
     * Replaced on every setImage; taps before the first call reach nothing.
     */
    private FullScreenImageListener listener;
    private WindowManager.LayoutParams layoutParams;

    public interface FullScreenImageListener {
        void onClose();

        void onShareFacebook();

        void onShareWhatsApp();

        void onShareInstagram();

        void onDismiss();

        void onReady();
    }

    public FullScreenImageView(Context context) {
        super(context);
    }

    public void init() {
        // Inflated without a parent and then added, so the layout is held as one child of this
        // frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_full_screen_image, null);
        imageView = view.findViewById(R.id.image_view);
        // The background and the close button are told apart: a background tap gives onDismiss,
        // the close button onClose.
        view.findViewById(R.id.bg_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDismiss();
            }
        });
        view.findViewById(R.id.close_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClose();
            }
        });
        view.findViewById(R.id.share_facebook).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onShareFacebook();
            }
        });
        view.findViewById(R.id.share_whatsapp).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onShareWhatsApp();
            }
        });
        view.findViewById(R.id.share_instagram).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onShareInstagram();
            }
        });
        addView(view);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = getContext().getPackageName();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Not focusable, so key input keeps going to the app below while the full-screen window
        // takes the taps.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.type = OverlayTypeHelper.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
    }

    /**
     * The listener must not be null, since onReady is called on the parameter directly.
     */
    public void setImage(String path, FullScreenImageListener listener) {
        this.listener = listener;
        Glide.with(getContext()).load(path).into(imageView);
        listener.onReady();
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
