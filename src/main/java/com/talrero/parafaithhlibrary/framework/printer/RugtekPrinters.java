/*
 * Prints text or a bitmap on a Bluetooth printer through the rt printer library, one job per
 * connection. connectAndPrint stores the job in fields, starts the connection and then blocks,
 * polling every 500 ms until printerStatus becomes "disconnected" or isConnectionInterrupted is
 * set. The library reports the connection in printerObserverCallback, which runs on the activity's
 * UI thread and starts printString or printImage on a new thread. That thread writes the commands,
 * waits for the printer and disconnects, which releases the caller. Because the callback is posted
 * to the UI thread while the caller blocks, connectAndPrint has to be called from another thread.
 */
package com.talrero.parafaithhlibrary.framework.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.util.Log;

import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.bean.Position;
import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.cmd.Cmd;
import com.rt.printerlibrary.cmd.EscCmd;
import com.rt.printerlibrary.cmd.EscFactory;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.enumerate.BmpPrintMode;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.factory.cmd.CmdFactory;
import com.rt.printerlibrary.factory.connect.BluetoothFactory;
import com.rt.printerlibrary.factory.connect.PIFactory;
import com.rt.printerlibrary.factory.printer.PrinterFactory;
import com.rt.printerlibrary.factory.printer.UniversalPrinterFactory;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.printer.RTPrinter;
import com.rt.printerlibrary.setting.BitmapSetting;
import com.rt.printerlibrary.setting.CommonSetting;
import com.rt.printerlibrary.setting.TextSetting;
import com.rt.printerlibrary.utils.PrintListener;
import com.rt.printerlibrary.utils.PrinterStatusPareseUtils;
import com.zebra.sdk.comm.ConnectionException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Implements PrinterObserver so the library's connection state changes reach
 * printerObserverCallback.
 */
public class RugtekPrinters extends Printer implements PrinterObserver {
    private Activity activity;
    private PreferencesHandler prefHandler;
    /**
     * Seconds to wait after printing finishes before disconnecting; it stays 0 if the preference
     * can't be read.
     */
    private int rugtekPrintWaitTime;
    private String text;
    private Bitmap bitmap;
    private PrinterFactory printerFactory;
    private RTPrinter rtPrinter = null;
    private String bluetoothPrinterMacAddress;
    private BluetoothEdrConfigBean bluetoothEdrConfigBean;
    private TextSetting textSetting;
    /**
     * The worker thread sets this to "disconnected" when a job ends; the caller's polling loop
     * waits for that value and then clears it.
     */
    private String printerStatus = "";
    private int noOfPrint = 0;
    /**
     * Chooses printImage over printString when the connection comes up.
     */
    private boolean isImagePrint = false;
    /**
     * Set on any failure in the connect, callback, print or disconnect steps, on whichever thread
     * they run; the polling loop turns it into a ConnectionException.
     */
    private boolean isConnectionInterrupted = false;

