package com.bbpos.bbdevice001.f;

// Stand-in for a BBPOS device SDK type (obfuscated name): the constants com.bbpos.codec names.
public enum g {BAD_SWIPE, INSERTED_CARD, MAG_HEAD_FAIL, MANUAL_PAN_ENTRY, MCR, NOT_ICC, NO_CARD, TAP_CARD_DETECTED}
