/*
 * Describes a named set of modifiers with its id, a show-in-POS string and counts for free,
 * minimum and maximum selectable modifiers, and exposes those six fields to ksoap2 by index.
 * getProperty, setProperty and getPropertyInfo share one index order: 0 name, 1 id, 2 show-in-POS,
 * 3 minimum, 4 maximum, 5 free. That order must stay aligned across the three switches and with
 * the count of 6 from getPropertyCount.
 */
package com.talrero.parafaithhlibrary.product.modifier;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ModifierSet implements KvmSerializable, Serializable {
	protected String modifierSetName;
	protected String modifierSetId;
	protected String modifierShowInPos;
	protected int freeModsCount;
	protected int minSelectableModsCount;
	protected int maxSelectableModsCount;
	
	public ModifierSet() {
		;
	}
	
	/**
	 * Leaves the minimum and maximum selectable counts at 0; the free count is the third argument
	 * here but the last in the six-argument constructor.
	 */
	public ModifierSet(String modifierSetName, String modifierSetId, int freeModifiersCount,
			String modifierShowInPos) {
		this.modifierSetName		=	modifierSetName;
		this.modifierSetId 			= 	modifierSetId;
		this.modifierShowInPos		=	modifierShowInPos;
		this.freeModsCount			=	freeModifiersCount;
	}
	
	public ModifierSet(String modifierSetName, String modifierSetId,  String modifierShowInPos,
		int minSelectableModsCount, int maxSelectableModsCount, int freeModsCount) {
		// Reuses the four-argument constructor for the shared fields, then adds the selection
		// limits.
		this(modifierSetName, modifierSetId, freeModsCount, modifierShowInPos);
		this.minSelectableModsCount = minSelectableModsCount;
		this.maxSelectableModsCount = maxSelectableModsCount;
	}

	
	public String getModifierSetName() {
		return modifierSetName;
	}

	public String getModifierSetId() {
		return modifierSetId;
	}
	
	public String getModifierShowInPos() {
		return modifierShowInPos;
	}
	
	public int getMinSelectableModsCount() {
		return minSelectableModsCount;
	}

	public int getMaxSelectableModsCount() {
		return maxSelectableModsCount;
	}

	public int getFreeModsCount() {
		return freeModsCount;
	}

	@Override
	public String toString() {
		// Yields the set name, or null when none was set.
		return modifierSetName;
	}
	
	@Override
	public Object getProperty(int index) {
		Object retObj = null;
		switch(index) {
			case 0:
				retObj = modifierSetName;
				break;
			case 1:
				retObj = modifierSetId;
				break;
			case 2:
				retObj = modifierShowInPos;
				break;
			case 3:
				retObj = minSelectableModsCount;
				break;
			case 4:
				retObj = maxSelectableModsCount;
				break;
			case 5:
				retObj = freeModsCount;
				break;
		}
		// Indexes outside 0 to 5 return null.
		return retObj;
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Indexes outside 0 to 5 are ignored; for 3 to 5 the value must be a non-null Integer or
		// the unboxing cast throws.
		switch(index) {
		case 0:
			modifierSetName = (String)value;
			break;
		case 1:
			modifierSetId = (String)value;
			break;
		case 2:
			modifierShowInPos = (String)value;
			break;
		case 3:
			minSelectableModsCount = (Integer)value;
			break;
		case 4:
			maxSelectableModsCount = (Integer)value;
			break;
		case 5:
			freeModsCount = (Integer)value;
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		// These names are the wire names ksoap2 uses for each index; an unknown index leaves info
		// untouched.
		switch(index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ModifierSetName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ModifierSetId";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ModifierShowInPos";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "MinSelectableModsCount";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "MaxSelectableModsCount";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "FreeModsCount";
			break;
		}
	}
}