    /**
     * Creates the library printer once and registers this object as observer. The wait time
     * preference must hold a whole number: a non-numeric value makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public RugtekPrinters(Activity activity, String bluetoothPrinterMacAddress) {
        this.activity = activity;
        this.bluetoothPrinterMacAddress = bluetoothPrinterMacAddress;
        prefHandler = new PreferencesHandler(activity);
        printerFactory = new UniversalPrinterFactory();
        rtPrinter = printerFactory.create();
        /*
          Observer for printer device
         */
        PrinterObserverManager.getInstance().add(this);
        try {
            rugtekPrintWaitTime = Integer.parseInt(prefHandler.getSharedPreferenceValue(PreferencesHandler.RUGTEK_PRINT_WAIT_TIME));
        } catch (PreferencesHandler.SavePreferencesException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void connectAndPrint(String stringToPrint) throws PrintException, ConnectionException, PreferencesHandler.SavePreferencesException, InterruptedException {
        try {
            // An empty string is refused before connecting; a null string fails here with
            // NullPointerException, which still goes through the cleanup below.
            if(stringToPrint.isEmpty())
                throw new PrintException("String is empty");
            text = stringToPrint;
            isImagePrint = false;
            // Each string job gets a fresh setting with ESC font A at 12x24.
            textSetting = new TextSetting();
            textSetting.setEscFontType(ESCFontTypeEnum.FONT_A_12x24);

            /*
            The connection is interrupted based on the status of the printer device.
             */
            connectBluetoothPrinter();
            // Waits for one of two outcomes set by other threads: the worker's disconnect, or the
            // interruption flag.
            while (true) {
                if(printerStatus == "disconnected")
                    break;
                if(isConnectionInterrupted) {
                    throw new ConnectionException("Connection interrupted");
                }
                Thread.sleep(500);
            }
            // Cleared so the next job waits for its own disconnect.
            printerStatus = "";
        }catch (Exception  e) {
            // On any failure the observer is unregistered and the job data dropped, so a later job
            // starts again from connectBluetoothPrinter; the original exception is rethrown.
            PrinterObserverManager.getInstance().remove(this);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            text = "";
            throw  e;
        }
    }

    @Override
    public void connectAndPrint(Bitmap bitmapToPrint) throws ConnectionException, PreferencesHandler.SavePreferencesException, InterruptedException, PrintException {
        try {
            // A null bitmap is refused. This class recycles the bitmap after printing, so the
            // caller must not reuse it.
            if(bitmapToPrint==null)
                throw new PrintException("Bitmap is empty");
            bitmap = bitmapToPrint;
            isImagePrint = true;
            /*
            The connection is interrupted based on the status of the printer device.
             */
            connectBluetoothPrinter();

            while (true) {
                if(printerStatus == "disconnected")
                    break;
                if(isConnectionInterrupted) {
                    throw new ConnectionException("Connection interrupted");
                }
                Thread.sleep(500);
            }
            printerStatus = "";
        }catch (Exception  e) {
            PrinterObserverManager.getInstance().remove(this);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            text = "";
            throw  e;
        }
    }

    /**
     * The device connects to the printer via Bluetooth.
     * @throws ConnectionException The exception occurs when the connection with the printer is interrupted.
     */
    private void connectBluetoothPrinter() throws ConnectionException {
        // Clears the flags left by the previous job before a new connection attempt.
        isConnectionInterrupted = false;
        noOfPrint = 0;
        // Re-registers the observer, which disconnectBluetoothPrinter and the failure paths remove
        // at the end of each job.
        PrinterObserverManager.getInstance().remove(this);
        PrinterObserverManager.getInstance().add(this);
        try {
            PIFactory piFactory = new BluetoothFactory();
            PrinterInterface printerInterface = piFactory.create();
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and a
            // device without Bluetooth gives a null default adapter; both end in the generic catch
            // below as a ConnectionException.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothPrinterMacAddress);
            bluetoothEdrConfigBean = new BluetoothEdrConfigBean(device);
            printerInterface.setConfigObject(bluetoothEdrConfigBean);
            rtPrinter.setPrinterInterface(printerInterface);
            // Success is reported later through printerObserverCallback, which starts the print.
            rtPrinter.connect(bluetoothEdrConfigBean); // Connect printer
        } catch (IOException e) {
            throw new ConnectionException("Connection interrupted during connect", e);
        } catch (Exception  e) {
            throw new ConnectionException("Connection interrupted during connect", e);
        }
    }

    /**
     *  Used for initialization callback. Whenever the RTPrinter is connected,
     *  and the printer is disconnected.
     * @param printerInterface
     * @param state
     */
    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int state) {

        // Each callback posts a new Runnable, so bConnected starts false on every call; in the
        // state 0 branch the check below therefore depends only on the library reporting
        // NoConnect.
        activity.runOnUiThread(new Runnable() {
            private boolean bConnected = false;
            @Override
            public void run() {
                try {
                    switch (state) {
                        case 1: // connected
                            bConnected = true;
                            // Uses the interface passed with the callback for the writes that
                            // follow.
                            rtPrinter.setPrinterInterface(printerInterface);
                            setPrinterStatusListener();
                            // Prints only on the first connection of each job. noOfPrint goes
                            // up after each write and is reset when a job starts connecting.
                            if (noOfPrint == 0)
                                if (isImagePrint)
                                    printImage();
                                else
                                    printString();
                            break;
                        case 0: // connection interrupted
                            if (rtPrinter != null) {
                                ConnectStateEnum connectStateEnum = rtPrinter.getConnectState();
                                Log.i("BT OBSERVER#", connectStateEnum.toString());
                                if(!bConnected && connectStateEnum == ConnectStateEnum.NoConnect){
                                    isConnectionInterrupted = true;
                                }
                            }
                            bConnected = false;
                            break;
                        default:
                            break;
                    }
                }
                catch (Exception  e) {
                    // Any exception in this handler reaches the waiting caller through the flag.
                    isConnectionInterrupted = true;
                }
            }
        });
    }

