/*
 * Loads an image from a URL through DownloadManager and shows it as a Drawable by painting through
 * a BitmapShader held on one shared Paint. The constructor starts the download and registers a
 * listener: success calls setBitmap, and failure installs a white placeholder shader instead. Both
 * paths set the bitmap field, and draw paints nothing until it is set. After that, draw either
 * fills the canvas or, once makeCircular has been called, draws a circle. Child-drawable callbacks
 * are forwarded to this drawable's own callback.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import flipboard.io.Download;
import flipboard.io.DownloadManager;

public class UrlDrawable extends Drawable implements Drawable.Callback {
    Bitmap bitmap;
    Paint paint;
    private boolean circular;

    public UrlDrawable(String url) {
        super();
        paint = new Paint();

        // The returned Download is a FutureTask whose listener receives the decoded Bitmap or a
        // failure.
        Download download = DownloadManager.instance.download(url, false, false);

        download.addListener(new FutureTask.Listener<Download, Bitmap>() {
            @Override
            public void onSuccess(FutureTask<Download, Bitmap> task, Bitmap bitmap) {
                setBitmap(bitmap);
            }

            @Override
            public void onFailure(FutureTask<Download, Bitmap> task, Bitmap value) {
                // Builds a white placeholder sized to the current bounds, uses it as the shader,
                // without scaling, and redraws.
                Drawable drawable = Drawables.placeholder(UrlDrawable.this.getBounds().width(), UrlDrawable.this.getBounds().height(), Drawables.ImageBack.WHITE, Drawables.ImageStyle.XHIGH);
                // Assigns the outer bitmap field, since the listener parameter is named value, so
                // hasBitmap turns true and draw starts painting the placeholder.
                bitmap = Drawables.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                invalidateSelf();
            }
        });
    }

    // Sizes the drawable to the loaded bitmap and paints it through a centered shader.
    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Replaces any bounds set by the host with the bitmap's size, so a 200x100 bitmap gives
        // bounds 0,0,200,100 and a matching target rect.
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF source = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
        RectF target = new RectF(0.0F, 0.0F, getBounds().width(), getBounds().height());
        Matrix matrix = new Matrix();
        // CENTER scales while keeping the aspect ratio and centers the result; with equal source
        // and target rects the scale is 1.
        matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setAntiAlias(true);
        paint.setShader(shader);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (hasBitmap()) {
            if (circular) {
                // The radius comes from width alone: 200x100 bounds give center (100,50) and
                // radius 100.
                canvas.drawCircle(getBounds().width() / 2f, getBounds().height() / 2f, getBounds().width() / 2f, paint);
            } else {
                // drawPaint covers the whole clip, and CLAMP extends the bitmap's edge pixels past
                // its size.
                canvas.drawPaint(paint);
            }
        }
    }

    @TargetApi(19)
    @Override
    public void setAlpha(int value) {
        paint.setAlpha(value);
    }

    @TargetApi(21)
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports translucent until a bitmap exists, or when the bitmap has an alpha channel.
        return !hasBitmap() || bitmap.hasAlpha() ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public int getIntrinsicHeight() {
        // Returns -1, meaning no intrinsic size, until the download or the failure placeholder
        // supplies a bitmap.
        return hasBitmap() ? bitmap.getHeight() : -1;
    }

    @Override
    public int getIntrinsicWidth() {
        return hasBitmap() ? bitmap.getWidth() : -1;
    }

    private boolean hasBitmap() {
        return (bitmap != null);
    }

    /**
     * Lets a child drawable that uses this as its callback trigger a redraw of this drawable.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    public final void makeCircular() {
        // Only changes how draw paints, and does nothing visible before a bitmap is set.
        circular = true;
        invalidateSelf();
    }
}
