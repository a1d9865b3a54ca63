/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dravatix.TransForm.Mobile.SDK.Device;

class IdtechUniPay {
}