    /**
     * Installs a listener that only logs the status string the library parses from each status
     * report.
     */
    private void setPrinterStatusListener() {
        if (rtPrinter != null){
            rtPrinter.setPrintListener(new PrintListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void onPrinterStatus(PrinterStatusBean StatusBean) {
                    String msg = PrinterStatusPareseUtils.getPrinterStatusStr(StatusBean);
                    Log.i("", ""+msg);
                }
            });
        }
    }

    /**
     * Builds and sends the image job on a new thread, because the disconnect that follows sleeps
     * while polling and must not hold the UI thread that started it.
     */
    private void printImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CmdFactory cmdFac = new EscFactory();
                    Cmd cmd = cmdFac.create();
                    cmd.append(cmd.getHeaderCmd());//init printer
                    CommonSetting commonSetting = new CommonSetting();
                    commonSetting.setAlign(1); // center
                    cmd.append(cmd.getCommonSettingCmd(commonSetting));//set setting

                    BitmapSetting bitmapSetting = new BitmapSetting();
                    bitmapSetting.setBmpPrintMode(BmpPrintMode.MODE_SINGLE_COLOR);
                    // limit the image to the maximum printable width of 576 dots
                    bitmapSetting.setBimtapLimitWidth(Math.min(576, bitmap.getWidth()));
                    // With the limit above, an 800-pixel-wide bitmap is sent at 576 dots and a
                    // 400-pixel one at 400.
                    cmd.append(cmd.getBitmapCmd(bitmapSetting, bitmap));
                    cmd.append(cmd.getLFCmd());

                    if (rtPrinter != null){
                        // disconnectBluetoothPrinter waits until getIsPrinting is false before
                        // closing the link.
                        rtPrinter.writeMsgAsync(cmd.getAppendCmds());
                        noOfPrint++;
                        disconnectBluetoothPrinter();
                    }
                } catch (SdkException e) {
                    // Errors while building or sending the commands flag the job as interrupted,
                    // which fails the waiting caller.
                    isConnectionInterrupted = true;
                } catch (Exception  e) {
                     isConnectionInterrupted = true;
                }
            }
        }).start();
    }

    /**
     * Ends a job. It polls getIsPrinting every 500 ms, then sleeps rugtekPrintWaitTime seconds (a
     * value of 3 gives 3000 ms). It then unregisters the observer, disconnects and sets
     * printerStatus, which lets the blocked caller return.
     */
    private void disconnectBluetoothPrinter() {
        if(rtPrinter != null) {
            PrinterInterface printerInterface = rtPrinter.getPrinterInterface();
            try {
                if(printerInterface!=null) {
                    while (true)
                        if (!rtPrinter.getIsPrinting())
                            break;
                        else
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException interruptedException) {
                                // An interrupt while polling is wrapped and lands in the outer
                                // catch, which flags the job as interrupted.
                                throw new RuntimeException(interruptedException);
                            }
                    Thread.sleep(rugtekPrintWaitTime * 1000);
                    // Removing the observer before disConnect keeps the resulting state change
                    // from reaching printerObserverCallback, where it could set the interruption
                    // flag.
                    PrinterObserverManager.getInstance().remove(this);
                    rtPrinter.disConnect();
                    printerStatus = "disconnected";
                    // The bitmap is recycled here once the printer is done with it.
                    if(bitmap!=null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    if(!text.isEmpty())
                        text = "";
                }
            } catch (Exception  e) {
                isConnectionInterrupted = true;
            }
        }
    }

    /**
     * Builds and sends the text job on a new thread, for the same reason as printImage.
     */
    private void printString() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    EscFactory escFac = new EscFactory();
                    EscCmd escCmd = escFac.create();
                    escCmd.append(escCmd.getHeaderCmd());//init printer
                    escCmd.setChartsetName("UTF-8");    //set encoding
                    CommonSetting commonSetting = new CommonSetting();
                    Position pos = new Position(0, 0);
                    textSetting.setTxtPrintPosition(pos);

                    commonSetting.setEscLineSpacing(getInputLineSpacing());    //set line spacing
                    escCmd.append(escCmd.getCommonSettingCmd(commonSetting));   //set setting to printer
                    escCmd.append(escCmd.getTextCmd(textSetting, text));    //append text message to print string
                    //line feed and carriage return
                    escCmd.append(escCmd.getLFCRCmd());

                    escCmd.append(escCmd.getCmdCutNew());   // Cut paper
                    if (rtPrinter != null){
                        rtPrinter.writeMsgAsync(escCmd.getAppendCmds());     //send the prepared print data to printer
                        noOfPrint++;
                        disconnectBluetoothPrinter();
                    }
                } catch (UnsupportedEncodingException e) {
                    // Encoding or send errors flag the job as interrupted.
                    isConnectionInterrupted = true;
                } catch (Exception  e) {
                    isConnectionInterrupted = true;
                }
            }
        }).start();
    }

    /**
     * Returns the ESC line spacing. The fixed value 34 is parsed and clamped to 255, the largest
     * value a one-byte parameter holds, so the result is 34.
     */
    private int getInputLineSpacing() {
        String strLineSpacing = "34";
        int width  = Integer.parseInt(strLineSpacing);
        if (width > 255) {
            width = 255;
        }
        return width;
    }

    /**
     * Data read back from the printer is ignored.
     */
    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {

    }


}
