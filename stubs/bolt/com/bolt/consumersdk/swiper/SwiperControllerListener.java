/*
 * Stand-in for the CardConnect Bolt consumer SDK (a card reader and its tokenizer; no registry
 * serves it). A connected reader; the run swipes or inserts a card with
 * CCSwiperController.presentCard(number, expiry, name), and the listener gets its token. Only the
 * members the library calls; written from its callers.
 */
package com.bolt.consumersdk.swiper;

import com.bolt.consumersdk.domain.CCConsumerAccount;
import com.bolt.consumersdk.domain.CCConsumerError;
import com.bolt.consumersdk.swiper.enums.BatteryState;
import com.bolt.consumersdk.swiper.enums.SwiperError;

public interface SwiperControllerListener {
    void onTokenGenerated(CCConsumerAccount account, CCConsumerError error);

    void onError(SwiperError error);

    void onSwiperReadyForCard();

    void onSwiperConnected();

    void onSwiperDisconnected();

    void onBatteryState(BatteryState batteryState);

    void onStartTokenGeneration();

    void onLogUpdate(String log);

    void onDeviceConfigurationUpdate(String configuration);

    void onConfigurationProgressUpdate(double progress);

    void onConfigurationComplete(boolean success);

    void onTimeout();

    void onLCDDisplayUpdate(String message);

    void onRemoveCardRequested();

    void onCardRemoved();

    void onDeviceBusy();
}
