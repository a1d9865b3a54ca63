package com.dravatix.TransForm.Mobile.SDK.Device;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Class containing device utility functions. */
class Utils {
	/** Annotation for object parsing. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	@interface FieldInfo {
		/**
		 * Ordering key for serialization: fields are packed in ascending index, not declaration
		 * order.
		 */
		int index();
		/**
		 * Byte count for byte[] fields only; primitive fields ignore it, and a byte[] left at 0
		 * contributes no bytes.
		 */
		int size() default 0;
	}
	
	/** Class for a field item. */
	static class FieldItem {
		String name;
		int index;
		int size;
		
		/**
		 * Creates a new FieldItem instance.
		 */
		FieldItem(String name, int index, int size) {
			this.name = name;
			this.index = index;
			this.size = size;
		}
	}
	
	/** Class for field item comparator. */
	static class FieldComparator implements Comparator<FieldItem> {
		
		@Override
		public int compare(FieldItem f1, FieldItem f2) {
			// Equal indexes compare as 0, so their relative order follows the stable sort of
			// reflection order.
			return Integer.valueOf(f1.index).compareTo(f2.index);
		}
	}
	
	static class ClassSerializer {
	}
	
	/**
	 * Converts a byte array to a hexadecimal string
	 * @param ba Byte array.
	 * @return Hexadecimal string.
	 */
	static String byteArrayToHexString(byte[] ba) {
		// A null array throws here, before the overload's null check is reached.
		return byteArrayToHexString(ba, 0, ba.length);
	}
	
	/**
	 * Converts a byte array to a hexadecimal string
	 * @param ba Byte array.
	 * @param offset Offset.
	 * @param count Number of bytes to convert to string.
	 * @return Hexadecimal string.
	 */
	static String byteArrayToHexString(byte[] ba, int offset, int count) {
		StringBuilder ret = new StringBuilder();
		if(ba != null) {
			// The loop stops at the array end, so an overlong count is clipped; e.g. {0x0A, 0xFF}
			// gives "0AFF".
			for(int i = offset; i < ba.length && i < (offset + count); ++i) {
				ret.append(String.format("%02X", ba[i]));
			}
		}
		return ret.toString();
	}
	
	/**
	 * Creates a string describing a throwable.
	 * @param throwable Throwable.
	 * @return Throwable human readable description.
	 */
	static String throwableToString(Throwable throwable) {
		StringBuilder ret = new StringBuilder();
		Throwable current = throwable;
		// The check stops on a cause that points to itself; longer cycles are not detected.
		while(current != null && (ret == null || current != current.getCause())) {
			if(ret.length() > 0)
				ret.append("\r\n");
			// A null message is appended as the text "null".
			ret.append(current.getMessage());
			current = current.getCause();
		}
		return ret.toString();
	}
	
	/**
	 * Returns the unsigned value of the input byte.
	 * @param value Byte value.
	 * @return Unsigned integer value.
	 */
	static int unsigned(byte value) {
		// Masking drops sign extension: (byte)-1 becomes 255.
		return (0xFF & value);
	}
	
	/**
	 * Returns the unsigned value of the input short.
	 * @param value Short value.
	 * @return Unsigned integer value.
	 */
	static int unsigned(short value) {
		// (short)-1 becomes 65535.
		return (0xFFFF & value);
	}
	
	/**
	 * Returns the byte length of a given object.
	 * <br/><br/>Note: calls sizeOfObject(Class) 
	 * @param object Object.
	 * @return Size of object in bytes.
	 * @throws ParseException 
	 */
	static int sizeOfObject(Object object) throws ParseException {
		return sizeOfObject(object.getClass());
	}
	
	/**
	 * Returns the byte length of a given object type.
	 * @param objectType Object class type.
	 * @return Size of object in bytes.
	 * @throws ParseException 
	 */
	static int sizeOfObject(Class<?> objectType) throws ParseException {
		int ret = 0;
		
		// Only annotated, directly declared fields count; inherited fields are ignored. E.g. byte
		// + short + byte[4] gives 7.
		for(Field field : objectType.getDeclaredFields()) {
			FieldInfo info = field.getAnnotation(FieldInfo.class);
			if(info != null) {
				Class<?> type = field.getType();
				if(type == byte.class)
					ret += 1;
				else if(type == byte[].class)
					ret += (info.size() * 1);
				else if(type == short.class)
					ret += 2;
				else if(type == int.class)
					ret += 4;
				else if(type == long.class)
					ret += 8;
				else
					throw new ParseException("'" + type.getName() + "' not supported.", info.index());
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the byte array of a given object.
	 * @param object Object to be converted.
	 * @param byteOrder Byte order to be used.
	 * @return Byte array of the object.
	 * @throws ParseException
	 */
	static byte[] objectToByteArray(Object object, ByteOrder byteOrder) throws ParseException {
		ArrayList<FieldItem> fields = new ArrayList<Utils.FieldItem>();
		int size = 0;
		for(Field field : object.getClass().getDeclaredFields()) {
			FieldInfo info = field.getAnnotation(FieldInfo.class);
			if(info != null) {
				// Only name, index and size are cached; the Field is looked up again after
				// sorting.
				fields.add(new FieldItem(field.getName(), info.index(), info.size()));	// cache fields
				
				Class<?> type = field.getType();
				if(type == byte.class)
					size += 1;
				else if(type == byte[].class)
					size += (info.size() * 1);
				else if(type == short.class)
					size += 2;
				else if(type == int.class)
					size += 4;
				else if(type == long.class)
					size += 8;
				else
					throw new ParseException("'" + type.getName() + "' not supported.", info.index());
			}
		}
		Collections.sort(fields, new FieldComparator());	// sort fields by index
		
		// The size must match what the put calls write, or the buffer overflows on a byte[] longer
		// than its declared size.
		ByteBuffer ret = ByteBuffer.allocate(size);	// allocate new byte array
		// The order affects multi-byte fields only; byte and byte[] are written as-is.
		ret.order(byteOrder);
		
		// copy fields to return
		for(FieldItem fieldItem : fields) {
			try {
				// Private fields fail access here because setAccessible is never called; the
				// exception is printed and that field's bytes stay zero.
				Field field = object.getClass().getDeclaredField(fieldItem.name);
				if(field != null) {
					Class<?> type = field.getType();
					if(type == byte.class)
						ret.put(field.getByte(object));
					else if(type == byte[].class)
						ret.put((byte[])field.get(object));
					else if(type == short.class)
						ret.putShort(field.getShort(object));
					else if(type == int.class)
						ret.putInt(field.getInt(object));
					else if(type == long.class)
						ret.putLong(field.getLong(object));
					else
						throw new ParseException("'" + type.getName() + "' not supported.", fieldItem.index);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		// The backing array is returned in full, including any unwritten trailing zeros.
		return ret.array();
	}
	
	/**
	 * Returns an object from a given object class type and byte array.
	 * @param objectType Object class type.
	 * @param objectData Raw object data.
	 * @param byteOrder Byte order to be used when parsing object data.
	 * @return Object instance.
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws ParseException 
	 */
	static Object byteArrayToObject(Class<?> objectType, byte[] objectData, ByteOrder byteOrder) throws ParseException, InstantiationException, IllegalAccessException {
		if(objectType == null)
			throw new ParseException("Object type is null.", 0);
		if(objectData == null)
			throw new ParseException("Object data is null.", 0);
		
		// get variable minimum size
		ArrayList<FieldItem> fields = new ArrayList<Utils.FieldItem>();
		int size = 0;
		for(Field field : objectType.getDeclaredFields()) {
			FieldInfo info = field.getAnnotation(FieldInfo.class);
			if(info != null) {
				fields.add(new FieldItem(field.getName(), info.index(), info.size()));
				
				Class<?> type = field.getType();
				if(type == byte.class)
					size += 1;
				else if(type == byte[].class)
					size += (info.size() * 1);
				else if(type == short.class)
					size += 2;
				else if(type == int.class)
					size += 4;
				else if(type == long.class)
					size += 8;
				else
					throw new ParseException("'" + type.getName() + "' not supported.", info.index());
			}
		}
		// The length is checked once against the summed size, so reads below cannot underflow;
		// extra trailing bytes are ignored.
		if(objectData.length < size)
			throw new ParseException("Data is too short.", size);
		
		// create new instance of object based on reflection
		Object ret = objectType.newInstance();
		
		// sort fields by index
		Collections.sort(fields, new FieldComparator());
		
		// copy array to fields
		ByteBuffer data = ByteBuffer.wrap(objectData);
		data.order(byteOrder);
		for(FieldItem fieldItem : fields) {
			try {
				Field field = objectType.getDeclaredField(fieldItem.name);
				if(field != null) {
					Class<?> type = field.getType();
					if(type == byte.class)
						field.setByte(ret, data.get());
					else if(type == byte[].class) {
						// Exactly the declared size is consumed, keeping later fields aligned.
						byte[] temp = new byte[fieldItem.size];
						data.get(temp);
						field.set(ret, temp);
					}
					else if(type == short.class)
						field.setShort(ret, data.getShort());
					else if(type == int.class)
						field.setInt(ret, data.getInt());
					else if(type == long.class)
						field.setLong(ret, data.getLong());
					else
						throw new ParseException("'" + type.getName() + "' not supported.", fieldItem.index);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
}
