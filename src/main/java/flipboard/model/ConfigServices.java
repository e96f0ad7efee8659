package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * The server's services.json: the services a user can connect and the read-later services.
 */
public class ConfigServices extends JsonSerializable {
    public List<ConfigService> services;
    public List<ConfigService> readLaterServices;
}
