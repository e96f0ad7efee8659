package flipboard.toolbox.usage;

/** An enum for event data that describes how the user navigated to an item. */
public enum UsageEvent$FlipItemNavFrom {
   layout, detail, widget, other_app, link_mode, social_card, cover_page
}
