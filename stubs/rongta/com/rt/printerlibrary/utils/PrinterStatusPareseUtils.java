/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.utils;

import com.rt.printerlibrary.bean.PrinterStatusBean;

public class PrinterStatusPareseUtils {
    public static String getPrinterStatusStr(PrinterStatusBean statusBean) {
        return statusBean == null ? "" : statusBean.status;
    }
}
