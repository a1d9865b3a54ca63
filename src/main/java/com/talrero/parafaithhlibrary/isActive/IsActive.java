/*
 * Converts an active flag, given either as text or as a boolean, into a boolean, accepting several
 * text conventions for true.
 */
package com.talrero.parafaithhlibrary.isActive;

public class IsActive {

    private static final String isActiveConventionOne = "Y";
    private static final String isActiveConventionTwo = "true";
    private static final String isActiveConventionThree = "";
    private static final String isActiveConventionFour = "null";
    private static final String isActiveConventionFive = "Yes";

    /**
     * Matching ignores letter case: Y, yes, true, the text null and the empty string all give
     * true. Anything else, including a null reference, gives false; for example, "N" and "1" are
     * false.
     */
    public static boolean checkItemIsActiveOrInactive(String isActive){

        return isActiveConventionOne.equalsIgnoreCase(isActive)
                || isActiveConventionTwo.equalsIgnoreCase(isActive)
                || isActiveConventionThree.equalsIgnoreCase(isActive)
                || isActiveConventionFour.equalsIgnoreCase(isActive)
                || isActiveConventionFive.equalsIgnoreCase(isActive);
    }

    public static boolean checkItemIsActiveOrInactive(boolean isActive){

        return isActive;
    }
}
