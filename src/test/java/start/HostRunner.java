package start;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the phone: like Android, it creates the content providers the manifest declares (androidx.startup's
 * InitializationProvider, which sets up WorkManager) before Application.onCreate.
 */
public class HostRunner extends RobolectricTestRunner {

    static {
        // the stand-in's certificate and trust store are written before the JDK reads them into its default TLS
        // context, which it does once (a fresh folder would otherwise get a new certificate after that read)
        try {
            server.StubServer.launch("--dir", System.getProperty("stubserver.dir"), "--address",
                    System.getProperty("stubserver.address", "127.0.0.1"), "--https-port", "-1", "--http-port", "-1",
                    "--members", "false").stop();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // the JDK's TLS session class is set up once here, before the app's threads all open connections at start
        try {
            javax.net.ssl.SSLContext.getDefault().createSSLEngine().getSession();
        } catch (java.security.GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Whether a test of this class has started the app in this JVM. */
    private boolean appStarted;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        // each test is a new phone: the app keeps its user store in memory for the process (StorageManager), so the
        // last test's member (token, cached screens) would carry into this one; emptied before the app is created
        if (appStarted) {
            ((java.util.Map<?, ?>) sandbox.getRobolectricClassLoader().loadClass("com.talvomex.utils.StorageManager")
                    .getField("userCache").get(null)).clear();
        }
        appStarted = true;
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
