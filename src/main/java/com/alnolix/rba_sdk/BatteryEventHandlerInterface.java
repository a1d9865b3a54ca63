package com.alnolix.rba_sdk;

public interface BatteryEventHandlerInterface {
	    /**
	     * This event will fire when the SDK will receive a battery status message.
	     * @param uiLevel - Battery level
	     * @param uiState - Battery state (BATTERY_STATE)
	     * @param uiThresholdState - Battery level state (BATTERY_LEVEL_STATE)
	     */
	    void BatteryCallBack(int uiLevel, BATTERY_STATE uiState, BATTERY_LEVEL_STATE uiThresholdState);
	    
	    
		//! \brief Battery level state
		enum BATTERY_LEVEL_STATE{
			//! \brief N/A State
			BL_NA,					 	  
			//! \brief  Battery level is below threshold
			BL_LEVEL_IS_BELOW_THRESHOLD,    
			//! \brief  Battery level is above threshold 
			BL_LEVEL_IS_ABOVE_THRESHOLD;
			
			
			/**
			 * Codes 0, 1 and 2 follow the declaration order; any other value returns null, so
			 * callers must handle null.
			 */
			public static BATTERY_LEVEL_STATE fromInteger(int x) {
				
				switch(x) {
		        case 0: return BL_NA;
		        case 1: return BL_LEVEL_IS_BELOW_THRESHOLD;
		        case 2: return BL_LEVEL_IS_ABOVE_THRESHOLD;
				}
				return null;
			}			
			
		};
		
		
		//! \brief Battery state
		enum BATTERY_STATE{
			//! \brief N/A State 
			BS_NA,					 	  
			//! \brief Battery charging state
			BS_CHARGING,    
			//! \brief Battery discharging state 
			BS_DISCHARGING;
			
			
			/**
			 * Same mapping rule as BATTERY_LEVEL_STATE: 0..2 by declaration order, null otherwise.
			 */
			public static BATTERY_STATE fromInteger(int x) {
				
				switch(x) {
		        case 0: return BS_NA;
		        case 1: return BS_CHARGING;
		        case 2: return BS_DISCHARGING;
				}
				return null;
			}			
		};

}
