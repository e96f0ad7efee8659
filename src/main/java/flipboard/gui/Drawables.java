package flipboard.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * Placeholder drawables, and drawables drawn on bitmaps.
 */
public class Drawables {
    /** A placeholder's colour. */
    public enum ImageBack {
        WHITE(Color.WHITE);

        final int color;

        ImageBack(int color) {
            this.color = color;
        }
    }

    /** The quality a placeholder is asked for; every placeholder is a plain fill. */
    public enum ImageStyle {
        XHIGH
    }

    /** A placeholder of the size: a plain fill of the colour. */
    public static Drawable placeholder(int width, int height, ImageBack back, ImageStyle style) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.getPaint().setColor(back.color);
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    /** The drawable drawn on a bitmap of the size (at least one pixel each way). */
    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
