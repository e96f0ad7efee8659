package flipboard.model;

/**
 * An item of the content drawer's list.
 */
public abstract class ContentDrawerListItemBase {
    public String title;
    public String description;

    public abstract int getItemType();
}
