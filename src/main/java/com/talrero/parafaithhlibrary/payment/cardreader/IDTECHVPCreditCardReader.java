/*
 * Drives a card reader through the consumer SDK's swiper controller and turns its events into
 * status messages, alerts and card details, sent through the inherited sendMessage and
 * sendReadCardDetails. The constructor connects, makes this object the forwarding target, and sets
 * the swiper type, which configures the SDK endpoint and creates a controller if none exists yet.
 * Controller events arrive on an anonymous listener that passes most of them to this object's own
 * listener methods. Connecting schedules a capture-mode start, a generated token delivers card
 * details, and timeouts and card removal restart capture. Integer flags track initialisation,
 * termination and read state, so stopReader releases the controller only once.
 */
package com.talrero.parafaithhlibrary.payment.cardreader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bolt.consumersdk.CCConsumer;
import com.bolt.consumersdk.domain.CCConsumerAccount;
import com.bolt.consumersdk.domain.CCConsumerError;
import com.bolt.consumersdk.swiper.CCSwiperController;
import com.bolt.consumersdk.swiper.CCSwiperControllerFactory;
import com.bolt.consumersdk.swiper.SwiperController;
import com.bolt.consumersdk.swiper.SwiperControllerListener;
import com.bolt.consumersdk.swiper.enums.BatteryState;
import com.bolt.consumersdk.swiper.enums.SwiperCaptureMode;
import com.bolt.consumersdk.swiper.enums.SwiperError;
import com.bolt.consumersdk.swiper.enums.SwiperType;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.payment.PaymentCardDetails;

/**
 * Implements SwiperControllerListener itself so that it can be the target the anonymous listener
 * in createSwiperController forwards to.
 */
public class IDTECHVPCreditCardReader extends CreditCardReader implements SwiperControllerListener {

    public static final String TAG = IDTECHVPCreditCardReader.class.getSimpleName();
    private SwiperController mSwiperController;
    /**
     * Null until setListeners runs. While it is null, the forwarding listener drops every event,
     * though connect and disconnect still update bConnected.
     */
    private SwiperControllerListener mSwiperControllerListener = null;
    private SwiperCaptureMode mSwiperCaptureMode;
    private SwiperType mSwiperType;
    private String mDeviceMACAddress;
    private String mCardConnectBaseUrl;
    /**
     * Holds the latest connect or disconnect event reported by the controller.
     */
    private boolean bConnected = false;

    /**
     * With creditcardReaderTerminatedFlag, -1 means not yet set. The constructor sets them to 1
     * and 0, and stopReader acts only while they are 1 and not 1, so a second stop does nothing.
     */
    private int creditcardReaderInitialisedFlag = -1;
    private int creditcardReaderTerminatedFlag = -1;
    /**
     * Set to 0 when the reader is ready for a card and to 1 after a token is generated. onTimeout
     * does nothing while it is 1.
     */
    private int cardReadFlag = -1;
    /**
     * Counts timeouts that happen before a card is read; onTimeout shows the three-retry limit.
     */
    private int timeOutCount = 0;
    private int devicePowerdUpFlag = -1;
    private int deviceConnectedFlag = -1;

    /**
     * Lets the card-detected progress bar show once per connection. It is cleared on the first
     * PROCESSING... text and set again on disconnect or disableSwipe.
     */
    private boolean cardDetectedFlagForAlert = true;
    private Context context;

    public IDTECHVPCreditCardReader(Context context, Handler statusUpdater, String mDeviceMACAddress, String mCardConnectBaseUrl) {
        this.context = context;
        this.statusUpdater = statusUpdater;
        this.mSwiperCaptureMode = SwiperCaptureMode.SWIPE_INSERT;
        this.mSwiperType = SwiperType.IDTech;
        this.mDeviceMACAddress = mDeviceMACAddress;
        this.mCardConnectBaseUrl = mCardConnectBaseUrl;
        // Connecting runs before setListeners, so any controller event delivered before the next
        // line is dropped by the forwarding listener's null check.
        initialiseConnection();
        setListeners();
        // The type is already IDTech, so no reset is forced. This sets the SDK endpoint and
        // creates a controller only if connecting did not store one, for example when the factory
        // returned null.
        setSwiperType(mSwiperType);
        creditcardReaderInitialisedFlag = 1;
        creditcardReaderTerminatedFlag = 0;
    }

    @Override
    public void enableSwipe() {

    }

