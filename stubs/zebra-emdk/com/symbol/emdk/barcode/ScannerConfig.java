/*
 * Stand-in for the Zebra EMDK (a device SDK no registry serves): the TC70's built-in scanner.
 * The run pulls the trigger with Scanner.pullTrigger(barcode); a reading scanner hands the barcode
 * to its data listener. Only the members the library calls; written from its callers.
 */
package com.symbol.emdk.barcode;

/**
 * Only four decoders are modelled here, while the EMDK's DecoderParams has many more.
 */
public class ScannerConfig {
    public static class Decoder {
        public boolean enabled;
    }

    public static class DecoderParams {
        public final Decoder ean8 = new Decoder();
        public final Decoder ean13 = new Decoder();
        public final Decoder code39 = new Decoder();
        public final Decoder code128 = new Decoder();
    }

    public final DecoderParams decoderParams = new DecoderParams();
}
