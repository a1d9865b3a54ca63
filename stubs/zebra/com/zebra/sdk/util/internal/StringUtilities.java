/*
 * Stand-in for the Zebra SDK (no registry serves it): the string helper that
 * attraction/ScheduleDetails calls. Written from its caller.
 */
package com.zebra.sdk.util.internal;

public class StringUtilities {
    /** The parts joined with the separator between each two. */
    public static String join(String[] parts, String separator) {
        return String.join(separator, parts);
    }
}
