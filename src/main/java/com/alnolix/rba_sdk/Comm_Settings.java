/*
 * Mutable holder of serial, network, Bluetooth and USB connection settings in public fields; only
 * Socket_Descriptor is explicitly initialised, to zero.
 */
package com.alnolix.rba_sdk;

public class Comm_Settings {
	
	public int Interface_id;
	public int AutoDetect;
	public String Com_Port;
	public int BaudRate;
	public int DataBits;
	public int Parity;
	public int StopBits;
	public int FlowControl;
	public String IP_Address;
	public String Port_Num;
	public String BT_Name;
	public int USBVendorID;
	public int USBDeviceID;
	public int Socket_Descriptor=0;

}
