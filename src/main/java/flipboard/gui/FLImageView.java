package flipboard.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.io.Download;
import flipboard.io.DownloadManager;
import flipboard.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's image view: shows the image of a URL, downloaded through the DownloadManager, with the
 * rectangles added to its image drawn over it and its foreground over all. The download starts
 * once the view is attached to a window, or at once when preloading is allowed.
 */
public class FLImageView extends FrameLayout {
    public final Picture image;
    private boolean scaling = true;
    private PointF focus;
    private boolean allowPreloadOnUIThread;
    private String url;
    private boolean pending;
    private Listener listener;

    /** Hears when the view's image has loaded. */
    public interface Listener {
        void onImageLoaded(FLImageView view);
    }

    public FLImageView(Context context) {
        this(context, null);
    }

    public FLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new Picture(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAllowPreloadOnUIThread(boolean allow) {
        allowPreloadOnUIThread = allow;
    }

    /** On (the default): the image is scaled to fit the view; off: it fills the view, cropped around its focus. */
    public void setScaling(boolean scaling) {
        this.scaling = scaling;
        image.invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** This view shows no loading view while its image downloads: there is none to disable. */
    public void setDisableLoadingView(boolean disable) {
    }

    public void setImage(String url) {
        loadImage(url, null, null, null);
    }

    public void setImage(Image image) {
        setImage(image == null ? null : image.getImage());
    }

    /**
     * Shows the image of the URL (null: none); focus is the point, as fractions of its size, kept
     * in view when it is cropped (null: its centre). The second and fourth arguments, null at every
     * call, are of no type the code shows and are not used.
     */
    public void loadImage(String url, Object unused, PointF focus, Object unusedToo) {
        this.url = url;
        this.focus = focus != null ? focus : new PointF(.5f, .5f);
        image.bitmap = null;
        image.invalidate();
        pending = url != null;
        if (pending && (allowPreloadOnUIThread || isAttachedToWindow())) {
            download();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pending) {
            download();
        }
    }

    private void download() {
        pending = false;
        final String url = this.url;
        DownloadManager.instance.download(url, false, false).addListener(new FutureTask.Listener<Download, Bitmap>() {
            @Override
            public void onSuccess(FutureTask<Download, Bitmap> task, Bitmap bitmap) {
                if (url.equals(FLImageView.this.url)) {
                    image.bitmap = bitmap;
                    image.invalidate();
                    if (listener != null) {
                        listener.onImageLoaded(FLImageView.this);
                    }
                }
            }

            @Override
            public void onFailure(FutureTask<Download, Bitmap> task, Bitmap value) {
            }
        });
    }

    /** The image, and the rectangles drawn over it. */
    public class Picture extends View {
        Bitmap bitmap;
        private final List<RectF> overlayRects = new ArrayList<>();
        private final List<Paint> overlayPaints = new ArrayList<>();

        Picture(Context context) {
            super(context);
        }

        public void addOverlayRect(RectF rect, Paint paint) {
            overlayRects.add(rect);
            overlayPaints.add(paint);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                float widthScale = (float) getWidth() / bitmap.getWidth();
                float heightScale = (float) getHeight() / bitmap.getHeight();
                float scale = scaling ? Math.min(widthScale, heightScale) : Math.max(widthScale, heightScale);
                canvas.save();
                canvas.translate((getWidth() - bitmap.getWidth() * scale) * focus.x, (getHeight() - bitmap.getHeight() * scale) * focus.y);
                canvas.scale(scale, scale);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.restore();
            }
            for (int i = 0; i < overlayRects.size(); i++) {
                canvas.drawRect(overlayRects.get(i), overlayPaints.get(i));
            }
        }
    }
}
