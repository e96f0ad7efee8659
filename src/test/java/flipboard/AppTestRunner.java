package flipboard;

import backend.Backend;

import flipboard.service.Flap;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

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
    private static Backend backend;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * The stand-in backend, started at the first call, and the app pointed at it: call from a
     * test's @BeforeClass (the app starts later, before each test). Each Robolectric sandbox (one
     * per graphics mode, ...) has its own copy of this class, so its own backend.
     */
    public static synchronized Backend backend() throws IOException {
        if (backend == null) {
            backend = new Backend(0);
        }
        System.setProperty(Flap.URL_PROPERTY, backend.url());
        return backend;
    }

    /** Waits up to ten seconds for the condition to hold (work of the app's own threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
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
