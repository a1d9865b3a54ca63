/*
 * Drives an audio-jack reader through a singleton. A command frame is turned into a two-tone FSK
 * waveform and played on an AudioTrack, and the reply is recorded with an AudioRecord at 44100 Hz
 * and decoded in software. Each public start method claims the running flag and starts a
 * CommandThread. That thread builds the frame (notPrepareCommand), opens recording, plays the
 * frame (buildWaveData), then records and decodes (receiveData). It then releases the audio,
 * checks the CRC, unmasks the reply (checkComData) and posts the result to the handler. Frame,
 * reply, samples and threshold live in shared fields, so one command runs at a time; clearing
 * running ends the record, decode and retry loops.
 */
package com.CalraRo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.BassBoost;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CalraRo {

    public static final int TYPE_FSK42 = 0x01;
    public static final int TYPE_FSK63 = 0x00;
	
	public static final int MESSAGE_SET_DEVICE_CODE = 1;
	public static final int MESSAGE_SEND_SCAN_CODE = 2;  //发送扫码数据
	public static final int MESSAGE_READ_125K = 10;
	public static final int MESSAGE_GET_BATTERY_VALUE=14;  //获取电池电量
	
	public static final byte CRC_PLOYNOM = (byte)0x1D;
	
	/**
	 * Period length in samples that separates a short period (bit 1, preamble) from a long one
	 * (bit 0). receiveData sets it to 25 and then 26, and both decoders read it.
	 */
	private static int pulseThreshold = 0x19;

	/**
	 * Created eagerly and returned by getInstance, so every caller shares one set of buffers,
	 * audio objects and flags.
	 */
	private static CalraRo _instance = new CalraRo();
	/**
	 * Last waveform built by buildWaveData, as interleaved stereo shorts; notPrepareCommand clears
	 * it.
	 */
	private static short[] waveBuffer;
    /**
     * Smoothed recording filled by receiveData and scanned by both decoders up to sampleCount.
     */
    private short []samples;
	private int sampleCount;

	private Equalizer equalizer;
	private BassBoost bassBoost;
	private Virtualizer virtualizer;
	private EnvironmentalReverb environmentalReverb;
	private PresetReverb presetReverb;

	private Handler handler;
	private byte[] idBuffer= new byte[5];
	private byte[] padBuffer= new byte[2];//未使用
	/**
	 * Copy of sendBuffer bytes 0-12, the random part of the last frame; checkComData XORs the same
	 * reply bytes with it.
	 */
	private byte[] cmdBuffer= new byte[13];
	private Random random= new Random();
	
	public static final byte STATUS_FAIL = -1;
	
	private AudioTrack audioTrack=null;
	private AudioRecord audioRecord = null;
	
	/**
	 * Outgoing frame: bytes 0-12 random, 13 CRC over 0-12, 14 command code, 15 the 0x03 end
	 * marker.
	 */
	private byte[] sendBuffer= new byte[16];
	/**
	 * Decoded reply; after checkComData bytes 0-4 hold the id, 11 the version, 12 the battery
	 * value, 13 the status and 14 the CRC over 0-13.
	 */
	private byte[] recvBuffer= new byte[16];
	
	/**
	 * While set, start methods return 0; clearing it stops reading, decoding and the retry loop,
	 * and releaseAudio clears it at the end of each command.
	 */
	private boolean running=false;
	
	private int command=0;
	
	public static CalraRo getInstance(){
		return _instance;
	}
	
	/**
	 * Must be set before any command starts, since every command thread posts its result through
	 * it.
	 */
	public void setHandler(Handler hdr){
		this.handler=hdr;
	}
	
    public void setWaveType(int waveType)
    {
    }
    
	/**
	 * Creates and starts the recorder once and reuses it until releaseAudio nulls it; returns
	 * false if startRecording throws.
	 */
	private boolean ensureRecording()
	{
		if(this.audioRecord!=null)
		{
			return true;
		}
		else{
			
			int recBufSize = AudioRecord.getMinBufferSize(44100, 
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			
			recBufSize<<=1;
			
			this.audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.DEFAULT,
					44100,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 
					recBufSize);
			try
			{
				this.audioRecord.startRecording();
				return true;
			}
			
			catch (IllegalStateException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		
	}
	
	/**
	 * CRC-8 over the first length bytes, MSB first, polynomial 0x1D, start value 0xFF, no final
	 * XOR. Example: one byte 0x00 leaves 0xFF after the XOR, and the eight steps give E3, DB, AB,
	 * 4B, 96, 31, 62, C4, so the result is 0xC4.
	 */
	private static byte crc8(byte[] buffer,int length)
	{
		byte crc= (byte)0xFF;
		
		for (int i = 0; i < length; ++ i)
		{
			byte data= buffer[i];
			crc^= data;
			for (int j = 0; j < 8; ++j)
			{
				// crc is sign-extended to int here, but the mask keeps only bit 7, so the test
				// sees the top bit.
				if ((crc & 0x80) == 0x80)
				{
					// The compound shift narrows back to byte, dropping the bit pushed out of bit
					// 7.
					crc<<=1;
					crc^=(CRC_PLOYNOM);
				}
				else{
					crc<<=1;
				}
			}
			
		}
		
		return crc;
	}
	
	// Records a block of samples and tries to decode the answer frame, first with threshold 25, then 26
	private boolean receiveData(int length, byte[] buffer, int offset)
	{
		boolean result = true;
		// 39689 samples at 44100 Hz is about 0.9 s; decoders scan all of them, so slots left
		// unread when reading stops stay 0.
		int _readcount = 39689;
		samples = new short[_readcount];
		sampleCount = _readcount;
		int lc=0;

		//STEP3读取用户卡号，返回值放入samples[]
		while(lc<_readcount && this.running)
		{
			// Each branch appends what read returns after lc and stops on a negative error code;
			// newer releases read into a temporary array and copy it after lc.
			if(Build.VERSION.SDK_INT<20)
			{
				int n=audioRecord.read(samples, lc, _readcount-lc);
				if(n<0) break;
				lc+=n;
			}
			else if(Build.VERSION.SDK_INT==20||Build.VERSION.SDK_INT==21)
			{
				int n=audioRecord.read(samples, lc/2, _readcount-lc);
				if(n<0) break;
				lc+=n;
			}
			else
			{
				short []temp= new short[_readcount];
				int realLength= audioRecord.read(temp, 0, _readcount-lc);
				if(realLength<0) break;
				
				for(int k=0;k<realLength;k++)
				{
					samples[lc+k]=temp[k];
				}

				lc+=realLength;
			}
		}

		short [] newsamples= new short[samples.length];
		newsamples[0]=samples[0];
		// In-place two-point average with the already smoothed previous sample, a running low-pass
		// before edge detection. Example: raw 0, 100, 100 become 0, 50, 75.
		for(int r=1;r<samples.length;r++)
		{
			samples[r]=(short)((samples[r]+samples[r-1])/2);
		}

		//第一种解码方式
		pulseThreshold=0x19;
		// Each threshold tries the zero-crossing decoder, then the slope decoder; buffer is
		// written only by a decoder that succeeds, so on false it keeps its old contents.
		if (!decodeByZeroCross(16, buffer) && !decodeByDelta(16, buffer)) {
			//第二种解码方式
			pulseThreshold=0x1A;
			if (!decodeByZeroCross(16, buffer) && !decodeByDelta(16, buffer)) {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Measures signal periods between zero crossings of one direction. Unlocked, it waits for a
	 * steep crossing (a jump over 1000). It then needs 8 short periods as preamble and a long one
	 * to start data, and turns each later period into a bit until 17 bytes are read. A period over
	 * 75 samples, a preamble period at or above the threshold, or a bad header or end byte drops
	 * the lock, and the search restarts at the next sample. It runs once locking on rising and
	 * once on falling crossings.
	 */
	private boolean decodeByZeroCross(int datalength,byte[] buffer)
	{
		int datacount=0;
		byte[] tempBuf=new byte[datalength+1];
		int bitcount=0;
		int count= 0;
		byte td=0;
		int preamblecount=0;
		boolean preamble= false;
		boolean dataout= false;
		boolean pos2neg=false;
		
		for(int p=0;p<2;p++)
		{
			// the first pass syncs on a rising edge, the second on a falling edge
			boolean polarity= p%2==0;
			boolean locked= false;
			short lastTs=samples[0];
			int i=0;
			while(i< sampleCount && this.running)
			{
				short currentTs=samples[i];
				if(!locked)
				{
					boolean edge=false;
					if(polarity)
					{
						//由负变正
						if(currentTs>=0&&lastTs<0&&(currentTs-lastTs)>1000)
						{
							// The lock was a rising crossing, so the next edge searched is a
							// falling one.
							pos2neg=false;
							edge=true;
						}
					}
					else if(currentTs<=0&&lastTs>0&&(lastTs-currentTs)>1000)
					{
						//由正变负
						pos2neg=true;
						edge=true;
					}
					if(edge)
					{
						locked=true;
						preamble=false;
						dataout=false;
						preamblecount=0;
						count=0;
						bitcount=0;
						datacount=0;
					}
				}
				else
				{
					// count is samples since the last counted edge; buildWaveData's tones have
					// periods of 21 and 30 samples, on either side of 25 or 26.
					count++;
					if(!preamble)
					{
						boolean edge;
						if(pos2neg)
						{
							edge= currentTs>=0&&lastTs<0;
						}
						else
						{
							edge= currentTs<=0&&lastTs>0;
						}
						if(edge)
						{
							// Only a crossing in the lock direction closes a full period; the
							// other only flips the direction searched. Periods under 5 samples are
							// ignored without flipping.
							if(pos2neg==polarity)
							{
								if(count>=5)
								{
									// Eight periods below the threshold make the preamble; one at
									// or above it drops the lock.
									if(count<pulseThreshold)
									{
										preamblecount++;
										if(preamblecount>=8)
										{
											preamble=true;
											td=(byte)0xFF;
										}
									}
									else
									{
										locked=false;
									}
									count=0;
									pos2neg=!pos2neg;
								}
							}
							else
							{
								pos2neg=!pos2neg;
							}
						}
					}
					else if(!dataout)
					{
						boolean edge;
						if(pos2neg)
						{
							edge= currentTs>=0&&lastTs<0;
						}
						else
						{
							edge= currentTs<0&&lastTs>=0;
						}
						if(edge)
						{
							if(pos2neg==polarity)
							{
								// After the preamble, short periods are skipped; the first period
								// above the threshold and up to 75 starts data, and one over 75
								// drops the lock.
								if(count>75)
								{
									locked=false;
								}
								else if(count>pulseThreshold)
								{
									// a long pulse after the preamble starts the data
									dataout=true;
									// The start period counts as the first bit, a 0 in bit 0 of
									// the header. Example: 0x3C arrives LSB first as
									// 0,0,1,1,1,1,0,0, the first 0 being this period.
									bitcount=1;
									td=0;
									datacount=0;
								}
								count=0;
							}
							pos2neg=!pos2neg;
						}
					}
					else
					{
						boolean edge;
						if(pos2neg)
						{
							edge= currentTs>=0&&lastTs<0;
						}
						else
						{
							edge= currentTs<0&&lastTs>=0;
						}
						if(edge)
						{
							pos2neg=!pos2neg;
							if(pos2neg!=polarity&&count>=5)
							{
								if(count<=75)
								{
									// bits arrive LSB first; a long pulse is a 0 bit
									td=(byte)(td>>1);
									if(count>pulseThreshold)
									{
										td=(byte)(td&0x7F);
									}
									else
									{
										td=(byte)(td|0x80);
									}
									count=0;
									bitcount+=1;
									if(bitcount>=8)
									{
										bitcount=0;
										// The first byte must be the 0x3C header, else the lock
										// drops, though the byte is still stored.
										if(datacount==0&&td!=0x3C)
										{
											locked=false;
										}
										tempBuf[datacount]=td;
										datacount++;
										td=0;
										// A frame is 17 bytes: header, then 16 payload bytes whose
										// last must be 0x03, so a successful decode always leaves
										// buffer[15] at 0x03.
										if(datacount>=datalength+1)
										{
											if(tempBuf[0]==(byte)0x3C&&tempBuf[datacount-1]==(byte)0x03)
											{
												for(int u=0;u<datalength;u++)
												{
													buffer[u]=tempBuf[u+1];
												}
												return true;
											}
											locked=false;
										}
									}
								}
								else
								{
									locked=false;
								}
							}
						}
					}
				}
				i=i+1;
				lastTs=currentTs;
			}
		}
			
		return false;
		
	}

	/**
	 * Same state machine as decodeByZeroCross, applied to the slope: an edge is where the slope
	 * changes sign, at a peak or trough, and no amplitude test guards the lock. currentTs is the
	 * slope into sample i, lastTs the slope out of it.
	 */
	private boolean decodeByDelta(int datalength, byte[] buffer) {

		int datacount = 0;
		byte[] tempBuf = new byte[datalength + 1];
		int bitcount = 0;
		int count = 0;
		byte td = 0;
		int preamblecount = 0;
		boolean preamble = false;
		boolean dataout = false;
		boolean pos2neg = false;

		for (int p = 0; p < 2; p++) {
			boolean polarity = p % 2 == 0;
			boolean locked = false;

			// Starting at 1 and stopping one early keeps both differences inside samples.
			for (int i = 1; i < sampleCount - 1 && this.running; i++) {
				short currentTs = (short) (samples[i] - samples[i - 1]);
				short lastTs = (short) (samples[i + 1] - samples[i]);
				if (!locked) {
					boolean edge = false;
					if (polarity) {
						if (currentTs >= 0 && lastTs < 0) {
							pos2neg = false;
							edge = true;
						}
					} else if (currentTs < 0 && lastTs >= 0) {
						pos2neg = true;
						edge = true;
					}
					if (edge) {
						locked = true;
						preamble = false;
						dataout = false;
						preamblecount = 0;
						count = 0;
						bitcount = 0;
						datacount = 0;
					}
				} else {
					count++;
					boolean edge;
					if (pos2neg) {
						edge = currentTs >= 0 && lastTs < 0;
					} else {
						edge = currentTs < 0 && lastTs >= 0;
					}
					if (!preamble) {
						if (edge) {
							if (pos2neg == polarity) {
								if (count < 5) {
									continue;
								}
								if (count < pulseThreshold) {
									preamblecount = (byte) (preamblecount + 1);
									if (preamblecount >= 8) {
										preamble = true;
										td = (byte) 0xFF;
									}
								} else {
									locked = false;
								}
								count = 0;
							}
							pos2neg = !pos2neg;
						}
					} else if (!dataout) {
						if (edge) {
							if (pos2neg == polarity) {
								if (count > 75) {
									locked = false;
								} else if (count > pulseThreshold) {
									dataout = true;
									bitcount = 1;
									td = 0;
									datacount = 0;
								}
								count = 0;
							}
							pos2neg = !pos2neg;
						}
					} else {
						if (edge) {
							pos2neg = !pos2neg;
							if (pos2neg != polarity && count >= 5) {
								if (count <= 75) {
									td = (byte) (td >> 1);
									if (count > pulseThreshold) {
										td = (byte) (td & 0x7F);
									} else {
										td = (byte) (td | 0x80);
									}
									count = 0;
									bitcount += 1;
									// continue skips the unlock below until a full 17-byte frame
									// is collected; a period over 75, or a full frame with a bad
									// header or end byte, reaches that unlock.
									if (bitcount < 8) {
										continue;
									}
									bitcount = 0;
									if (datacount == 0 && td != 0x3C) {
										locked = false;
									}
									tempBuf[datacount] = td;
									datacount++;
									td = 0;
									if (datacount < datalength + 1) {
										continue;
									}
									if (tempBuf[0] == (byte) 0x3C
											&& tempBuf[datacount - 1] == (byte) 0x03) {
										
										for (int u = 0; u < datalength; u++) {
											buffer[u] = tempBuf[u + 1];
										}
										
										return true;
									}
								}
								locked = false;
							}
						}
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Stops and releases player and recorder and nulls both, so the next command builds new ones;
	 * stop is retried until the recorder reports stopped. Also clears running.
	 */
	private void releaseAudio()
	{
		if(this.audioTrack!=null){
			try{
				this.audioTrack.stop();
			}
			catch (IllegalStateException e) {
				e.printStackTrace();
			}
			
			audioTrack.release();
			audioTrack= null;
			
		}
		
		if(this.audioRecord!=null){
			
			while(this.audioRecord.getRecordingState()!=AudioRecord.RECORDSTATE_STOPPED)
			{
				try
				{
					this.audioRecord.stop();
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
			
			
			audioRecord.release();
			audioRecord= null;
			
		}
		
		this.running= false;
	}
	
	/**
	 * Starts a card read on a new thread and returns its id, or 0 if a command is running. Without
	 * repeat it sends once; with repeat it resends until a reply decodes with a status other than
	 * STATUS_FAIL or running is cleared. The handler then gets MESSAGE_READ_125K with a
	 * MsgRead125K.
	 */
	public int startRead125K(final boolean repeat)
	{
		
		if(this.running)
		{
			return 0;
		}
		
		this.running=true;
		
		final CalraRo device= this;

		CommandThread cthread = new CommandThread() {

			@Override
			public void execute() {
				Log.d("A1LFDemo_v04_2", "startRead4001 start, thread id=" + this.threadId.toString());
				device.command = MESSAGE_READ_125K;

				// Built once, so each retry sends the same bytes and the mask stays matched.
				device.notPrepareCommand();
				
				device.ensureRecording();
				
				boolean success = false;
				while (device.running)
				{
					device.buildWaveData(device.sendBuffer, 1);
					
					if (device.receiveData(16, device.recvBuffer, 0) && device.recvBuffer[15] == 0x03) {
						// Byte 13 lies outside the 13 masked bytes, so the status is readable
						// before unmasking.
						if (repeat && device.recvBuffer[13] != STATUS_FAIL) {
							success = true;
							break;
						}
						// Without repeat, any decoded reply counts as success whatever its status.
						success = true;
					}
					
					if (!repeat) {
						break;
					}
				}

				device.releaseAudio();
				
				// A CRC mismatch turns a decoded reply into a failure; a match unmasks bytes 0-12
				// in place.
				if (!device.checkComData()) {
					success = false;
				}

				MsgRead125K msg= device.new MsgRead125K();
				msg.msgId = this.threadId;
				msg.id = new byte[5];
				for (int k = 0; k < msg.id.length; k++)
				{
					msg.id[k]= device.recvBuffer[k];
				}
				// On failure the status is STATUS_FAIL, yet id, version and battery are still
				// copied from recvBuffer.
				msg.status=success?device.recvBuffer[13]:STATUS_FAIL;
				msg.version=device.recvBuffer[11];
				msg.batteryValue=device.recvBuffer[12];

				Message msg2= new Message();

				msg2.obj=msg;

				msg2.what= device.command;

				device.handler.sendMessage(msg2);

				// Once empty, m_threads lets releaseDevice release the audio itself.
				device.m_threads.remove(this.threadId);
			}
		};
		this.m_threads.put(cthread.threadId, cthread);
		cthread.start();
		return cthread.threadId;
	}
	
	/**
	 * Takes its id from the static counter when constructed; run waits 10 ms, then calls execute.
	 * Start methods register it before start and execute removes it.
	 */
	abstract
	class CommandThread extends Thread
	{
		public volatile Integer threadId = null;
		
		CommandThread() {
			this.threadId = max_thread_id;
			max_thread_id++;
		}

		@Override
		public void run()
		{
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
			execute();
		}
		
		abstract public void execute();
		
	}
	
	/**
	 * One send-and-receive of the battery command; returns 0 if busy, else the thread id, and
	 * posts MESSAGE_GET_BATTERY_VALUE with a MsgGetBatteryValue.
	 */
	public int startGetBatteryValue()
	{
		if(this.running)
		{
			return 0;
		}
		
		this.running=true;
		
		final CalraRo device= this;

		CommandThread cthread = new CommandThread() {

			@Override
			public void execute() {
				Log.d("A1LFDemo_v04_2", "startGetBatteryValue start, thread id=" + this.threadId.toString());
				device.command = MESSAGE_GET_BATTERY_VALUE;
				device.notPrepareCommand();
				device.ensureRecording();
				device.buildWaveData(device.sendBuffer, 1);
				boolean success = device.receiveData(16, device.recvBuffer, 0) && device.recvBuffer[15] == 0x03;

				device.releaseAudio();

				if (!device.checkComData()) {
					success = false;
				}

				MsgGetBatteryValue msg = device.new MsgGetBatteryValue();
				msg.msgId = this.threadId;
				msg.status = success?device.recvBuffer[13]:STATUS_FAIL;
				msg.version = device.recvBuffer[11];
				msg.batteryValue = device.recvBuffer[12];
				Log.d("A1LFDemo_v04_2", "startGetBatteryValue end");
				Message msg2 = new Message();
				msg2.obj = msg;
				msg2.what = MESSAGE_GET_BATTERY_VALUE;
				device.handler.sendMessage(msg2);
				device.m_threads.remove(this.threadId);
				device.running = false;
			}
			
		};
		
		this.m_threads.put(cthread.threadId, cthread);
		cthread.start();
		return cthread.threadId;
	}

    /**
     * Command threads by id, from their start until the end of execute.
     */
    protected Map<Integer, CommandThread> m_threads = new HashMap<Integer, CommandThread>();
    /**
     * Ids start at 1, so 0 from a start method means the call was refused.
     */
    protected static int max_thread_id = 1;
	
	/**
	 * 取消所有命令
	 */
	public void stopMessage()
	{
		// The running command still releases the audio and posts its result.
		this.running=false;
	}
	
	/**
	 * 取消所有命令并
	 * 释放所有系统资源
	 */
	public void releaseDevice()
	{
		this.running=false;
		// A running command releases the audio itself when it ends.
		if(this.m_threads.isEmpty())
		{
			releaseAudio();
		}
	}
		
	// Fills the command frame with random bytes, the command code, the end marker and a CRC
	private void notPrepareCommand()
	{
		waveBuffer=null;
		
		// Bytes 0-12 stay random as the mask; 13-15 are overwritten below.
		this.random.nextBytes(this.sendBuffer);
		
		this.sendBuffer[14]=(byte)this.command;
		
		this.sendBuffer[15]=0x03;
		
		// Copied before the CRC is written; cmdBuffer covers only bytes 0-12 anyway.
		for(int i=0;i<this.cmdBuffer.length;i++){
			this.cmdBuffer[i]=this.sendBuffer[i];
		}
		
		// Example frame for command 14: r0..r12, crc8(r0..r12), 0x0E, 0x03.
		this.sendBuffer[13]= crc8(this.sendBuffer,13);
	}
	
	// Checks the CRC of the answer and unmasks it with the bytes sent
	private boolean checkComData()
	{
		// The CRC covers bytes 0-13 as received, before unmasking.
		byte crc8=crc8(this.recvBuffer,14);
		if(crc8==this.recvBuffer[14])
		{
			for(int j=0;j<this.cmdBuffer.length;j++)
			{
				this.recvBuffer[j]^=this.cmdBuffer[j];
			}
			return true;
		}
		
		return false;
	}
	
	// Builds the FSK waveform for the data and writes it to the audio track
	private void buildWaveData(byte[] data, int repeat){
		// For the 16-byte sendBuffer this is 41 bytes: 17 of 0xFF, the 0x3F sync byte, the data at
		// 18-33, then 7 more 0xFF; bits go LSB first.
		byte []body=new byte[(3 + ((1 + 5 + 1 + 2 + 2) * 2))+(data.length)];
		Arrays.fill(body, (byte) 0xff);
		body[17]=0x3F;
		
		for(int j=0;j<data.length;j++){
			body[18+j]=data[j];
		}

		// one period per 42 samples (bit 1) or per 60 samples (bit 0)
		short[] doutl = new short[42];
	    // Each pair is one stereo frame with left and right in antiphase; the step is 2π/21, one
	    // period per 21 frames, 2100 Hz at 44100 Hz.
	    double al= 0;
	    for(int i=0;i<doutl.length;i+=2){
	    	doutl[i]=(short) (Math.sin(al)*0x7FFF);
	    	doutl[i+1]=(short)(-1*doutl[i]);
	    	al= al+0.2991993003418851;
	    }
	    
		short[] douth = new short[60];
	    double ah= 0;
	    for(int i=0;i<douth.length;i+=2){
	    	douth[i]=(short) (Math.sin(ah)*0x7FFF);
	    	douth[i+1]=(short)(-1*douth[i]);
	    	// Step 2π/30, one period per 30 frames, 1470 Hz.
	    	ah= ah+0.20943951023931953;
	    }
	    
	    // 882 stereo frames, 20 ms of silence before the tones.
	    int silence=1764;
	    int cstLen=0;
		// Sizes the buffer first. Example: the fixed bytes give 198 one bits and 2 zero bits, 8436
		// shorts, plus 5376 to 7680 for the 128 data bits.
		for(int i=0;i<body.length;i++){
			byte b=body[i];
			for (int j = 0; j < 8; j++) {
				if ((b & 0x01) == 0x00) {
					cstLen+=douth.length;
				}
				else{
					cstLen+=doutl.length;
				}
				b= (byte) (b>>1);
			}
		}
	    
	    int r= 1;
	    int ipos=0;
	    short totalBuffer[]= new short[silence+(cstLen*r)];
		for(int v = 0; v <r; v++)
		{
			Arrays.fill(totalBuffer, ipos, ipos+silence, (short)0);
			ipos+= silence;
			for(int i=0;i<body.length;i++){
				byte b=body[i];
				for (int j = 0; j < 8; j++) {
					
					if ((b & 0x01) == 0x00) {
						for (int k = 0; k < douth.length; k++) {
							totalBuffer[ipos] = douth[k];
							ipos++;
						}
					} else {
						for (int k = 0; k < doutl.length; k++) {
							totalBuffer[ipos] = doutl[k];
							ipos++;
						}
					}
					
					b= (byte) (b>>1);
				}
			}
		}
		waveBuffer=totalBuffer;
		
		if(this.audioTrack==null)
		{
			int minBufferSize = AudioTrack.getMinBufferSize(44100,
					AudioFormat.CHANNEL_OUT_STEREO,
					AudioFormat.ENCODING_PCM_16BIT);
			// Sized to hold the whole waveform in bytes, or the platform minimum if larger; the
			// track is reused until releaseAudio.
			int trackBufSize = minBufferSize < waveBuffer.length << 1 ? waveBuffer.length << 1 : minBufferSize;
			this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					44100,
					AudioFormat.CHANNEL_OUT_STEREO,
					AudioFormat.ENCODING_PCM_16BIT,
					trackBufSize,
					AudioTrack.MODE_STREAM);
			this.audioTrack.play();
			this.audioTrack.setStereoVolume(1.0f, 1.0f);
			try
			{
				// Effects are created in order, so an exception leaves that one and the later ones
				// not created here.
				this.presetReverb = new PresetReverb(0, this.audioTrack.getAudioSessionId());
				this.equalizer = new Equalizer(0, this.audioTrack.getAudioSessionId());
				this.bassBoost = new BassBoost(0, this.audioTrack.getAudioSessionId());
				this.virtualizer = new Virtualizer(0, this.audioTrack.getAudioSessionId());
				this.environmentalReverb = new EnvironmentalReverb(0, this.audioTrack.getAudioSessionId());
			}
			catch (Exception e)
			{
				// audio effects are optional
			}
			// Each created effect is left disabled; the preset reverb is still attached as aux
			// effect at full send level.
			if(this.presetReverb!=null)
			{
				this.presetReverb.setPreset((short)0);
				this.presetReverb.setEnabled(false);
				this.audioTrack.attachAuxEffect(this.presetReverb.getId());
				this.audioTrack.setAuxEffectSendLevel(1.0f);
			}
			if(this.environmentalReverb!=null)
			{
				this.environmentalReverb.setEnabled(false);
			}
			if(this.equalizer!=null)
			{
				this.equalizer.setEnabled(false);
			}
			if(this.bassBoost!=null)
			{
				this.bassBoost.setEnabled(false);
			}
			if(this.virtualizer!=null)
			{
				this.virtualizer.setEnabled(false);
			}
		}
		// In MODE_STREAM this write blocks until the waveform is queued, so receiveData starts
		// after the frame is handed over.
		Log.i("A1LFDemo_v04_2", "track.write size = " + this.audioTrack.write(waveBuffer, 0, waveBuffer.length));
	}

	/**
	 * Result of startRead125K: id is reply bytes 0-4 unmasked, status byte 13 or STATUS_FAIL,
	 * version byte 11, batteryValue byte 12.
	 */
	public class MsgRead125K {
		public int msgId;
		public byte[] id;
		public byte status;
		public int version;
		// 返回的电池电量刻度
		public byte batteryValue;
	}

	/**
	 * Result of startGetBatteryValue, from the same reply bytes as MsgRead125K.
	 */
	public class MsgGetBatteryValue {
		public int msgId;
		public byte status;
		public int version;
		// 返回的电池电量刻度
		public byte batteryValue;
	}

	public class MsgResult {
		public int msgId;
		public boolean result;
	}

}