    @Override
    public void disableSwipe() {
        // Releases and clears the controller. The alert flag is re-armed so the next connection
        // shows the card-detected progress bar again.
        disconnectFromDevice();
        cardDetectedFlagForAlert = true;
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.creditCardReaderDisconnected));
        sendMessage(HIDE_PROGRESS_BAR, "");

    }

    @Override
    public void stopReader() {
        if (creditcardReaderInitialisedFlag == 1 && creditcardReaderTerminatedFlag != 1) {
            disableSwipe();
            // disableSwipe has already released the controller, so this call finds it null and
            // skips the release.
            removeListeners();
            creditcardReaderTerminatedFlag = 1;
        }
    }

    @Override
    public void setListeners() {
        this.mSwiperControllerListener = this;
    }

    @Override
    public void removeListeners() {
        // Nulling the field makes the delayed reset in onSwiperConnected skip. A pending factory
        // retry will then create a new controller unless the reader has been terminated.
        if(mSwiperController != null) {
            mSwiperController.release();
            mSwiperController = null;
        }
    }

    @Override
    public int getReaderConnectionStatus() {
        return 0;
    }

    private void initialiseConnection() {

        sendMessage(UPDATE_STATUS, "");
        connectToDevice();
    }

    private void connectToDevice() {

        // status message : idTechConnectingCardReaderMsg
        sendMessage(SHOW_PROGRESS_BAR, context.getResources().getString(R.string.idTechConnectingCardReaderMsg));

        // For an IDTech reader the MAC address must be non-empty; for other types it only has to
        // be non-null. Example: type IDTech with a null MAC fails both the first and last checks,
        // so only the progress bar is shown and no controller is made.
        if ((mSwiperType != SwiperType.IDTech || !TextUtils.isEmpty(mDeviceMACAddress)) && (context != null) && (mDeviceMACAddress != null)) {

            if (mSwiperController != null) {

                // An existing controller is released first, and the new one is created only 5
                // seconds later by a task posted to the current thread's looper.
                disconnectFromDevice();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        createSwiperController();
                    }
                }, 5000);

            } else {
                createSwiperController();
            }

        }
    }

    private void createSwiperController() {

        // The MAC address and the false flag go straight to the factory. The anonymous listener
        // forwards events to mSwiperControllerListener, which setListeners points at this object.
        SwiperController swiperController = (new CCSwiperControllerFactory()).create(context, mSwiperType,
                new SwiperControllerListener() {
                    @Override
                    public void onTokenGenerated(CCConsumerAccount account, CCConsumerError error) {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onTokenGenerated(account, error);
                    }

                    @Override
                    public void onError(SwiperError swipeError) {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onError(swipeError);
                    }

                    @Override
                    public void onSwiperReadyForCard() {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onSwiperReadyForCard();
                    }

                    @Override
                    public void onSwiperConnected() {
                        // The connection state is recorded here even when no listener is set, and
                        // recorded again in onSwiperConnected.
                        bConnected = true;
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onSwiperConnected();
                    }

                    @Override
                    public void onSwiperDisconnected() {
                        bConnected = false;

                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onSwiperDisconnected();
                    }

                    @Override
                    public void onBatteryState(BatteryState batteryState) {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onBatteryState(batteryState);
                    }

                    @Override
                    public void onStartTokenGeneration() {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onStartTokenGeneration();
                    }

                    @Override
                    public void onLogUpdate(String strLogUpdate) {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onLogUpdate(strLogUpdate);
                    }

                    @Override
                    public void onDeviceConfigurationUpdate(String configuration) {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onDeviceConfigurationUpdate(configuration);
                    }

                    // Configuration progress, configuration completion and device-busy events are
                    // not forwarded, so this class's handlers for them, including the status
                    // message in onDeviceBusy, are not reached through the controller.
                    @Override
                    public void onConfigurationProgressUpdate(double progress) {
                    }

                    @Override
                    public void onConfigurationComplete(boolean complete) {
                    }

                    @Override
                    public void onTimeout() {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onTimeout();
                    }

                    @Override
                    public void onLCDDisplayUpdate(String lcdText) {
                        // LCD text is routed to onLogUpdate, so a PROCESSING... or USE CHIP READER
                        // display drives the status updates there.
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onLogUpdate(lcdText);
                    }

                    @Override
                    public void onRemoveCardRequested() {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onRemoveCardRequested();
                    }

                    @Override
                    public void onCardRemoved() {
                        if (mSwiperControllerListener != null)
                            mSwiperControllerListener.onCardRemoved();
                    }

                    @Override
                    public void onDeviceBusy() {
                    }
                }, mDeviceMACAddress, false);

        if (swiperController == null) {
            Handler handler = new Handler();
            // A null controller from the factory is retried every 5 seconds with no limit, so a
            // reader that never becomes available keeps scheduling retries until it is stopped or
            // another call has stored a controller.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (mSwiperController == null && creditcardReaderTerminatedFlag != 1)
                        createSwiperController();
                }
            }, 5000);
        } else {
            // Only a non-null controller is stored. Once one is stored, the retry task's check no
            // longer calls createSwiperController.
            this.mSwiperController = swiperController;
        }

    }

    public void disconnectFromDevice() {
        removeListeners();
    }

    /**
     * This casts to CCSwiperController and dereferences mSwiperController, so it must only run
     * while a controller exists; the delayed call to it checks for this first.
     */
    private void resetSwiper() {
        ((CCSwiperController) mSwiperController).startReaders(mSwiperCaptureMode);
    }

    public void setSwiperType(SwiperType swiperType) {

        // bReset is true only when the type changes. Setting the same type still refreshes the SDK
        // endpoint.
        boolean bReset = false;
        if (mSwiperType != swiperType)
            bReset = true;
        this.mSwiperType = swiperType;

        setupConsumerApi();
        // A controller is created when the type changed or none exists, and only if the MAC
        // address is non-null and non-empty. Example: the constructor passes IDTech again, so
        // bReset stays false and creation depends only on whether connecting stored a controller.
        if ((bReset || mSwiperController == null) && TextUtils.isEmpty(mDeviceMACAddress) != true)
            createSwiperController();
    }

    public SwiperType getSwiperType() {
        return mSwiperType;
    }

    private void setupConsumerApi() {

        // BBPosDevice and IDTech both point the SDK at mCardConnectBaseUrl. Any other type leaves
        // the endpoint at whatever the SDK singleton already holds.
        switch (this.getSwiperType()) {
            case BBPosDevice: {
                CCConsumer.getInstance().getApi().setEndPoint(this.mCardConnectBaseUrl);
            }
            break;
            case IDTech: {
                CCConsumer.getInstance().getApi().setEndPoint(this.mCardConnectBaseUrl);
            }
            break;
            default:
                break;
        }

        // Debug output is switched off on the shared SDK instance for every type, including the
        // default case.
        CCConsumer.getInstance().getApi().setDebugEnabled(false);
    }

    @Override
    public void onTokenGenerated(CCConsumerAccount account, CCConsumerError error) {
        // A null error means success, and account is read only in this branch.
        if (error == null) {
            // Marking the read as done before sending the details makes later timeouts ignored.
            cardReadFlag = 1;

            // The source label, the card type and the 0.0 amount are fixed here. The other fields
            // come from the tokenised account, with account.toString() in the tenth position.
            PaymentCardDetails paymentCardDetails = new PaymentCardDetails(account.getLast4(),
                    account.getExpirationDate(),
                    account.getName(),
                    account.getToken(),
                    account.getAddress(),
                    account.getCity(),
                    account.getCountry(),
                    account.getPostalCode(),
                    account.getRegion(),
                    account.toString(),
                    "Magnetic Stripe Reader",
                    "Credit",
                    0.0);
            sendReadCardDetails(paymentCardDetails);
        } else {
            // status message : creditCardReadErrorMsg
            sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.creditCardReadErrorMsg));
        }
    }

    @Override
    public void onError(SwiperError swipeError) {

        // Only this exact error text produces alerts; every other SwiperError is ignored. The wait
        // alert is shown at once and the swipe prompt 3 seconds later, without any check of the
        // reader's state.
        if (swipeError.toString().equals("Swiper still processing commands.")) {

            // alert title : readerTimeoutCaption
            // alert message : waitForReaderToBeReadyMsg
            sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.readerTimeoutCaption),
                    context.getResources().getString(R.string.waitForReaderToBeReadyMsg)));

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // alert title : timeoutResolvedCaption
                    // alert message : swipeCreditCardMsg
                    sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.timeoutResolvedCaption),
                            context.getResources().getString(R.string.swipeCreditCardMsg)));
                }
            }, 3000);
        }

    }

    @Override
    public void onSwiperReadyForCard() {
        // Resets the read state so that timeouts are handled again for the next card.
        cardReadFlag = 0;
        deviceConnectedFlag = 0;
        devicePowerdUpFlag = 1;

        sendMessage(HIDE_PROGRESS_BAR, "");

        // status message : idTechSwipeOrInsertMsg
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.idTechSwipeOrInsertMsg));

        // alert caption/message : idTechSwipeOrInsertMsg
        sendMessage(SHOW_PROGRESS_BAR, context.getResources().getString(R.string.idTechSwipeOrInsertMsg));

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                sendMessage(HIDE_PROGRESS_BAR, "");
            }
        }, 3000);
    }

    @Override
    public void onSwiperConnected() {
        bConnected = true;
        deviceConnectedFlag = 1;

        // The capture mode is started 2 seconds after connecting rather than at once. If the
        // controller is released during those 2 seconds, the reset is skipped.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mSwiperController != null)
                    resetSwiper();
            }
        }, 2000);

    }

    @Override
    public void onSwiperDisconnected() {
        bConnected = false;
        // Re-arms the card-detected progress bar for the next connection.
        cardDetectedFlagForAlert = true;

        // status message : creditCardReaderDisconnected
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.creditCardReaderDisconnected));
        sendMessage(HIDE_PROGRESS_BAR, "");
    }

    @Override
    public void onBatteryState(BatteryState batteryState) {

        Log.d(TAG, batteryState.toString());

        // Only LOW and CRITICALLY_LOW raise alerts, both with the same title. Every state is
        // logged before the switch.
        switch (batteryState) {
            case LOW:
                // alert title : creditCardReaderError
                // alert message : idTechBatteryLowMsg
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.creditCardReaderError),
                        context.getResources().getString(R.string.idTechBatteryLowMsg)));
                break;
            case CRITICALLY_LOW:
                // alert title : creditCardReaderError
                // alert message : idTechBatteryCriticalMsg
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.creditCardReaderError),
                        context.getResources().getString(R.string.idTechBatteryCriticalMsg)));
                break;
            default:
                break;
        }

    }

    @Override
    public void onStartTokenGeneration() {
    }

    @Override
    public void onLogUpdate(String strLogUpdate) {
        // Both texts are compared without regard to case; any other log or LCD text is ignored.
        if (strLogUpdate.equalsIgnoreCase("USE CHIP READER")) {

            // status message : idTechFeatureNotSupported
            sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.idTechFeatureNotSupported));

        } else if (strLogUpdate.equalsIgnoreCase("PROCESSING...")) {

            // status message : idTechCardDetected
            sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.idTechCardDetected));

            if (cardDetectedFlagForAlert) {
                // alert caption/message : idTechCardDetected
                sendMessage(SHOW_PROGRESS_BAR, context.getResources().getString(R.string.idTechCardDetected));
                cardDetectedFlagForAlert = false;
            }
        }
    }

    @Override
    public void onDeviceConfigurationUpdate(String configuration) {
    }

    @Override
    public void onConfigurationProgressUpdate(double progress) {
    }

    @Override
    public void onConfigurationComplete(boolean complete) {
    }

    @Override
    public void onTimeout() {

        // Example: with no card read, timeouts one to three each show the wait alert, restart
        // capture and show the swipe prompt. The fourth and later timeouts send
        // HIDE_CARD_DETAILS_LYT instead. After a token is generated, timeouts are ignored.
        if (cardReadFlag != 1) {
            timeOutCount = timeOutCount + 1;

            if (timeOutCount <= 3) {
                // alert title : readerTimeoutCaption
                // alert message : waitForReaderToBeReadyMsg
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.readerTimeoutCaption),
                        context.getResources().getString(R.string.waitForReaderToBeReadyMsg)));

                resetSwiper();

                // alert title : timeoutResolvedCaption
                // alert message : swipeCreditCardMsg
                sendMessage(SHOW_ALERT, getAlertBundle(context.getResources().getString(R.string.timeoutResolvedCaption),
                        context.getResources().getString(R.string.swipeCreditCardMsg)));
            } else
                sendMessage(HIDE_CARD_DETAILS_LYT, "");
        }
    }

    @Override
    public void onLCDDisplayUpdate(String lcdText) {
    }

    @Override
    public void onRemoveCardRequested() {
    }

    @Override
    public void onCardRemoved() {
        // Card removal restarts capture in the SWIPE_INSERT mode set by the constructor, so the
        // next card can be read.
        resetSwiper();
    }

    @Override
    public void onDeviceBusy() {
        // status message : idTechDeviceBusyMsg
        sendMessage(UPDATE_STATUS, context.getResources().getString(R.string.idTechDeviceBusyMsg));
    }

}
