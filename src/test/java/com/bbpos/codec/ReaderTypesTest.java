/*
 * Checks that asking the reader codec to start EMV before any reader is linked reports an error
 * code to the listener instead of failing silently. The listener is a dynamic proxy that logs each
 * callback, and the main looper is drained so callbacks posted to it have run before the log is
 * compared.
 */
package com.bbpos.codec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/** The audio-jack reader codec, whose controller the first commit held in eight pieces. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTypesTest {
    @Test
    public void startEmvWithNoReaderLinkedReportsTheLinkUninitialised() {
        List<List<Object>> calls = new ArrayList<>();
        // Each callback is logged as its method name and first two arguments, so a listener method
        // called with fewer than two arguments would throw inside the handler.
        ReaderTypes.ReaderListener listener = (ReaderTypes.ReaderListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ReaderTypes.ReaderListener.class},
                (proxy, method, args) -> calls.add(Arrays.asList(method.getName(), args[0], args[1])));

        ReaderTypes.getInstance(RuntimeEnvironment.getApplication(), listener).startEmv(new Hashtable<>());
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback is allowed: the error code with an empty second argument. Any extra
        // callback makes the lists differ.
        assertEquals(Arrays.asList(Arrays.asList("onReturnErrorCode", ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, "")), calls);
    }
}
