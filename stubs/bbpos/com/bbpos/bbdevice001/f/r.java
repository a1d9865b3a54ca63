package com.bbpos.bbdevice001.f;

// Stand-in for a BBPOS device SDK type (obfuscated name): the constants com.bbpos.codec names.
public enum r {AES_CBC, AES_ECB, MAC_ANSI_X9_19, MAC_ANSI_X9_9, MAC_METHOD_1, MAC_METHOD_2, TDES_CBC, TDES_ECB}
