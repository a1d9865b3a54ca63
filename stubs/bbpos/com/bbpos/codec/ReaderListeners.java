package com.bbpos.codec;

import java.util.Hashtable;

// Stand-in for the reader codec's optional listener interfaces.
public class ReaderListeners {
    public interface KeyListener {
        void onReturnInjectMasterKeyResult(boolean isSuccess, Hashtable<String, String> data);

        void onReturnKeyExchangeResult(boolean isSuccess, Hashtable<String, String> data);

        void onReturnIntegrityCheckResult(boolean isSuccess);
    }
}
