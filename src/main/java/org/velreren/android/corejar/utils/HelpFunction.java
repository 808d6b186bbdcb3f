/*
 * Decides from the CPU clock and VFP support whether TS playback is supported and which bitrate
 * format string to request. getISPlayTS computes the result and stores a tier in the shared static
 * type. getTSType calls it afresh and returns that tier, and getTSTypeFormat maps the tier to a
 * string.
 */
package org.velreren.android.corejar.utils;

/**
 * 这个类是帮助编写各种各样的函数，但是这些函数不属于任何一个包
 *
 */
public class HelpFunction {
	private static final String TAG = "HelpFunction";
	public static final int NOT_SUPPORT_TS = -1;
	public static final int TS_180_KTS = 128;
	public static final int TS_300KTS  = 4;
	public static final int TS_600KTS  = 8;
	public static final int TS_1_1_MTS = 16;
	/**
	 * Shared across callers and reset to NOT_SUPPORT_TS at the start of each getISPlayTS call.
	 */
	private static int type=NOT_SUPPORT_TS;
	public static int getTSType(){
		getISPlayTS();
		return type;
	}
	
	/**此方法返回是否支持版本*/
	public static boolean getISPlayTS(){
		int cpu ;
		boolean result;
		type=NOT_SUPPORT_TS;
		try {
			// An unparsable clock value counts as 0, which falls below 500000 and gives false.
			cpu=Integer.valueOf(AndroidInfos.getCPUClock());
		} catch (Exception e) {
			cpu=0;
		}
		if(!AndroidInfos.ifSupportVfp()){
			result= false;
		}else{
			if(cpu<500000){
				result = false; //小于500默认不支持 
			}else{
				result=true;
				// Boundaries: 1000000 exactly gives 180, 1100000 gives 300, and 1200000 gives 600.
				// Each tier maps in getTSTypeFormat to "128", "4" and "4,8" respectively.
				if(cpu>1000000 && cpu<1200000)// 1GHz-1.2GHz 为300Kts
				    type=300;
				else if(cpu>=1200000)// >1.2GHz 为600Kts
					type=600;
				else  // < 1GHz 为180Kts
					type=180;
			}
		}
		return result;
	}
	
	   /**
     * 返回支持码率格式
     * */
	public static String getTSTypeFormat(){
		String typeFormatStr ;
		int tsType = getTSType();
		// Any tier other than 180, 300 or 600, including NOT_SUPPORT_TS, yields "-1".
		switch (tsType) {
		case NOT_SUPPORT_TS:
			typeFormatStr ="-1";
			break;
		case 180:
			typeFormatStr ="128";
			break;	
		case 300:
			typeFormatStr ="4";
			break;	
		case 600:
			typeFormatStr ="4,8";
			break;			
		default:
			typeFormatStr ="-1";
			break;
		}
		return typeFormatStr;
		
	}
}
