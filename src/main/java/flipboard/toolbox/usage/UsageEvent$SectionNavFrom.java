/*
 * Seventeen section navigation source values; as enum constants, each toString returns its own
 * name.
 */
package flipboard.toolbox.usage;

public enum UsageEvent$SectionNavFrom {
    toc, search, section_item, startup, simple_content_guide,
    fast_section_switcher, content_guide, content_guide_brick,
    layout, pagebox, background, topic_tag, samsung_my_magazine,
    tab, first_time_startup, notification, profile
}
