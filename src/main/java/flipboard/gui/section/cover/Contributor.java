package flipboard.gui.section.cover;

import flipboard.model.Image;

/**
 * A contributor as a cover shows one: name and avatar.
 */
public class Contributor {
    public final String name;
    public final Image avatar;

    public Contributor(String name, Image avatar) {
        this.name = name;
        this.avatar = avatar;
    }
}
