/*
 * Copies FLToolbar's styled attributes from a TypedArray into the toolbar's fields.
 */
package flipboard.gui.actionbar;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import flipboard.app.R;

import io.sweers.barber.Barber;

/**
 * Reads FLToolbar's styled attributes into its fields; an attribute not given keeps the field's
 * value.
 */
public class FLToolbar$$Barbershop implements Barber.Barbershop<FLToolbar> {
  @Override public void style(final FLToolbar target, AttributeSet attrs, int[] styleable) {
    // The styleable array's order matches the R.styleable.FLToolbar_ indices read below.
    TypedArray a = target.getContext().obtainStyledAttributes(attrs, styleable);
    // getString has no default, so a missing title sets the field to null instead of keeping its
    // earlier value.
    target.title = a.getString(R.styleable.FLToolbar_title);
    // Each read below passes the field's current value as its default.
    target.homeEnabled = a.getBoolean(R.styleable.FLToolbar_homeEnabled, target.homeEnabled);
    target.logoEnabled = a.getBoolean(R.styleable.FLToolbar_logoEnabled, target.logoEnabled);
    target.flags = a.getInt(R.styleable.FLToolbar_flags, target.flags);
    target.showSocialMenu = a.getBoolean(R.styleable.FLToolbar_showSocialMenu, target.showSocialMenu);
    target.inverted = a.getBoolean(R.styleable.FLToolbar_inverted, target.inverted);
    target.dividerEnabled = a.getBoolean(R.styleable.FLToolbar_dividerEnabled, target.dividerEnabled);
    target.dividerColor = a.getColor(R.styleable.FLToolbar_dividerColor, target.dividerColor);
    // Hands the TypedArray back to the system for reuse; it must not be read after this call.
    a.recycle();
  }
}
