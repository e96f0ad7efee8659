package flipboard;

import java.lang.reflect.Method;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import rx.plugins.RxJavaPlugins;

/**
 * Robolectric keeps library statics across tests while it starts the app anew for each one:
 * the Rx error hook that each start registers is cleared after each test.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            try {
                Method reset = RxJavaPlugins.class.getDeclaredMethod("reset");
                reset.setAccessible(true);
                reset.invoke(RxJavaPlugins.getInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
