package com.alnolix.rba_sdk;

//! \brief Connection interface 
public class Comm_Settings_Constants {
	
	//! \brief 0 – TCP/IP Interface
	public static final int TCPIP_INTERFACE = 0;
	//! \brief  1 – Serial interface
	public static final int SERIAL_INTERFACE = 1;
	//! \brief   2 – USB HID interface
	public static final int USB_HID_INTERFACE = 2;
	//! \brief   3 – Bluetooth interface
	public static final int BLUETOOTH_INTERFACE = 3;
	//! \brief   5 – SSL/TCP interface
	public static final int SSL_TCPIP_INTERFACE = 5;
	//! \brief   7 – Mock interface
	public static final int MOCK_INTERFACE = 7;
	

	//! \brief Auto/Detect device.
	//! \brief 0 – Off

	public static final int AutoDetect_OFF = 0;
	//! \brief 1 – On
	public static final int AutoDetect_ON = 1;
	
	//Serial Flow Control
	
	//! \brief 0 – None
	public static final int FlowCtrl_None = 0;
	//! \brief 1 – Xon-Xoff
	public static final int FlowCtrl_Xon_Xoff = 1;
	//! \brief 2 – HW
	public static final int FlowCtrl_HW = 2;
	
	//Serial data stop bits
	
	//! \brief 1
	public static final int StopBits1 = 1; 
	//! \brief 2
	public static final int StopBits2 = 2;
	
	//Serial parity
	
	//! \brief 0 - None
	public static final int ParityNone = 0; 
	//! \brief 1
	public static final int ParityOdd = 1;
	//! \brief 2
	public static final int ParityEven = 2;
	
	//Serial local data bits
	
	//! \brief 7 
	public static final int DataBits7 = 7; 
	//! \brief 8
	public static final int DataBits8 = 8;
	
	//Serial baud rate
	
	//! \brief 115200  
	public static final int BaudRate_115200 = 115200;
	
	//! \brief 19200
	public static final int BaudRate_19200 = 19200 ;
	//! \brief 57600
	public static final int BaudRate_57600 = 57600;
	//! \brief  38400
	public static final int BaudRate_38400 = 38400;


}
