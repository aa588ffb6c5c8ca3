// Stand-in for Glide (an AAR not served as a jar): a small working loader that decodes a file path
// or takes a bitmap and puts it into the ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class Glide {
    public static Glide with(Context context) {
        return new Glide();
    }

    private Bitmap bitmap;
    private String path;

    public Glide load(String path) {
        this.path = path;
        return this;
    }

    public Glide load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void into(ImageView view) {
        Bitmap image = bitmap != null ? bitmap : (path == null ? null : BitmapFactory.decodeFile(path));
        if (image != null) {
            view.setImageBitmap(image);
        }
    }
}
