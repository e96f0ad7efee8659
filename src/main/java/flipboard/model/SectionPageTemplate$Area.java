package flipboard.model;

/**
 * Where one item of a page goes: its position and size as fractions of the page's width and height.
 */
public class SectionPageTemplate$Area {
    public float x;
    public float y;
    public float width;
    public float height;
}
