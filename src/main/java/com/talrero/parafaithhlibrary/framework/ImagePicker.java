/*
 * Gets one image from the camera or the gallery and leaves it as a file in the app's external
 * pictures folder, under a .jpg name fixed at construction. The context must be an Activity.
 * captureImage or selectImageFromStorage starts the request, the Activity forwards its
 * onActivityResult here, and the getters then read the result. A picked gallery image is resolved
 * to a file path and copied into that same target file.
 */
package com.talrero.parafaithhlibrary.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {
	public static int REQUEST_CODE_IMAGE_CAPTURE = 0;
	public static int REQUEST_CODE_IMAGE_SELECTION = 1;
	private Context context;
	private String dirPath;
	private String fileName;
	private File file;
	private boolean isImageCaptureStatus = false;	
	
	public ImagePicker(Context context) {
		this.context = context;
		dirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
		// The name is chosen once, so every capture or selection through one instance writes to
		// the same file and replaces the previous image.
		fileName = System.currentTimeMillis() + ".jpg";
	}
	
	public void captureImage() {		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full-size photo into this file through EXTRA_OUTPUT. file is
		// set here so the getters work once the result arrives.
		file = new File(dirPath, fileName);
		Uri mImageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		((Activity)context).startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
	}
	
	public void selectImageFromStorage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity)context).startActivityForResult(intent, REQUEST_CODE_IMAGE_SELECTION);
	}
	
	/**
	 * Only this class's two request codes are acted on. Other request codes, and result codes
	 * other than OK or CANCELED, leave the status unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) throws InvalidFileException {
		if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
	    	if(resultCode==Activity.RESULT_OK) {
	    		isImageCaptureStatus = true;
			}
	    	else if(resultCode==Activity.RESULT_CANCELED) {
	    		isImageCaptureStatus = false;
	    	}
	    }
		if (requestCode == REQUEST_CODE_IMAGE_SELECTION) {
	    	if(resultCode==Activity.RESULT_OK) {
	    		Uri selectedImageUri = data.getData();
	    		String selectedImagePath = getPath(selectedImageUri, MediaStore.Images.ImageColumns.DATA);
	    		if (selectedImagePath == null) {
	    			throw new InvalidFileException("Parse Image URI to local path failed");
	    		}
	    		File selectedFile = new File(selectedImagePath);
	    		file = new File(dirPath, fileName);
	    		// The picked file is copied, so it stays in its original place.
	    		// A failed copy makes this method throw.
	    		if (!copyFile(selectedFile, file)) {
	    			throw new InvalidFileException("Saving file to path " + dirPath + " failed");
	    		}
	    		isImageCaptureStatus = true;
			}
	    	else if(resultCode==Activity.RESULT_CANCELED) {
	    		isImageCaptureStatus = false;
	    	}
		}
	}
	
	/**
	 * Queries the content resolver for the one column and returns its value from the first row, or
	 * null when the cursor has no rows.
	 */
	public String getPath(Uri uri, String column) {
	    String[] projection = {column};
	    String res = null;
	    
	    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
	    if (cursor.moveToFirst()) {
	       int column_index = cursor.getColumnIndexOrThrow(column);
	       res = cursor.getString(column_index);
	    }
	    cursor.close();
	    return res;
	}
	
	private boolean copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read reports end of stream.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			// Clearing out after a successful close keeps the finally block from closing it twice.
			// An IOException while opening, copying or closing makes the method return false.
			out = null;
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) {}
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
	}
	
	public Boolean isImageCaptureSuccess() {
		return isImageCaptureStatus;
	}
	/**
	 * file stays null until a capture or selection has started, so these getters need one of those
	 * calls first.
	 */
	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}
	
	public String getName() {
		return file.getName();
	}
	
	public Bitmap getImageBitmap() {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
	class InvalidFileException extends Exception {
		private static final long serialVersionUID = 1L;

		public InvalidFileException() {}
		
		/**
		 * Constructor.
		 * 
		 * @param exceptionMessage String value to associate with this object.
		 */
		public InvalidFileException(String exceptionMessage) {
			super(exceptionMessage);
		}
	}
}
