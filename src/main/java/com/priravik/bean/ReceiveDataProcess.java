/*
 * Reassembles reader replies that may arrive split across reads and posts each complete frame to
 * the Handler as an RFDataFrame with what set to DATA_RECEIVED. A chunk that is a valid frame by
 * itself is sent at once; other chunks are appended to a 64-byte cache until the cached bytes pass
 * checkOutData.
 */
package com.priravik.bean;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.priravik.IConstant;

import java.util.Arrays;

/**
 * 數據輸入緩存
 *
 */
public class ReceiveDataProcess implements IConstant {
	private byte[] cacheReceiver = new byte[64];
	private int validSize;
	private Handler mHandler;

	public ReceiveDataProcess(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void onDataRead(byte[] buffer, int length) {
		Log.d("", "-------------------");

		if (!RFDataFrame.checkOutData(buffer, length)) {
			// A chunk that would overflow the cache empties it and is dropped; because checks
			// always start at cache index 0, stray leading bytes stay until this reset.
			if (validSize + length > 64) {
				validSize = 0;
			} else {
				System.arraycopy(buffer, 0, cacheReceiver, validSize, length);
				validSize += length;
				if (RFDataFrame.checkOutData(cacheReceiver, validSize)) {
					sendData2UI(cacheReceiver, validSize);
					validSize = 0;
				}
			}
		} else {
			// 正確的數據幀
			sendData2UI(buffer, length);
			validSize = 0;
		}

	}

	// 發數據給UI
	private void sendData2UI(byte[] buffer, int getLineCount) {

		Log.d("", "buffer=" + Arrays.toString(buffer) + "|getLineCount="
				+ getLineCount);
		// 創建RFDataFrame
		RFDataFrame rfDataFrame = RFDataFrame.createDataFrame(buffer,
				getLineCount);
		Message msg = Message.obtain();
		msg.obj = rfDataFrame;
		msg.what = DATA_RECEIVED;
		mHandler.sendMessage(msg);
	}
}
