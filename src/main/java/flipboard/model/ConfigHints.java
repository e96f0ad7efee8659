/*
 * Model that the server's hints.json is read into: its hints.
 */
package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * The server's hints.json.
 */
public class ConfigHints extends JsonSerializable {
    public List<ConfigHints$Hint> hints;
}
