/*
 * Stand-in for the CardConnect Bolt consumer SDK (a card reader and its tokenizer; no registry
 * serves it). A connected reader; the run swipes or inserts a card with
 * CCSwiperController.presentCard(number, expiry, name), and the listener gets its token. Only the
 * members the library calls; written from its callers.
 */
package com.bolt.consumersdk;

/** The SDK: the tokenizer's end point. */
public class CCConsumer {
    public static class Api {
        private String endPoint;
        private boolean debugEnabled;

        /**
         * Only stored here; no call reaches this end point, unlike the real SDK, which tokenizes
         * there.
         */
        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public void setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
        }
    }

    private static final CCConsumer INSTANCE = new CCConsumer();
    private final Api api = new Api();

    public static CCConsumer getInstance() {
        return INSTANCE;
    }

    public Api getApi() {
        return api;
    }
}
