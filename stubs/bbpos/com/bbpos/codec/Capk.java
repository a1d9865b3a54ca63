package com.bbpos.codec;

// Stand-in for the reader codec's CAPK (certification authority public key) record.
public class Capk {
    public String checksum, exponent, index, location, modulus, rid, size;
}
