/*
 * Custom app toolbar that picks a normal or inverted theme before construction, adds an optional
 * follow button, title, spinner and busy indicator according to flag bits, and can draw a
 * one-pixel divider along its bottom. Menu clicks go through one internal dispatcher, which walks
 * a list of listeners with the newest first; the platform setter accepts only that dispatcher.
 * Menu icons are tinted black or white by the inverted flag, except a checked like item, whose
 * color FLToolbar$4 sets. Title calls write to the custom title view, and subtitle calls are
 * ignored.
 */
package flipboard.gui.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLTextView;
import flipboard.gui.FollowButton;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;
import flipboard.util.ColorFilterUtil;

import io.sweers.barber.Barber;

import java.util.ArrayList;
import java.util.List;

public class FLToolbar extends Toolbar {

    /**
     * Set only when the inflating context is a FlipboardActivity; inflateMenu, addSectionButton
     * and the click handlers dereference it, so they need a toolbar built inside such an activity.
     */
    public FlipboardActivity activity;

    protected CharSequence title;
    protected boolean homeEnabled;
    protected boolean logoEnabled;
    /**
     * Bit set read in initView: 0x1 adds the title view, 0x10 the spinner, 0x100 the follow button
     * and 0x1000 the busy indicator.
     */
    protected int flags = 0;
    protected boolean showSocialMenu;
    protected boolean inverted;

    private FollowButton followButton;
    private Spinner spinner;
    private FLTextView titleView;
    private FLBusyView loadingIndicator;

    protected boolean dividerEnabled = false;
    // Color.WHITE (-1) marks a divider color that has not been set yet.
    protected int dividerColor = Color.WHITE;

    final List<OnMenuItemClickListener> menuItemClickListeners = new ArrayList<>();

    private final OnMenuItemClickListener dispatchListener = new FLToolbar$1(this);

    private final Paint dividerPaint = new Paint();
    /**
     * Field initializers run after the super constructor returns, so getContext() already works
     * here; the inset is 16dp, for example 48px at a density of 3.
     */
    private final int dividerInset = getPixel();

    /**
     * This constructor skips initView, so no children are added, activity stays null and the menu
     * dispatcher is never installed.
     */
    public FLToolbar(Context context) {
        super(context);
    }

    public FLToolbar(Context context, AttributeSet attrs) {
        // The context is wrapped before super() because the theme must be in place while Toolbar
        // reads its styles; createThemedContext is static because no instance exists yet.
        super(createThemedContext(context, attrs, 0), attrs);
        initView(context, attrs);
    }

