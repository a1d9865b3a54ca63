package com.bbpos.bbdevice001.f;

// Stand-in for a BBPOS device SDK type (obfuscated name): the constants com.bbpos.codec names.
public enum al {INCORRECT_COMMAND_DATA, NON_VAS_CARD_DETECTED, SUCCESS, UNSUPPORTED_APP_VERSION, USER_INTERVENTION_REQUIRED, VAS_DATA_NOT_ACTIVATED, VAS_DATA_NOT_FOUND}
