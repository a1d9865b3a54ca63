/*
 * Stand-in for the older, integer-keyed Ingenico RBA SDK (package rba_sdk) that the repo's
 * IngenicoRba is written for: one idle terminal that keeps the parameters set on it and answers
 * each message as accepted. Only the members the code calls.
 */
package rba_sdk;

public interface LogTraceInterface {
    void Log(String line);
}
