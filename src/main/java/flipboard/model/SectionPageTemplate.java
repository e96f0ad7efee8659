package flipboard.model;

import java.util.List;

/**
 * A page layout: the areas that a page's items fill, in portrait and in landscape. The app's
 * templates are read at start from res/raw/page_templates.json.
 */
public class SectionPageTemplate {
    public String name;
    public String description;
    /** One area per item, in the same order in both orientations. */
    public List<SectionPageTemplate$Area> portraitAreas;
    public List<SectionPageTemplate$Area> landscapeAreas;

    public List<SectionPageTemplate$Area> getAreas(boolean portrait) {
        return portrait ? portraitAreas : landscapeAreas;
    }
}
