package flipboard.toolbox.usage;

/** How an invitation is sent. */
public enum UsageEvent$InviteTarget {
    email
}
