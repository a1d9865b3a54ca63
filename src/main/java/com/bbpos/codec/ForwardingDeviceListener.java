/*
 * Receives every callback of the implemented interface and relays many of them to one
 * AudioSessionController, turning library enum values into ReaderTypes values either case by case
 * in switch statements or through DeviceDataConverter. Many callbacks pass their arguments
 * straight through, several only call the no-op log, and some are empty. Besides the controller,
 * the class reads and writes static state on AudioSessionController (delegateToDevice,
 * deviceResponse, amount) and reports failed auto-configuration to ConnectionMonitor. A USB
 * disconnect and the USB error states share one teardown order: clear the static delegation state,
 * reset the mode, delete the device controller, and only then notify.
 */
package com.bbpos.codec;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class ForwardingDeviceListener implements com.bbpos.bbdevice001.f.d {
	/**
	 * Fully qualified name of the implemented interface, as returned by Class.getName().
	 */
	private static final String LISTENER_CLASS_NAME = com.bbpos.bbdevice001.f.d.class.getName();

	/**
	 * Only ever set to true in this class: by the USB-connect, plug and unplug callbacks. Nothing
	 * here resets it to false, so after the first such event it stays true.
	 */
	protected boolean connectionChanged = false;
	/**
	 * Receives nearly all forwarded calls. Handlers dereference it without a null check, so a null
	 * controller makes every forwarding callback throw NullPointerException.
	 */
	protected AudioSessionController controller;

	/**
	 * Stores the given controller as is, with no check or copy. The callbacks depend on it from
	 * then on.
	 */
	protected ForwardingDeviceListener(AudioSessionController controller) {
		this.controller = controller;
	}

	// Logging is disabled.
	private void log(String str) {
	}

	/**
	 * The overrides that take a BluetoothDevice or a list of them only call the no-op log. So
	 * Bluetooth connect, disconnect and list events never reach the controller. The serial connect
	 * and disconnect callbacks below behave the same way.
	 */
	@Override
	public void aaa000(BluetoothDevice device) {
		log("[onBTv2Connected]");
	}

	@Override
	public void aaa000(List<BluetoothDevice> deviceList) {
		log("[onBTv2DeviceListRefresh]");
	}
	@Override
	public void aaa016() {
		log("[onBTv2Disconnected]");
	}
	@Override
	public void aaa001(BluetoothDevice device) {
		log("[onBTv4Connected]");
	}
	@Override
	public void aaa019() {
		log("[onBTv4Disconnected]");
	}
	@Override
	public void onSerialConnected() {
		log("[onSerialConnected]");
	}
	@Override
	public void onSerialDisconnected() {
		log("[onSerialDisconnected]");
	}
	@Override
	public void onUsbConnected() {
		log("[onUsbConnected]");
		// The flag is raised before the controller is notified, so it is already true while
		// controller.onUsbConnected runs.
		connectionChanged = true;
		controller.onUsbConnected();
	}
	@Override
	public void onUsbDisconnected() {
		log("[onUsbDisconnected]");
		// Static delegation state is cleared first, then the mode is reset and the device
		// controller deleted. controller.onUsbDisconnected is called last, so it runs against
		// state that is already torn down. The same sequence is repeated for the USB error states
		// in the error handler.
		AudioSessionController.delegateToDevice = false;
		AudioSessionController.deviceResponse = null;
		controller.resetMode();
		controller.deleteBBDeviceController();
		controller.onUsbDisconnected();
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.f_2 emvOption) {
		log("[onWaitingForCard]");
		// The option enum is not passed on directly. DeviceDataConverter.fromSdkEntryMode turns it
		// into the controller's own entry-mode type first.
		controller.onWaitingForCard(DeviceDataConverter.fromSdkEntryMode(emvOption));
	}
	@Override
	public void onWaitingReprintOrPrintNext() {
		log("[onWaitingReprintOrPrintNext]");
	}

	@Override
	public void aaa024() {
		log("[onBatchDataDetected]");
		// This and the next two callbacks carry no payload. They only tell the controller that
		// batch, online-process or reversal data is available to fetch.
		controller.notifyBatchData();
	}

	@Override
	public void aaa025() {
		log("[onOnlineProcessDataDetected]");
		controller.notifyOnlineProcessData();
	}

	@Override
	public void aaa027() {
		log("[onReversalDataDetected]");
		controller.notifyReversalData();
	}

	@Override
	public void onRequestClearDisplay() {
		log("[onRequestClearDisplay]");
		controller.onRequestClearDisplay();
	}
	@Override
	public void aaa004(int arg0) {
		// The integer argument is discarded, and nothing is forwarded to the controller.
		log("[onRequestDisplayAsterix]");
	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.n displayText) {
		log("[onRequestDisplayText]");
		// Each library constant maps to the ReaderTypes.DisplayText constant of the same name.
		// There is no default branch, so a constant not listed here is silently dropped. As with
		// any Java switch on an enum, a null value throws NullPointerException.
		switch (displayText) {
			case AMOUNT:						controller.onRequestDisplayText(ReaderTypes.DisplayText.AMOUNT); break;
			case AMOUNT_OK_OR_NOT:				controller.onRequestDisplayText(ReaderTypes.DisplayText.AMOUNT_OK_OR_NOT); break;
			case APPROVED:						controller.onRequestDisplayText(ReaderTypes.DisplayText.APPROVED); break;
			case CALL_YOUR_BANK:				controller.onRequestDisplayText(ReaderTypes.DisplayText.CALL_YOUR_BANK); break;
			case CANCEL_OR_ENTER:				controller.onRequestDisplayText(ReaderTypes.DisplayText.CANCEL_OR_ENTER); break;
			case CAPK_LOADING_FAILED:			controller.onRequestDisplayText(ReaderTypes.DisplayText.CAPK_LOADING_FAILED); break;
			case CARD_ERROR:					controller.onRequestDisplayText(ReaderTypes.DisplayText.CARD_ERROR); break;
			case DECLINED:						controller.onRequestDisplayText(ReaderTypes.DisplayText.DECLINED); break;
			case ENTER_AMOUNT:					controller.onRequestDisplayText(ReaderTypes.DisplayText.ENTER_AMOUNT); break;
			case ENTER_PIN:						controller.onRequestDisplayText(ReaderTypes.DisplayText.ENTER_PIN); break;
			case INCORRECT_PIN:					controller.onRequestDisplayText(ReaderTypes.DisplayText.INCORRECT_PIN); break;
			case INSERT_CARD:					controller.onRequestDisplayText(ReaderTypes.DisplayText.INSERT_CARD); break;
			case LAST_PIN_TRY:					controller.onRequestDisplayText(ReaderTypes.DisplayText.LAST_PIN_TRY); break;
			case NOT_ACCEPTED:					controller.onRequestDisplayText(ReaderTypes.DisplayText.NOT_ACCEPTED); break;
			case ONLINE_REQUIRED:				controller.onRequestDisplayText(ReaderTypes.DisplayText.ONLINE_REQUIRED); break;
			case PIN_OK:						controller.onRequestDisplayText(ReaderTypes.DisplayText.PIN_OK); break;
			case PLEASE_WAIT:					controller.onRequestDisplayText(ReaderTypes.DisplayText.PLEASE_WAIT); break;
			case PRESENT_ONLY_ONE_CARD:			controller.onRequestDisplayText(ReaderTypes.DisplayText.PRESENT_ONLY_ONE_CARD); break;
			case PROCESSING:					controller.onRequestDisplayText(ReaderTypes.DisplayText.PROCESSING); break;
			case PROCESSING_ERROR:				controller.onRequestDisplayText(ReaderTypes.DisplayText.PROCESSING_ERROR); break;
			case REFER_TO_YOUR_PAYMENT_DEVICE:	controller.onRequestDisplayText(ReaderTypes.DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE); break;
			case REMOVE_CARD:					controller.onRequestDisplayText(ReaderTypes.DisplayText.REMOVE_CARD); break;
			case TRANSACTION_TERMINATED:		controller.onRequestDisplayText(ReaderTypes.DisplayText.TRANSACTION_TERMINATED); break;
			case TRY_AGAIN:						controller.onRequestDisplayText(ReaderTypes.DisplayText.TRY_AGAIN); break;
			case TRY_ANOTHER_INTERFACE:			controller.onRequestDisplayText(ReaderTypes.DisplayText.TRY_ANOTHER_INTERFACE); break;
			case USE_CHIP_READER:				controller.onRequestDisplayText(ReaderTypes.DisplayText.USE_CHIP_READER); break;
			case USE_MAG_STRIPE:				controller.onRequestDisplayText(ReaderTypes.DisplayText.USE_MAG_STRIPE); break;
			case WELCOME:						controller.onRequestDisplayText(ReaderTypes.DisplayText.WELCOME); break;
			case INSERT_OR_TAP_CARD:			controller.onRequestDisplayText(ReaderTypes.DisplayText.INSERT_OR_TAP_CARD); break;
			case SELECT_ACCOUNT:				controller.onRequestDisplayText(ReaderTypes.DisplayText.SELECT_ACCOUNT); break;
			case APPROVED_PLEASE_SIGN:			controller.onRequestDisplayText(ReaderTypes.DisplayText.APPROVED_PLEASE_SIGN); break;
			case TAP_CARD_AGAIN:				controller.onRequestDisplayText(ReaderTypes.DisplayText.TAP_CARD_AGAIN); break;
			case AUTHORISING:					controller.onRequestDisplayText(ReaderTypes.DisplayText.AUTHORISING); break;
			case INSERT_SWIPE_OR_TRY_ANOTHER_CARD:controller.onRequestDisplayText(ReaderTypes.DisplayText.INSERT_SWIPE_OR_TRY_ANOTHER_CARD); break;
			case INSERT_OR_SWIPE_CARD:			controller.onRequestDisplayText(ReaderTypes.DisplayText.INSERT_OR_SWIPE_CARD); break;
			case MULTIPLE_CARDS_DETECTED:		controller.onRequestDisplayText(ReaderTypes.DisplayText.MULTIPLE_CARDS_DETECTED); break;
			case TIMEOUT:						controller.onRequestDisplayText(ReaderTypes.DisplayText.TIMEOUT); break;
			case APPLICATION_EXPIRED:			controller.onRequestDisplayText(ReaderTypes.DisplayText.APPLICATION_EXPIRED); break;
			case FINAL_CONFIRM:					controller.onRequestDisplayText(ReaderTypes.DisplayText.FINAL_CONFIRM); break;
			case SHOW_THANK_YOU:				controller.onRequestDisplayText(ReaderTypes.DisplayText.SHOW_THANK_YOU); break;
			case PIN_TRY_LIMIT_EXCEEDED:		controller.onRequestDisplayText(ReaderTypes.DisplayText.PIN_TRY_LIMIT_EXCEEDED); break;
			case NOT_ICC_CARD:					controller.onRequestDisplayText(ReaderTypes.DisplayText.NOT_ICC_CARD); break;
			case CARD_INSERTED:					controller.onRequestDisplayText(ReaderTypes.DisplayText.CARD_INSERTED); break;
			case CARD_REMOVED:					controller.onRequestDisplayText(ReaderTypes.DisplayText.CARD_REMOVED); break;
			case NO_EMV_APPS:					controller.onRequestDisplayText(ReaderTypes.DisplayText.NO_EMV_APPS); break;
		}
	}
	@Override
	public void onRequestFinalConfirm() {
		log("[onRequestFinalConfirm]");
		controller.onRequestFinalConfirm();
	}
	@Override
	public void onRequestOnlineProcess(String data) {
		log("[onRequestOnlineProcess]");
		controller.onRequestOnlineProcess(data);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.ab pinEntryEvent) {
		log("[onRequestPinEntry]");
		// The pin-entry event argument is dropped. The controller is only told that PIN entry was
		// requested.
		controller.onRequestPinEntry();
	}
	@Override
	public void onRequestPrintData(int index, boolean isReprint) {
		log("[onRequestPrintData]");
	}

	@Override
	public void aaa000(List<String> ids, boolean isIccTrade) {
		log("[onRequestSelectApplication]");
		// The list is cast rather than copied, so the controller gets the same list object the
		// library passed in. The second argument is not forwarded.
		controller.onRequestSelectApplication((ArrayList<String>) ids);
	}

	@Override
	public void onRequestSetAmount() {
		log("[onRequestSetAmount]");
		controller.onRequestSetAmount();
	}

	@Override
	public void onRequestTerminalTime() {
		log("[onRequestTerminalTime]");
		controller.onRequestTerminalTime();
	}

	@Override
	public void aaa008(String terminalTime) {
		log("[onRequestVerifyID]");
		controller.onRequestVerifyId(terminalTime);
	}
	@Override
	public void onReturnAmount(Hashtable<String, String> arg0) {
		log("[onReturnAmount]");
	}
	@Override
	public void onReturnAmountConfirmResult(boolean arg0) {
		log("[onReturnAmountConfirmResult]");
	}
	@Override
	public void onReturnApduResult(boolean arg0, Hashtable<String, String> arg1) {
		log("[onReturnApduResult]");
		// A null result map still produces a notification, with an empty APDU string and length 0,
		// so the controller always hears back.
		if (arg1 == null) {
			controller.notifyApduResult(arg0, "", 0);
		} else {
			String apdu = arg1.get("apdu");
			if (apdu == null) {
				// A map without an "apdu" entry is treated the same as an empty APDU string.
				apdu = "";
			}
			// The string length is only a fallback. For example, apdu "9000" with no parsable
			// "apduLength" entry reports 4. A missing key makes parseInt throw, the exception is
			// swallowed, and 4 is kept.
			int apduLength = apdu.length();
			try {
				apduLength = Integer.parseInt(arg1.get("apduLength"));
			} catch (Exception e) {
			}
			controller.notifyApduResult(arg0, apdu, apduLength);
		}
	}
	@Override
	public void onReturnBatchData(String tlv) {
		log("[onReturnBatchData]");
		controller.onReturnBatchData(tlv);
	}
	@Override
	public void onReturnCancelCheckCardResult(boolean isSuccess) {
		log("[onReturnCancelCheckCardResult]");
		controller.onReturnCancelCheckCardResult(isSuccess);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.j capkDetail) {
		log("[onReturnCAPKDetail]");
		controller.notifyCapkDetail(DeviceDataConverter.toCapk(capkDetail));
	}
	@Override
	public void onReturnCAPKList(List<com.bbpos.bbdevice001.j> capkList) {
		log("[onReturnCAPKList]");
		// Each element is converted in order with DeviceDataConverter.toCapk, so the result has
		// the same size and order as the input. An empty list forwards an empty list.
		List<Capk> result = new ArrayList<Capk>();
		for (int i = 0; i < capkList.size(); i++) {
			result.add(DeviceDataConverter.toCapk(capkList.get(i)));
		}
		controller.onReturnCAPKList(result);
	}
	@Override
	public void onReturnCAPKLocation(String arg0) {
		log("[onReturnCAPKLocation]");
		controller.onReturnCAPKLocation(arg0);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.g arg0, Hashtable<String, String> arg1) {
		log("[onReturnCheckCardResult]");
		ReaderTypes.CardStatus cardStatus = null;
		// Library states map by name, except NO_CARD, which becomes ReaderTypes.CardStatus.NONE.
		// Any other state returns before the controller is notified, so the card data in arg1 is
		// dropped as well.
		switch (arg0) {
			case BAD_SWIPE:	cardStatus = ReaderTypes.CardStatus.BAD_SWIPE; break;
			case INSERTED_CARD:	cardStatus = ReaderTypes.CardStatus.INSERTED_CARD; break;
			case MAG_HEAD_FAIL:	cardStatus = ReaderTypes.CardStatus.MAG_HEAD_FAIL; break;
			case MCR:	cardStatus = ReaderTypes.CardStatus.MCR; break;
			case NOT_ICC:	cardStatus = ReaderTypes.CardStatus.NOT_ICC; break;
			case NO_CARD:	cardStatus = ReaderTypes.CardStatus.NONE; break;
			case TAP_CARD_DETECTED:	cardStatus = ReaderTypes.CardStatus.TAP_CARD_DETECTED; break;
			case MANUAL_PAN_ENTRY: cardStatus = ReaderTypes.CardStatus.MANUAL_PAN_ENTRY; break;
			default: return;
		}
		controller.notifyCheckCardResult(cardStatus, arg1);
	}
	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> arg0) {
		log("[onReturnDeviceInfo]");
		controller.onReturnDeviceInfo(arg0);
	}

	@Override
	public void onReturnDisableInputAmountResult(boolean arg0) {
		log("[onReturnDisableInputAmountResult]");
	}
	@Override
	public void aaa000(boolean arg0, String arg1) {
		log("[onReturnEmvCardBalance]");
		controller.notifyEmvCardBalance(arg0, arg1);
	}
	@Override
	public void onReturnEmvCardDataResult(boolean isSuccess, String emvCardData) {
		log("[onReturnEmvCardDataResult]");
		controller.onReturnEmvCardDataResult(isSuccess, emvCardData);
	}
	@Override
	public void onReturnEmvCardNumber(boolean isSuccess, String cardNumber) {
		log("[onReturnEmvCardNumber]");
		controller.onReturnEmvCardNumber(isSuccess, cardNumber);
	}
	@Override
	public void aaa001(String[] logStringArray) {
		log("[onReturnEmvLoadLog]");
		controller.notifyEmvLoadLog(logStringArray);
	}
	@Override
	public void onReturnEmvReport(String emvReport) {
		log("[onReturnEmvReport]");
		controller.onReturnEmvReport(emvReport);
	}
	@Override
	public void onReturnEmvReportList(Hashtable<String, String> emvEntryData) {
		log("[onReturnEmvReportList]");
		controller.onReturnEmvReportList(emvEntryData);
	}
	@Override
	public void aaa000(String[] logStringArray) {
		log("[onReturnEmvTransactionLog]");
		controller.notifyEmvTransactionLog(logStringArray);
	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.g arg0, String arg1) {
		// The card number argument is discarded. Only this callback's no-op log runs.
		log("[onReturnMagStripeCardNumber]");

	}
	@Override
	public void aaa005(boolean arg0) {
		log("[onReturnEnableBluetoothResult]");
	}
	@Override
	public void onReturnEnableInputAmountResult(boolean arg0) {
		log("[onReturnEnableInputAmountResult]");
	}
	@Override
	public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> arg1) {
		log("[onReturnEncryptDataResult]");
		controller.onReturnEncryptDataResult(isSuccess, arg1);
	}
	@Override
	public void onReturnEncryptPinResult(boolean isSuccess, Hashtable<String, String> data) {
		log("[onReturnEncryptPinResult]");
		controller.onReturnEncryptPinResult(isSuccess, data);
	}
	@Override
	public void aaa001(boolean arg0, Hashtable<String, String> arg1) {
		// The only forwarding handler here without a log call. Both arguments reach the controller
		// unchanged.
		controller.notifyInjectMasterKeyResult(arg0, arg1);
	}
	@Override
	public void aaa000(boolean arg0, Hashtable<String, String> arg1) {
		log("[onReturnKeyExchangeResult]");
		controller.notifyKeyExchangeResult(arg0, arg1);
	}
	@Override
	public void aaa003(Hashtable<String, String> arg0) {
		log("[onReturnKsn]");
		controller.notifyKsn(arg0);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.z arg0, String arg1) {
		log("[onReturnPhoneNumber]");

	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.aa arg0, Hashtable<String, String> arg1) {
		log("[onReturnPinEntryResult]");
	}
	@Override
	public void onReturnPowerOffIccResult(boolean isSuccess) {
		log("[onReturnPowerOffIccResult]");
		controller.onReturnPowerOffIccResult(isSuccess);
	}
	@Override
	public void aaa002(boolean isSuccess, Hashtable<String, String> data) {
		log("[onReturnPowerOnIccResult]");
		// Requires data to be non-null with a numeric "atrLength" entry. Unlike the APDU handler,
		// the parse here is not guarded, so a bad value throws out of the callback before the
		// controller is called.
		String atr = data.get("atr");
		int atrLength = Integer.parseInt(data.get("atrLength"));
		String ksn = data.get("ksn");
		controller.onReturnPowerOnIccResult(isSuccess, ksn, atr, atrLength);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.ac arg0) {
		log("[onReturnPrintResult]");
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.ai arg0, String arg1) {
		log("[onReturnReadTerminalSettingResult]");
		// Two overrides log the same tag. This one converts a single tag status with
		// toLibraryTagStatus and passes the string along. The next one converts a whole value map
		// with toLibraryValueMap.
		controller.notifyReadTerminalSettingResult(DeviceDataConverter.toLibraryTagStatus(arg0), arg1);
	}
	@Override
	public void aaa004(Hashtable<String, Object> arg0) {
		log("[onReturnReadTerminalSettingResult]");
		controller.onReturnReadTerminalSettingResult(DeviceDataConverter.toLibraryValueMap(arg0));
	}
	@Override
	public void onReturnReversalData(String arg0) {
		log("[onReturnReversalData]");
		controller.onReturnReversalData(arg0);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.aj arg0) {
		log("[onReturnTransactionResult]");
		ReaderTypes.CardInfo cardInfo = null;
		// Library results map to ReaderTypes.CardInfo by name, with the NOT_ACCEPTED exception
		// noted below. An unlisted result returns early, so the controller gets no transaction
		// result for it.
		switch (arg0) {
			case APPLICATION_BLOCKED:			cardInfo = ReaderTypes.CardInfo.APPLICATION_BLOCKED; break;
			case APPROVED:						cardInfo = ReaderTypes.CardInfo.APPROVED; break;
			case CANCELED_OR_TIMEOUT:			cardInfo = ReaderTypes.CardInfo.CANCELED_OR_TIMEOUT; break;
			case CAPK_FAIL:						cardInfo = ReaderTypes.CardInfo.CAPK_FAIL; break;
			case CARD_BLOCKED:					cardInfo = ReaderTypes.CardInfo.CARD_BLOCKED; break;
			case CARD_NOT_SUPPORTED:			cardInfo = ReaderTypes.CardInfo.CARD_NOT_SUPPORTED; break;
			case CONDITION_NOT_SATISFIED:		cardInfo = ReaderTypes.CardInfo.CONDITION_NOT_SATISFIED; break;
			case DECLINED:						cardInfo = ReaderTypes.CardInfo.DECLINED; break;
			case DEVICE_ERROR:					cardInfo = ReaderTypes.CardInfo.DEVICE_ERROR; break;
			case ICC_CARD_REMOVED:				cardInfo = ReaderTypes.CardInfo.ICC_CARD_REMOVED; break;
			case INVALID_ICC_DATA:				cardInfo = ReaderTypes.CardInfo.INVALID_ICC_DATA; break;
			case MISSING_MANDATORY_DATA:		cardInfo = ReaderTypes.CardInfo.MISSING_MANDATORY_DATA; break;
			// A NOT_ACCEPTED result is reported to the controller as DECLINED.
			case NOT_ACCEPTED:					cardInfo = ReaderTypes.CardInfo.DECLINED; break;
			case NOT_ICC:						cardInfo = ReaderTypes.CardInfo.NOT_ICC; break;
			case NO_EMV_APPS:					cardInfo = ReaderTypes.CardInfo.NO_EMV_APPS; break;
			case TERMINATED:					cardInfo = ReaderTypes.CardInfo.TERMINATED; break;
			case CANCELED:							cardInfo = ReaderTypes.CardInfo.CANCELED; break;
			case TIMEOUT:							cardInfo = ReaderTypes.CardInfo.TIMEOUT; break;
			default: return;
		}
		// The controller always receives a fresh empty table. This callback carries no data map,
		// so none is passed on.
		Hashtable<String, String> arg1 = new Hashtable<String, String>();
		controller.notifyTransactionResult(cardInfo, arg1);
	}
	@Override
	public void onReturnUpdateCAPKResult(boolean isSuccess) {
		log("[onReturnUpdateCAPKResult]");
		controller.onReturnUpdateCAPKResult(isSuccess);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.ai arg0) {
		log("[onReturnUpdateTerminalSettingResult]");
		controller.notifyUpdateTerminalSettingResult(DeviceDataConverter.toLibraryTagStatus(arg0));
	}
	@Override
	public void aaa000(Hashtable<Integer, String> responseTlvList) {
		log("[onReturnViposBatchExchangeApduResult]");
		controller.notifyViposBatchExchangeApduResult(responseTlvList);
	}
	@Override
	public void aaa005(String arg0) {
		log("[onReturnViposExchangeApduResult]");
		controller.notifyViposExchangeApduResult(arg0);
	}

	@Override
	public void aaa001(boolean arg0, String arg1) {
		log("[onAutoConfigCompleted]");
		// A failed configuration is reported to ConnectionMonitor before the controller, so the
		// monitor has the failure message when controller.onAutoConfigCompleted runs. A success
		// skips the monitor.
		if (!arg0) {
			ConnectionMonitor.onAutoConfigFailed(arg1);
		}
		controller.onAutoConfigCompleted(arg0, arg1);
	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.c arg0) {
		log("[onAutoConfigError]");
		// Only INTERRUPTED and PHONE_NOT_SUPPORTED are forwarded. Any other error state is
		// ignored.
		switch (arg0) {
			case INTERRUPTED: controller.onAutoConfigError(ReaderTypes.AutoConfigError.INTERRUPTED); break;
			case PHONE_NOT_SUPPORTED: controller.onAutoConfigError(ReaderTypes.AutoConfigError.PHONE_NOT_SUPPORTED); break;
			default: break;
		}
	}

	@Override
	public void aaa000(double arg0) {
		log("[onAutoConfigProgressUpdate]");
		// keep the reported progress advancing while the real progress lags behind
		if (arg0 < AudioSessionController.amount) {
			AudioSessionController.amount += 1;
			if (AudioSessionController.amount >= 100) {
				AudioSessionController.amount -= 1;
			}
			controller.onAutoConfigProgressUpdate(AudioSessionController.amount);
		} else {
			controller.onAutoConfigProgressUpdate(arg0);
		}
	}

	@Override
	public void onPrintDataCancelled() {
		log("[onPrintDataCancelled]");

	}
	@Override
	public void onPrintDataEnd() {
		log("[onPrintDataEnd]");

	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.e arg0) {
		log("[onBatteryLow]");
		// Only CRITICALLY_LOW and LOW reach the controller. Other levels are ignored.
		switch (arg0) {
			case CRITICALLY_LOW: controller.onBatteryLow(ReaderTypes.BatteryLevel.CRITICALLY_LOW); break;
			case LOW: controller.onBatteryLow(ReaderTypes.BatteryLevel.LOW); break;
			default: break;
		}
	}

	@Override
	public void aaa075() {
		log("[onNoDeviceDetected]");

		// The controller is notified after the no-op log. No static state or flag changes.
		controller.onNoDeviceDetected();
	}
	@Override
	public void onDeviceHere(boolean arg0) {
		log("[onDeviceHere]");
		controller.onDeviceHere(arg0);
	}
	@Override
	public void aaa076() {
		log("[onDevicePlugged]");
		// Plug and unplug both only raise connectionChanged. Neither one notifies the controller,
		// and the flag does not say which of the two happened.
		connectionChanged = true;
	}
	@Override
	public void aaa077() {
		log("[onDeviceUnplugged]");
		connectionChanged = true;
	}
	@Override
	public void aaa000(final com.bbpos.bbdevice001.f.t errorState, String errorMessage) {
		log("[onError]");
		// Most states map by name, with two exceptions: CMD_NOT_SUPPORT is reported as
		// CMD_NOT_AVAILABLE, and WAITING_FOR_DEVICE as DEVICE_BUSY. Unlisted states fall to the
		// default branch and are dropped without notifying the controller.
		switch (errorState) {
			case CMD_NOT_AVAILABLE: controller.onError(ReaderTypes.ErrorCode.CMD_NOT_AVAILABLE, errorMessage); break;
			case CMD_NOT_SUPPORT:controller.onError(ReaderTypes.ErrorCode.CMD_NOT_AVAILABLE, errorMessage); break;
			case COMM_ERROR: controller.onError(ReaderTypes.ErrorCode.COMM_ERROR, errorMessage); break;
			case COMM_LINK_UNINITIALIZED: controller.onError(ReaderTypes.ErrorCode.COMM_LINK_UNINITIALIZED, errorMessage); break;
			case CRC_ERROR:  controller.onError(ReaderTypes.ErrorCode.CRC_ERROR, errorMessage); break;
			case DEVICE_BUSY: controller.onError(ReaderTypes.ErrorCode.DEVICE_BUSY, errorMessage); break;
			case INPUT_INVALID: controller.onError(ReaderTypes.ErrorCode.INPUT_INVALID, errorMessage); break;
			case CASHBACK_NOT_SUPPORTED: controller.onError(ReaderTypes.ErrorCode.CASHBACK_NOT_SUPPORTED, errorMessage); break;
			case INVALID_FUNCTION_IN_CURRENT_MODE:controller.onError(ReaderTypes.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, errorMessage); break;
			case TIMEOUT: controller.onError(ReaderTypes.ErrorCode.TIMEOUT, errorMessage); break;
			case UNKNOWN: controller.onError(ReaderTypes.ErrorCode.UNKNOWN, errorMessage); break;
			case VOLUME_WARNING_NOT_ACCEPTED: controller.onError(ReaderTypes.ErrorCode.VOLUME_WARNING_NOT_ACCEPTED, errorMessage); break;
			case WAITING_FOR_DEVICE: controller.onError(ReaderTypes.ErrorCode.DEVICE_BUSY, errorMessage); break;
			// The audio start failure clears delegateToDevice and resets the mode. It keeps
			// deviceResponse and does not delete the device controller, unlike the three USB
			// states below.
			case FAIL_TO_START_AUDIO: AudioSessionController.delegateToDevice = false; controller.resetMode(); controller.onError(ReaderTypes.ErrorCode.FAIL_TO_START_AUDIO, errorMessage); break;
			// The three USB states run the same teardown as onUsbDisconnected, then report the
			// error in place of a disconnect notification.
			case USB_DEVICE_NOT_FOUND: AudioSessionController.delegateToDevice = false; AudioSessionController.deviceResponse = null; controller.resetMode(); controller.deleteBBDeviceController(); controller.onError(ReaderTypes.ErrorCode.USB_DEVICE_NOT_FOUND, errorMessage); break;
			case USB_DEVICE_PERMISSION_DENIED: AudioSessionController.delegateToDevice = false; AudioSessionController.deviceResponse = null; controller.resetMode(); controller.deleteBBDeviceController(); controller.onError(ReaderTypes.ErrorCode.USB_DEVICE_PERMISSION_DENIED, errorMessage); break;
			case USB_NOT_SUPPORTED: AudioSessionController.delegateToDevice = false; AudioSessionController.deviceResponse = null; controller.resetMode(); controller.deleteBBDeviceController(); controller.onError(ReaderTypes.ErrorCode.USB_NOT_SUPPORTED, errorMessage); break;
			case HARDWARE_NOT_SUPPORTED: controller.onError(ReaderTypes.ErrorCode.HARDWARE_NOT_SUPPORTED, errorMessage); break;
			case TAMPER: controller.onError(ReaderTypes.ErrorCode.TAMPER, errorMessage); break;
			case PCI_ERROR: controller.onError(ReaderTypes.ErrorCode.PCI_ERROR, errorMessage); break;
			default:break;
		}
	}

	@Override
	public void onPowerDown() {
		log("[onPowerDown]");
		controller.onPowerDown();
	}

	/**
	 * Empty, with no log call. The string argument is dropped.
	 */
	@Override
	public void aaa009(String arg0) {
	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.ad arg0, String arg1) {
		log("[onProductionTest]");

	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.ad arg0, com.bbpos.bbdevice001.f.ae arg1, String arg2) {
		log("[onProductionTestResult]");

	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.ad arg0, boolean arg1) {
		log("[onProductionTestCancel]");

	}

	@Override
	public void aaa003(boolean arg0) {
		log("[onReturnDisableInjectMasterKey]");

	}

	@Override
	public void onReturnInjectSessionKeyResult(boolean arg0, Hashtable<String, String> arg1) {
		log("[onReturnInjectSessionKeyResult]");

	}

	@Override
	public void aaa021() {
		log("[onRequestPanConfirm]");

	}

	@Override
	public void aaa001(boolean arg0) {
		log("[onReturnPanConfirmResult]");

	}
	
	@Override
	public void aaa002(boolean arg0) {
		log("[onReturnIntegrityCheckResult]");
		// The integrity check result is the only forwarded callback in this group. The surrounding
		// production-test, session-key and PAN-confirm handlers only log.
		controller.onReturnIntegrityCheckResult(arg0);
	}

	/**
	 * This class is not abstract, so it must implement every interface method. This and the empty
	 * overrides that follow accept their arguments and do nothing with them.
	 */
	@Override
	public void aaa006(boolean arg0) {
		
	}

	@Override
	public void aaa005(Hashtable<String, String> arg0) {
		
	}

	@Override
	public void aaa013(String arg0) {
		
	}

	@Override
	public void onReturnReadGprsSettingsResult(boolean arg0,
			Hashtable<String, Object> arg1) {
		
	}

	@Override
	public void onReturnReadWiFiSettingsResult(boolean arg0,
			Hashtable<String, Object> arg1) {
		
	}

	@Override
	public void onReturnUpdateGprsSettingsResult(boolean arg0,
			Hashtable<String, com.bbpos.bbdevice001.f.ai> arg1) {
		
	}

	@Override
	public void onReturnUpdateWiFiSettingsResult(boolean arg0,
			Hashtable<String, com.bbpos.bbdevice001.f.ai> arg1) {
		
	}

	@Override
	public void onReturnNfcDataExchangeResult(boolean isSuccess, Hashtable<String, String> data) {
		log("[onReturnNfcDataExchangeResult]");
		controller.onReturnNfcDataExchangeResult(isSuccess, data);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.y cardStatus,
			Hashtable<String, Object> cardData) {
		log("[onReturnNfcDetectCardResult]");
		// Card status is converted with toLibraryCardStatus. The card data table is passed through
		// unconverted.
		controller.notifyNfcDetectCardResult(DeviceDataConverter.toLibraryCardStatus(cardStatus), cardData);
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.ah sessionError, String message) {
		log("[onSessionError]");
		// The session error enum is converted through DeviceDataConverter. The message string is
		// forwarded unchanged.
		controller.onSessionError(DeviceDataConverter.toLibrarySessionError(sessionError), message);
	}

	@Override
	public void onSessionInitialized() {
		log("[onSessionInitialized]");
		controller.onSessionInitialized();
	}

	@Override
	public void aaa007(boolean success) {
		
	}

	@Override
	public void aaa005(int result) {
		
	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.i writeBase64DataResult) {
		
	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.j resultUpdateCapk) {
		
	}

	@Override
	public void onReturnReadAIDResult(Hashtable<String, Object> arg0) {
		// Read results are converted with toLibraryValueMap, the same converter used for
		// terminal-setting value maps. Update results use toLibraryTagStatusMap.
		controller.onReturnReadAIDResult(DeviceDataConverter.toLibraryValueMap(arg0));
	}

	@Override
	public void onReturnUpdateAIDResult(Hashtable<String, com.bbpos.bbdevice001.f.ai> arg0) {
		controller.onReturnUpdateAIDResult(DeviceDataConverter.toLibraryTagStatusMap(arg0));
	}

	@Override
	public void onPowerButtonPressed() {
		controller.onPowerButtonPressed();
	}

	@Override
	public void onDeviceReset() {
		controller.onDeviceReset();
	}

	@Override
	public void aaa026() {
		
	}

	@Override
	public void aaa000(com.bbpos.bbdevice001.f.a arg0, int arg1) {
		
	}
	
	@Override
	public void onReturnDisableAccountSelectionResult(boolean arg0) {
		
	}

	@Override
	public void onReturnEnableAccountSelectionResult(boolean arg0) {
		
	}

	@Override
	public void onEnterStandbyMode() {
		controller.onEnterStandbyMode();
	}
	@Override
	public void onReturnControlLEDResult(boolean arg0, String arg1) {
		
	}
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.al status, Hashtable<String, Object> value) {
		// Only the status is converted. The value table reaches the controller as received.
		controller.onReturnVasResult(DeviceDataConverter.toLibraryVasStatus(status), value);
	}
	
	@Override
	public void onRequestStartEmv() {
		// Forwarded with no argument and no log, like the other handlers near the end of the
		// class.
		controller.onRequestStartEmv();
	}

	@Override
	public void onDeviceDisplayingPrompt() {
		
	}

	@Override
	public void onRequestKeypadResponse() {
		
	}

	/**
	 * Keypad events are accepted and dropped, as are the prompt and keypad-response callbacks just
	 * above.
	 */
	@Override
	public void aaa000(com.bbpos.bbdevice001.f.m keypadEvent) {
		
	}
}
