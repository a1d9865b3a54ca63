/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.enumerate;

public enum ESCFontTypeEnum {
    FONT_A_12x24, FONT_B_9x24, FONT_C_9x17, FONT_D_8x16
}
