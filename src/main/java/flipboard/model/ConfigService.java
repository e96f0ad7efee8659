package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * One service of services.json.
 */
public class ConfigService extends JsonSerializable {
    public String id;
    public String displayName;
    /** Set when the service came from the server's list of services. */
    public boolean fromServer;
}
