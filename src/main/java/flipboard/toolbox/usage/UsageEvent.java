package flipboard.toolbox.usage;

import java.util.HashMap;
import java.util.Map;

/**
 * The usage event interface
 */
public class UsageEvent {
    public Properties properties;
    public Map<String, Object> data;

    public final UsageEvent$EventAction action;
    public final UsageEvent$EventCategory category;
    public final UsageEvent$ProductType productType;

    /**
     * Creates a new event giving the action and category, and loads properties
     * from the current app state.
     *
     * @param action   the action
     * @param category the category
     */
    public UsageEvent(UsageEvent$EventAction action, UsageEvent$EventCategory category) {
        this(action, category, usageManager.getProductType());
    }

    /**
     * Creates a new UsageEvent using the given action, category and product type, loading
     * properties from the current app state.
     *
     * @param action      the action
     * @param category    the category
     * @param productType the product type
     */
    public UsageEvent(UsageEvent$EventAction action, UsageEvent$EventCategory category, UsageEvent$ProductType productType) {
        this.action = action;
        this.category = category;
        properties = new Properties(usageManager);
        data = new HashMap<>();
        this.productType = productType;
    }

    public static UsageManager usageManager;

    /**
     * Set a property that will get passed to the server as an entry in the data dictionary.
     *
     * @param name  the property name
     * @param value the property value
     */
    public final void setProperty(String name, Object value) {
        if (name != null) {
            if (value == null) {
                data.remove(name);
            } else {
                data.put(name, value);
            }
        }
    }

    /**
     * Utility method, like setProperty, but a neater way to set EventData values.
     *
     * @param property the property name
     * @param value    the property value
     * @return this usage event, for chaining
     */
    public final UsageEvent setEventData(UsageEvent$CommonEventData property, Object value) {
        setProperty(property.toString(), value);
        return this;
    }

    /**
     * Find the usage manager and tell it to send this event.
     */
    public final void send() {
        usageManager.eventSubject.onNext(this);
    }
}
