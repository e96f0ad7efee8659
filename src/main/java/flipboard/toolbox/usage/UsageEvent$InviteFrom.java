package flipboard.toolbox.usage;

/** Where an invitation was made. */
public enum UsageEvent$InviteFrom {
    magazine_cover
}
