/*
 * Runs each test under Robolectric with its usual settings, except that the whole org.apache.http
 * package is left out of the sandbox's instrumentation, and its SSLSocketFactory class is also
 * named on its own. Those classes therefore load from the test class path instead of the Android
 * jar.
 */
package com.talrero.parafaithhlibrary.payment;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken from the class path (httpclient, as the Express SDK is
 * built against) rather than from android-all, which holds an older, partial copy of the package.
 */
public class ApacheHttpRobolectricRunner extends RobolectricTestRunner {
    /**
     * JUnit builds the runner from the test class alone, and nothing is added to Robolectric's own
     * set-up here.
     */
    public ApacheHttpRobolectricRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Robolectric shares a sandbox between configurations that differ only in their packages,
        // so the class that clashes is named too: that keeps this sandbox apart.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
    }
}
