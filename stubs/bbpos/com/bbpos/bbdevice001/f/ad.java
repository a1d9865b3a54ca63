package com.bbpos.bbdevice001.f;

// Stand-in for a BBPOS device SDK type (obfuscated name): the constants com.bbpos.codec names.
public enum ad {}
