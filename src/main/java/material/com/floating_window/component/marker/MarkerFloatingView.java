package material.com.floating_window.component.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.garsario.data.entity.SupplyInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import material.com.base.utils.DensityUtils;

/**
 * Draws the supply markers over the game's map area. Each supply's x/y is a fraction of the map,
 * and this view covers the map's area, so the map image's size is only kept. A supply whose img has a path in the path map is
 * drawn with that image, the others as a dot.
 */
public class MarkerFloatingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, Bitmap> icons = new HashMap<>();
    private List<SupplyInfoEntity> supplies = new ArrayList<>();
    private Map<String, String> pathMap = new HashMap<>();
    private boolean wholeMap;
    private float imageWidth;
    private float imageHeight;

    public MarkerFloatingView(Context context) {
        super(context);
    }

    public void setIsHWholeMap(boolean wholeMap) {
        this.wholeMap = wholeMap;
    }

    public void setImageSize(float width, float height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setPathMap(Map<String, String> pathMap) {
        this.pathMap = pathMap == null ? new HashMap<String, String>() : pathMap;
        icons.clear();
    }

    public void setData(List<SupplyInfoEntity> supplies) {
        this.supplies = supplies == null ? new ArrayList<SupplyInfoEntity>() : supplies;
        invalidate();
    }

    public void updateMarkers() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole map shows smaller markers than a zoomed-in part of it.
        float radius = DensityUtils.dp2px(getContext(), wholeMap ? 4 : 7);
        for (SupplyInfoEntity supply : supplies) {
            float x = supply.x * getWidth();
            float y = supply.y * getHeight();
            Bitmap icon = icon(supply.img);
            if (icon != null) {
                canvas.drawBitmap(icon, null, new android.graphics.RectF(x - radius, y - radius, x + radius, y + radius), paint);
            } else {
                paint.setColor(Color.YELLOW);
                canvas.drawCircle(x, y, radius, paint);
            }
        }
    }

    private Bitmap icon(String img) {
        String path = img == null ? null : pathMap.get(img);
        if (path == null) {
            return null;
        }
        if (!icons.containsKey(path)) {
            icons.put(path, BitmapFactory.decodeFile(path));
        }
        return icons.get(path);
    }
}
