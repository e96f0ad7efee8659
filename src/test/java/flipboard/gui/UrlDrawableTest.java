/*
 * Loads images from the test backend into UrlDrawable and checks the drawn pixels. A served image
 * is drawn at full size, and after makeCircular its corners are cleared; a failed download falls
 * back to a white fill. Each polling condition idles the main looper, so the download's posted
 * result can reach the drawable.
 */
package flipboard.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import flipboard.AppTestRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UrlDrawableTest {
    private static final int ADA = 0xffe8833a;
    private static String url;

    @BeforeClass
    public static void startBackend() throws Exception {
        url = AppTestRunner.backend().url();
    }

    /**
     * Renders into a fresh 48x48 ARGB bitmap on each call, so the pixel reflects only the
     * drawable's current state.
     */
    private static int pixel(UrlDrawable drawable, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void drawsTheServedImageAndCircularAfterMakeCircular() throws Exception {
        UrlDrawable drawable = new UrlDrawable(url + "/images/ada.png");
        AppTestRunner.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return drawable.getIntrinsicWidth() == 48;
        });
        assertEquals(ADA, pixel(drawable, 0, 0));
        drawable.makeCircular();
        // A corner pixel of 0 means fully transparent once the drawable is circular, while the
        // centre (24,24) keeps the image colour.
        assertEquals(0, pixel(drawable, 0, 0));
        assertEquals(ADA, pixel(drawable, 24, 24));
    }

    @Test
    public void failedDownloadDrawsTheWhitePlaceholder() throws Exception {
        UrlDrawable drawable = new UrlDrawable(url + "/images/missing.png");
        // Explicit 20x20 bounds give the fallback an area to fill, with (10,10) at its centre.
        drawable.setBounds(0, 0, 20, 20);
        AppTestRunner.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return pixel(drawable, 10, 10) == Color.WHITE;
        });
    }
}
