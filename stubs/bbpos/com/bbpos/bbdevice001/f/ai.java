package com.bbpos.bbdevice001.f;

// Stand-in for a BBPOS device SDK type (obfuscated name): the constants com.bbpos.codec names.
public enum ai {BOOTLOADER_NOT_SUPPORTED, INVALID_LENGTH, INVALID_TLV_FORMAT, INVALID_VALUE, SUCCESS, TAG_NOT_ALLOWED_TO_ACCESS, TAG_NOT_FOUND, TAG_NOT_WRITTEN_CORRECTLY, USER_DEFINED_DATA_NOT_ENALBLED}
