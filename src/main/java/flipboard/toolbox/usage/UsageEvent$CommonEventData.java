package flipboard.toolbox.usage;

/** Keys of the data that events commonly carry. */
public enum UsageEvent$CommonEventData {
    magazine_id, url, partner_id, target_id, nav_from, type
}
