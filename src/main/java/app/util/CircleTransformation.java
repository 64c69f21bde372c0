/*
 * Picasso transformation that crops a bitmap to its centered square and paints that square through
 * an anti-aliased circle, returning a new bitmap and recycling the input.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int min = Math.min(source.getWidth(), source.getHeight());
        // Crops the centered square: a 300x200 source gives min 200, an x offset of 50 and a y
        // offset of 0.
        Bitmap bmpToSquare = Bitmap.createBitmap(source, (source.getWidth() - min) / 2, (source.getHeight() - min) / 2, min, min);
        // Picasso expects the input recycled when a different bitmap is returned; when the crop is
        // the source itself, the recycle near the end covers it.
        if (bmpToSquare != source) {
            source.recycle();
        }
        Bitmap createBitmap = Bitmap.createBitmap(min, min, source.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        BitmapShader shader = new BitmapShader(bmpToSquare, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The radius is half the side, so a 200-pixel square gives a circle of radius 100 centered
        // at (100, 100).
        float radius = min / 2.0f;
        canvas.drawCircle(radius, radius, radius, paint);
        bmpToSquare.recycle();
        return createBitmap;
    }

    /**
     * Picasso builds its cache key from this key, so every circle result of the same image shares
     * one cache entry.
     */
    @Override
    public String key() {
        return "circle";
    }
}
