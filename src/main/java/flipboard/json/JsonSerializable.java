package flipboard.json;

/**
 * Base of the model classes that travel as JSON (through {@link JsonSerializationWrapper}).
 */
public class JsonSerializable {
}
