package com.bbpos.bbdevice001.f;

// Stand-in for a BBPOS device SDK type (obfuscated name): the constants com.bbpos.codec names.
public enum f_2 {INSERT, INSERT_OR_TAP, MANUAL_PAN_ENTRY, QR_CODE, SWIPE, SWIPE_OR_INSERT, SWIPE_OR_INSERT_OR_TAP, SWIPE_OR_TAP, TAP}
