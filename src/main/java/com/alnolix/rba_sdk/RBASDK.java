/*
 * Wraps one instance handle from RBA_API. The constructor obtains an integer id from
 * RBA_API.Initialize, and every later method forwards that id with its arguments to the matching
 * static RBA_API call, returning that call's result unchanged. The only state kept on the Java
 * side is the id and a local copy of the instance name. The constructor therefore has to run
 * before any other call, and finalization hands the same id to RBA_API.Shutdown.
 */
package com.alnolix.rba_sdk;

import java.io.ByteArrayOutputStream;

public class RBASDK{

	/* variables */
    private String m_name;
	/**
	 * Stays -1 only until the constructor replaces it with the value returned by Initialize; every
	 * forwarding method passes this field as its first argument.
	 */
	private int m_instId = -1;

    /*
     * creates the instance and registers it with the native library
     */
	public RBASDK(String instName){
        m_name = instName;
		// The name field is set first, so the name passed to Initialize is the one GetInstanceName
		// later returns.
		m_instId	= 	RBA_API.Initialize(m_name);
	}
	
	/**
	 * Shutdown is tied to garbage collection, so the instance is released only when the collector
	 * finalizes this object, not at any fixed point in the program.
	 */
	@Override
	protected void finalize() throws Throwable {
		// Shutdown runs before super.finalize, so the id is released while this object's fields
		// are still intact.
		Shutdown();
		super.finalize();
	}

	private void Shutdown(){
		RBA_API.Shutdown(m_instId);
	}
    
	/**
	 * Reads the local copy only and makes no RBA_API call.
	 */
	public String 		GetInstanceName(){							return m_name;												}
	/**
	 * Updates the local copy before forwarding, so GetInstanceName returns the new name whatever
	 * RBA_API.SetInstanceName does.
	 */
	public void 		SetInstanceName(String instName){				m_name = instName;	RBA_API.SetInstanceName(m_instId, m_name);   			}
    public int      	GetInstanceId(){                                return m_instId;                                             }
	/**
	 * The three handler setters register callbacks per instance id, so two RBASDK objects keep
	 * separate handlers.
	 */
	public void 		SetEventHandler(EventHandlerInterface handler){	RBA_API.SetMessageCallBack			(m_instId,handler);					}
	public void 		SetConnectHandler(ConnectedHandlerInterface handler){RBA_API.SetNotifyRbaConnected	(m_instId,handler);					}
	public void 		SetDisconnectHandler(DisconnectedHandlerInterface handler){RBA_API.SetNotifyRbaDisconnected(m_instId,handler);		}

	/**
	 * The declared UnsatisfiedLinkError is what the JVM raises when a native method has no linked
	 * implementation.
	 */
	public ERROR_ID 	SetCommTimeouts(Comm_Timeout paramId) throws UnsatisfiedLinkError									{	return RBA_API.SetCommTimeouts			(m_instId, paramId);		}
	public Comm_Timeout	GetCommTimeouts() throws UnsatisfiedLinkError 												{	return RBA_API.GetCommTimeouts			(m_instId);				}
	public ERROR_ID 	Connect(Comm_Settings paramId) throws UnsatisfiedLinkError 										{	return RBA_API.Connect	 				(m_instId, paramId);		}
	public ERROR_ID 	Reconnect() throws UnsatisfiedLinkError 															{	return RBA_API.Reconnect				(m_instId);					}
	public ERROR_ID 	Disconnect() throws UnsatisfiedLinkError 															{	return RBA_API.Disconnect				(m_instId);					}
	/**
	 * Returns the nested RBA_API.ConnectionStatus type rather than ERROR_ID.
	 */
	public RBA_API.ConnectionStatus GetConnectionStatus() throws UnsatisfiedLinkError 															{	return RBA_API.GetConnectionStatus				(m_instId);					}
	
	/* --------------------------------------------------------------------------- */	
	public ERROR_ID	SetParam(PARAMETER_ID paramId, String param)	throws UnsatisfiedLinkError	{	return RBA_API.SetParam		(m_instId,paramId,param);		}
	public ERROR_ID	AddParam(PARAMETER_ID paramId, String param)	throws UnsatisfiedLinkError	{	return RBA_API.AddParam		(m_instId,paramId,param);		}
	/**
	 * Unlike GetParam, this returns a StringBuilder instead of a String.
	 */
	public StringBuilder GetMutableParam(PARAMETER_ID paramId)	throws UnsatisfiedLinkError	{	return RBA_API.GetMutableParam	(m_instId,paramId);				}
	public String	GetParam(PARAMETER_ID paramId)					throws UnsatisfiedLinkError	{	return RBA_API.GetParam		(m_instId,paramId);				}

	/**
	 * LockParam and UnlockParam take no parameter id, so they act on the instance as a whole.
	 */
	public ERROR_ID LockParam() throws UnsatisfiedLinkError							{	return RBA_API.LockParam	(m_instId);						}
	public ERROR_ID UnlockParam() throws UnsatisfiedLinkError							{	return RBA_API.UnlockParam	(m_instId);						}
	public ERROR_ID ResetParam(PARAMETER_ID paramId) throws UnsatisfiedLinkError			{	return RBA_API.ResetParam	(m_instId, paramId);	}
	/* --------------------------------------------------------------------------- */
	public ERROR_ID	AddTagParam(MESSAGE_ID msgId, int tag, byte data[]) throws UnsatisfiedLinkError	{	return RBA_API.AddTagParam(m_instId,msgId,tag,data);	}
	/**
	 * Returns a plain int rather than ERROR_ID and writes the tag data into the caller's stream,
	 * so the caller must create the stream.
	 */
	public int   	GetTagParam(MESSAGE_ID msgId, ByteArrayOutputStream data) throws UnsatisfiedLinkError						{	return RBA_API.GetTagParam	(m_instId,msgId,data);			}
    public ERROR_ID ResetTagParam(MESSAGE_ID msgId, int tag) throws UnsatisfiedLinkError       { return RBA_API.ResetTagParam    (m_instId, msgId, tag);    }

	/* --------------------------------------------------------------------------- */		
	public ERROR_ID	ProcessMessage(MESSAGE_ID msgId) throws UnsatisfiedLinkError	{   return RBA_API.ProcessMessage		(m_instId,msgId);               }

	/* --------------------------------------------------------------------------- */
	public ERROR_ID	SendCustomMessage(String command, boolean processCompletion) throws UnsatisfiedLinkError	{   return RBA_API.SendCustomMessage		(m_instId,command, processCompletion);               }
	
	public ERROR_ID	SetAttribute(ATTRIBUTE_ID attrId, String attrValue) throws UnsatisfiedLinkError	{	return RBA_API.SetAttribute	(m_instId,attrId,attrValue);	}
	/**
	 * The sync and async mode setters take only the instance id and switch how ProcessMessage runs
	 * for this instance.
	 */
	public ERROR_ID	SetProcessMessageSyncMode() throws UnsatisfiedLinkError											{	return RBA_API.SetProcessMessageSyncMode	(m_instId);	}
	public ERROR_ID	SetProcessMessageAsyncMode() throws UnsatisfiedLinkError											{	return RBA_API.SetProcessMessageAsyncMode	(m_instId);	}
	
}