    public FLToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(createThemedContext(context, attrs, defStyle), attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Styling is applied before the flag and switch fields below are read.
        Barber.style(this, attrs, R.styleable.FLToolbar);

        if (context instanceof FlipboardActivity) {
            this.activity = (FlipboardActivity) context;
        }
        // Only this instance passes the overridden setOnMenuItemClickListener.
        this.setOnMenuItemClickListener(dispatchListener);
        updateIcons();

        boolean followable = (flags & 0x100) == 0x100;
        boolean titled = (flags & 0x1) == 0x1;
        boolean spinnered = (flags & 0x10) == 0x10;
        boolean loading = (flags & 0x1000) == 0x1000;

        // The start content inset is reused as the top and bottom margin for each child added
        // below.
        int inset = getContentInsetStart();

        if (followable) {
            followButton = new FollowButton(getContext());
            followButton.setInverted(inverted);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            lp.setMargins(0, inset, 0, inset);
            addView(followButton, lp);
        }
        if (loading) {
            loadingIndicator = new FLBusyView(getContext());
            loadingIndicator.setVisibility(View.GONE);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
            lp.setMargins(0, inset, 0, inset);
            addView(loadingIndicator, lp);
        }
        // The title takes precedence: with both 0x1 and 0x10 set, only the title view is created,
        // and getSpinner throws.
        if (titled) {
            titleView = new FLTextView(getContext());
            titleView.setTextColor(getResources().getColor(inverted ? R.color.inverted_text_color_primary : R.color.text_color_primary));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_toolbar));
            titleView.setMaxLines(2);
            if (!isInEditMode()) {
                titleView.setTypeface(FlipboardManager.instance.defaultTypeface);
            }

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.setMargins(0, inset, 0, inset);
            addView(titleView, lp);
            setTitle(title);
        } else if (spinnered) {
            spinner = new AppCompatSpinner(getContext());

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.setMargins(0, inset, 0, inset);
            addView(spinner, lp);
        }

        if (followButton != null) {
            followButton.setInverted(inverted);
        }
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(inverted ? R.color.inverted_text_color_primary : R.color.text_color_primary));
        }

        // A color still equal to the white marker after styling is replaced by the
        // half-transparent divider color that matches inverted, so an explicit white is replaced
        // as well.
        if (dividerColor == Color.WHITE) {
            dividerColor = getDefaultDividerColor();
        }
        // When the divider is disabled, the paint keeps its default color until setDividerEnabled
        // or setDividerColor runs.
        if (dividerEnabled) {
            updateDivider();
        }
    }

    private int getDefaultDividerColor() {
        return getResources().getColor(inverted ? R.color.inverted_divider_color_half_transparent : R.color.divider_color_half_transparent);
    }

    /**
     * With home on, the navigation icon is shown and its clicks go to the activity; with home off,
     * the icon is cleared. The logo follows logoEnabled on its own.
     */
    private void updateIcons() {
        if (homeEnabled) {
            setNavigationIcon(R.drawable.actionbar_home_icon);
            setNavigationOnClickListener(new FLToolbar$2(this));
        } else {
            setNavigationIcon(null);
        }
        if (logoEnabled) {
            setLogo(R.drawable.logo_notitle);
        } else {
            setLogo(null);
        }
    }

    /**
     * Each child getter throws a RuntimeException, rather than returning null, when that child's
     * flag bit was not set at inflation.
     */
    public FollowButton getFollowButton() {
        if (followButton == null) {
            throw new RuntimeException("No FollowButton in this FLToolbar");
        }
        return followButton;
    }

    public Spinner getSpinner() {
        if (spinner == null) {
            throw new RuntimeException("No Spinner in this FLToolbar");
        }
        return spinner;
    }

    public FLTextView getTitleView() {
        if (titleView == null) {
            throw new RuntimeException("No FLTextView in this FLToolbar");
        }
        return titleView;
    }

    public FLBusyView getLoadingIndicator() {
        if (loadingIndicator == null) {
            throw new RuntimeException("No FLBusyView in this FLToolbar");
        }
        return loadingIndicator;
    }

    @Override
    public CharSequence getTitle() {
        // Returns the custom title view's text, or null when no title view exists, and ignores the
        // base Toolbar title.
        return titleView != null ? titleView.getText() : null;
    }

    public final boolean isHomeEnabled() {
        return homeEnabled;
    }

    public void setHomeEnabled(boolean homeEnabled) {
        setHomeEnabledInternal(homeEnabled);
    }

    /**
     * Each call also turns the logo off, whatever value is passed, before the icons are refreshed.
     */
    public final void setHomeEnabledInternal(boolean setEnabled) {
        this.homeEnabled = setEnabled;
        this.logoEnabled = false;
        updateIcons();
    }

    @Override
    public void inflateMenu(int resId) {
        super.inflateMenu(resId);
        // The section menu is appended after the caller's menu, and only when social features are
        // on and showSocialMenu is set; activity must be non-null at this point.
        if (FlipboardManager.instance.socialEnabled && showSocialMenu) {
            Menu menu = getMenu();
            activity.getMenuInflater().inflate(R.menu.section_menu, menu);
            if (!FlipboardManager.instance.postingEnabled) {
                menu.findItem(R.id.post_social).setEnabled(false);
            }
        }
        // Tinting runs after both inflations, so items from either menu get colored.
        tintMenuIcons();
    }

    public final void tintMenuIcons() {
        Menu menu = getMenu();
        for (int i = 0, l = menu.size(); i < l; i++) {
            MenuItem item = menu.getItem(i);
            // An unchecked like item is tinted like the rest.
            if (item.getItemId() == R.id.action_like && item.isChecked()) {
                // Do not tint liked icon.
                continue;
            }
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.setColorFilter(ColorFilterUtil.createColorFilter(inverted ? Color.WHITE : Color.BLACK));
            }
        }
    }

    public final void addSectionButton(final Section section, final Bundle extras, String displayName) {
        // Passing the toolbar as parent with attachToRoot false lets the layout's params be
        // resolved without attaching the button; addView below attaches it with its own params.
        Button button = (Button) activity.getLayoutInflater().inflate(
                inverted ? R.layout.toolbar_button_inverted : R.layout.toolbar_button, this, false);
        button.setText(displayName != null ? displayName : section.getTitle());
        button.setPadding(button.getPaddingLeft(), 0, button.getPaddingRight(), 0);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // The listener goes on the navigation icon, not on the button, and replaces the home
        // handler that updateIcons set.
        setNavigationOnClickListener(new FLToolbar$3(this, section, extras));
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Title appearance and all subtitle calls are ignored, because text appears only through
     * titleView; getSubtitle therefore always returns null.
     */
    @Override
    public void setTitleTextAppearance(Context context, int resId) {
    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public void setSubtitle(CharSequence title) {
    }

    @Override
    public void setSubtitle(int resId) {
    }

    @Override
    public void setSubtitleTextAppearance(Context context, int resId) {
    }

    @Override
    public void setSubtitleTextColor(int color) {
    }

    public void setDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
        updateDivider();
    }

    public void setDividerColorRes(int colorId) {
        setDividerColor(getResources().getColor(colorId));
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        updateDivider();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * Copies the current color into the paint and requests a redraw; both divider setters rely on
     * it.
     */
    private void updateDivider() {
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (dividerEnabled) {
            float paddingBottom = getPaddingBottom();
            // A one-pixel row just above the bottom padding, shifted by the scroll offset and
            // inset by 16dp on each side; for example, height 168, no padding, width 1080 and
            // inset 48 give the rect x 48..1032, y 167..168.
            final float dividerY = getScrollY() + getHeight() - paddingBottom - 1;
            canvas.drawRect(getScrollX() + dividerInset, dividerY, getWidth() + getScrollX() - dividerInset, dividerY + 1, dividerPaint);
        }
    }

    private int getPixel() {
        return AndroidUtil.dpToPx(getContext(), 16f);
    }

    /**
     * Duplicates are not checked, so a listener added twice can run twice for one click if it
     * returns false the first time.
     */
    public final void addMenuItemClickListener(OnMenuItemClickListener l) {
        menuItemClickListeners.add(0, l);
    }

    public final void removeMenuItemClickListener(OnMenuItemClickListener l) {
        menuItemClickListeners.remove(l);
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        // Any other listener, null included, is dropped without notice, so outside code cannot
        // replace the dispatcher; addMenuItemClickListener is the way in.
        if (l == dispatchListener) {
            super.setOnMenuItemClickListener(l);
        }
    }

    private static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads only the inverted attribute, honoring defStyleAttr, to choose between the normal
        // and inverted app themes.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FLToolbar, defStyleAttr, 0);
        final boolean inverted = ta.getBoolean(R.styleable.FLToolbar_inverted, false);
        final int resId = inverted ? R.style.Theme_Flipboard_Inverted : R.style.Theme_Flipboard_Normal;
        Context ctx = new ContextThemeWrapper(context, resId);
        ta.recycle();
        return ctx;
    }
}
