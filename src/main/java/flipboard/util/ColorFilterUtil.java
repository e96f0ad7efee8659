package flipboard.util;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Colour filters for tinting icons.
 */
public class ColorFilterUtil {
    /** Paints a drawable's shape in the colour. */
    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
