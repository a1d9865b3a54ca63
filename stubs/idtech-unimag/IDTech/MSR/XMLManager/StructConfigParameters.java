/*
 * Stand-in for the ID TECH uniMag SDK (an audio-jack card reader; no registry serves it). Plugged
 * in when its listener registers; the run swipes a card with uniMagReader.swipe(trackData). Only the
 * members the library calls; written from its callers.
 */
package IDTech.MSR.XMLManager;

public class StructConfigParameters {
}
