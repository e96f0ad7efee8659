// Stand-in for the Barber library (styled attributes into a view's fields), which can't be had here:
// style() finds the target's Target$$Barbershop class by name, as butterknife finds $$ViewInjector.
package io.sweers.barber;

import android.util.AttributeSet;

public class Barber {
    /** Reads a view's styled attributes into its fields. */
    public interface Barbershop<T> {
        void style(T target, AttributeSet attrs, int[] styleable);
    }

    /** Applies the attributes through the Barbershop of the target's class (or of its nearest superclass that has one). */
    @SuppressWarnings("unchecked")
    public static void style(Object target, AttributeSet attrs, int[] styleable) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Class<?> shop = Class.forName(type.getName() + "$$Barbershop", true, type.getClassLoader());
                ((Barbershop<Object>) shop.getDeclaredConstructor().newInstance()).style(target, attrs, styleable);
                return;
            } catch (ClassNotFoundException e) {
                // none for this class: try its superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to style " + target, e);
            }
        }
    }
}
