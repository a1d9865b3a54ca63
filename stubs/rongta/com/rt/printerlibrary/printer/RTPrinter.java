/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.printer;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.utils.PrintListener;

import java.io.IOException;

/** A printer: connects, takes print data and reports its state to the observers. */
public class RTPrinter {
    private PrinterInterface printerInterface;
    private PrintListener printListener;
    private ConnectStateEnum connectState = ConnectStateEnum.NoConnect;

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public PrinterInterface getPrinterInterface() {
        return printerInterface;
    }

    /** Connects, then tells the observers (state 1) on another thread, as the SDK does. */
    public void connect(BluetoothEdrConfigBean configBean) throws Exception {
        if (configBean == null || configBean.bluetoothDevice == null) {
            throw new IOException("No printer to connect to");
        }
        // No Bluetooth link is opened here: the state turns Connected at once, and only a missing
        // device can fail, unlike the SDK, which connects to the printer.
        connectState = ConnectStateEnum.Connected;
        final PrinterInterface connected = printerInterface;
        new Thread(() -> PrinterObserverManager.getInstance().notifyState(connected, 1)).start();
    }

    public ConnectStateEnum getConnectState() {
        return connectState;
    }

    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    public void writeMsgAsync(byte[] bytes) {
        printerInterface.writeMsg(bytes);
        if (printListener != null) {
            printListener.onPrinterStatus(new PrinterStatusBean("Printed " + bytes.length + " bytes"));
        }
    }

    public boolean getIsPrinting() {
        return false;
    }

    public void disConnect() {
        connectState = ConnectStateEnum.NoConnect;
        PrinterObserverManager.getInstance().notifyState(printerInterface, 0);
    }
}
