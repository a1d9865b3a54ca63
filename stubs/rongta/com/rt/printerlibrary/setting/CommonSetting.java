/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.setting;

/** Settings of the whole print job; -1 or 0 leaves the printer's own. */
public class CommonSetting {
    private int align = -1;
    private int escLineSpacing = -1;
    private int escCharSpacing = -1;
    private int pageWidth;

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getEscLineSpacing() {
        return escLineSpacing;
    }

    public void setEscLineSpacing(int escLineSpacing) {
        this.escLineSpacing = escLineSpacing;
    }

    public int getEscCharSpacing() {
        return escCharSpacing;
    }

    public int getPageWidth() {
        return pageWidth;
    }
}
