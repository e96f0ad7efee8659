package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * An image the backend names, by the URLs of its sizes.
 */
public class Image extends JsonSerializable {
    public String smallURL;
    public String mediumURL;
    public String largeURL;
    /** Whose image it is, to be credited where it is shown. */
    public String attribution;

    /** The URL to show: the medium size, else the small one. */
    public String getImage() {
        return mediumURL != null ? mediumURL : smallURL;
    }

    public String getLargestAvailableUrl() {
        return largeURL != null ? largeURL : getImage();
    }
}
