package com.bbpos.bbdevice001;

// Stand-in for the BBPOS device SDK's CAPK record (obfuscated name): the fields com.bbpos.codec copies.
public class j {
    public String checksum, exponent, index, location, modulus, rid, size;
}
