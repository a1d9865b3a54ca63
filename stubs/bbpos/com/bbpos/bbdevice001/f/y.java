package com.bbpos.bbdevice001.f;

// Stand-in for a BBPOS device SDK type (obfuscated name): the constants com.bbpos.codec names.
public enum y {CARD_DETECTED, CARD_NOT_SUPPORTED, CARD_REMOVED, MULTIPLE_CARD_DETECTED, TIMEOUT, WAITING_CARD_REMOVAL, WAITING_FOR_CARD}
