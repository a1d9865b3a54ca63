/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.bean.Position;
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;

/** How text is printed; -1 or null leaves the printer's own setting. */
public class TextSetting {
    private int align = -1;
    private ESCFontTypeEnum escFontType;
    private Position txtPrintPosition;
    private SettingEnum bold = SettingEnum.Disable;
    private SettingEnum doubleHeight = SettingEnum.Disable;
    private SettingEnum doubleWidth = SettingEnum.Disable;
    private SettingEnum underline = SettingEnum.Disable;
    private SettingEnum isEscSmallCharactor = SettingEnum.Disable;
    private SettingEnum isAntiWhite = SettingEnum.Disable;

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public ESCFontTypeEnum getEscFontType() {
        return escFontType;
    }

    public void setEscFontType(ESCFontTypeEnum escFontType) {
        this.escFontType = escFontType;
    }

    public Position getTxtPrintPosition() {
        return txtPrintPosition;
    }

    public void setTxtPrintPosition(Position txtPrintPosition) {
        this.txtPrintPosition = txtPrintPosition;
    }

    public SettingEnum getBold() {
        return bold;
    }

    public SettingEnum getDoubleHeight() {
        return doubleHeight;
    }

    public SettingEnum getDoubleWidth() {
        return doubleWidth;
    }

    public SettingEnum getUnderline() {
        return underline;
    }

    public SettingEnum getIsEscSmallCharactor() {
        return isEscSmallCharactor;
    }

    public SettingEnum getIsAntiWhite() {
        return isAntiWhite;
    }
}
