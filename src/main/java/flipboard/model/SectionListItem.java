package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * An entry of a list the backend answers with (a user, a section, ...); a list is itself an entry
 * with items.
 */
public class SectionListItem extends JsonSerializable {
    public List<SectionListItem> items;
    public String title;
    public Image image;
}
