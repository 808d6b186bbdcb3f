/*
 * Gathers static helpers that the app calls for device facts, date and duration text, Java object
 * serialization, input checks and request URLs. Most methods stand alone, but the device-identity
 * ones chain: the URL builder takes its device id from getIMEI, which falls back to an MD5 hex of
 * the Wi-Fi MAC through md5, and getIMSI falls back to getIMEI in turn. Date helpers share one
 * static formatter with the pattern yyyy-MM-dd HH:mm:ss, used both to print the current time and
 * to parse input in formatDate(String, String). getCurrentTimeBy24Hour keeps one lazily created
 * Time object and reuses it on later calls.
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.IParamName;

/**
 * Every member is static, so callers use the class without an instance.
 */
public class Utility implements IParamName{
	
	protected static final String TAG = Utility.class.getSimpleName();
	
	protected static final String REGEX_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
	
	/**
	 * Anchored to the whole string: 6 to 16 ASCII letters or digits, so "abc123" passes while
	 * "abc12" and "abc_123" fail.
	 */
	protected static final String REGEX_PWD = "^[a-zA-Z0-9]{6,16}$";
	
	/**
	 * Joins the two screen numbers, giving text such as "1080*1920".
	 */
	protected static final String RESOLUTION_SPLIT = "*";
	
	public static String getResolution(Activity mActivity){
		// Stays empty when no activity is given.
		String resolution = "";
		if(mActivity != null){
			// The numbers are swapped outside portrait so the order of width and height follows the
			// orientation.
			if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				resolution = ScreenTools.getWidth(mActivity) + RESOLUTION_SPLIT + ScreenTools.getHeight(mActivity) ;
			}else{
				resolution = ScreenTools.getHeight(mActivity) + RESOLUTION_SPLIT + ScreenTools.getWidth(mActivity);
			}
			
		}
		return resolution;
	}
	
	/**
	 * Null or empty input gives null; java.sql.Date.valueOf needs yyyy-[m]m-[d]d and throws
	 * IllegalArgumentException on any other text.
	 */
	public static Date str2Date(String date){
		if(StringUtils.isEmpty(date)){
			return null;
		}
		return java.sql.Date.valueOf(date);
	}
	
	public static String formatDate() {
		return mDefaultFomatter.format(new Date());
	}
	
	/**
	 * dateStr must be in the default pattern; a parse failure or bad pattern is printed and null
	 * is returned. Example: pattern "MM/dd" turns a default-pattern timestamp into month/day.
	 */
	public static String formatDate(String dateStr, final String pattern) {			
		String formatDate = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			formatDate = format.format(mDefaultFomatter.parse(dateStr));
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return formatDate;
	}
	
	public static String formatDate(String pattern) {
		// A null or empty pattern falls back to the default pattern; an invalid pattern throws
		// here, unlike getCurrentTimeWithFormat, which returns null.
		if (StringUtils.isEmpty(pattern))
			return formatDate();
        return new SimpleDateFormat(pattern).format(new Date());
	}
	
	/**
	 * 获取当前手机连接的网络地址
	 * @return
	 */
	public static String getLocalIpAddress() {
        // Returns the first non-loopback address in the platform's interface order, which may be
        // an IPv6 text form; no match or any exception, including a null interface list, gives
        // null.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
	}
	
	public static String array2String(Object[]objects){
		// A null array yields the text "null"; otherwise elements print as "[a, b]".
		return Arrays.toString(objects);
	}
	
	/**
	 * Splits seconds into h:m:s. Example: 3725 gives minute 62 and second 5, then hour 1 and
	 * minute 2, so "01:02:05". Hours are not capped at two digits: 360000 gives "100:00:00".
	 */
	public static String formatLongToTimeStr(long second) {  
        int hour = 0;  
        int minute = 0;  
          
        if (second >= 60) {  
            minute = (int) (second / 60);         
            second = second % 60;             
        }  
        if (minute >= 60) {  
            hour = minute / 60;  
            minute = minute % 60;  
        }         
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
	
	/**
	 * 转换为基本的字节流
	 * @return
	 */
	public static byte[] object2ByteArray(Object obj){
		// The object must be Serializable; otherwise the exception is printed and null is
		// returned.
		if(obj == null){
			return null;
		}
		
		byte[] bytes = null;
		ByteArrayOutputStream bai = null;
		ObjectOutputStream oos = null;
		try {
			bai = new ByteArrayOutputStream();			
			oos = new ObjectOutputStream(bai);
			
			oos.writeObject(obj);
			
			bytes = bai.toByteArray();				
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closing the object stream also closes the byte stream beneath it, and closing a
			// ByteArrayOutputStream has no effect, so the bytes already taken stay valid.
			if(oos != null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bai != null){
				try {
					bai.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bytes;
	}
	
	/**
	 * 从byte[]数组中读取相应的对象
	 * @param bytes
	 * @return
	 */
	public static Object byteArray2Object(byte[] bytes){
		
		// Null bytes, a class that cannot be loaded or corrupt data all end in the catch block and
		// give null.
		Object obj = null;
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		try 
		{
			bis =new ByteArrayInputStream(bytes);
			ois =new ObjectInputStream(bis);
			
			obj = ois.readObject();
			
			ois.close();
			bis.close();
		}
		catch (Exception ex) {	
			ex.printStackTrace();
		}finally{
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bis != null){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
		return obj;
	}
	
	/**
	 * 根据需要构建对应的key-value列表
	 * @param _value
	 * @param needFieldArray
	 * @param field
	 * @return
	 */
	public static String valueFromField(String _value, String[] needFieldArray,
			String field) {
		
		// A null list or empty field means no filtering and the value passes through; otherwise
		// the value is kept only when field is listed. Example: list {"id","name"} keeps it for
		// "name" and gives "" for "age".
		if(needFieldArray == null || StringUtils.isEmpty(field)){
			return _value;
		}
		
		for(int i=0;i<needFieldArray.length;i++){
			if(field.equals(needFieldArray[i])){
				return _value;
			}
		}
		return "";
	}
		
	/**
	 * Same rule as the String version, with 0 standing for a field that was not requested.
	 */
	public static int valueFromField(int _value, String[] needFieldArray,
			String field) {
		
		if(needFieldArray == null || StringUtils.isEmpty(field)){
			return _value;
		}
		
		for(int i=0;i<needFieldArray.length;i++){
			if(field.equals(needFieldArray[i])){
				return _value;
			}
		}
		return 0;
	}
	
	/**
	 * 获取设备名称
	 * @return
	 */
	public static String getDeviceName(){
	    // Manufacturer and product joined by a hyphen, e.g. "Maker-prod".
	    return android.os.Build.MANUFACTURER+"-"+android.os.Build.PRODUCT;
	}
	
	/**
	 * Produces 32 lowercase hex digits. If hashing fails, input comes back unchanged; a null input
	 * hits the catch block and null is returned.
	 */
	public static String md5 (String input) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(input.getBytes("UTF-8"));
			byte[] bytes = messageDigest.digest();
			StringBuilder sb = new StringBuilder(); 
			for (int i = 0; i < bytes.length; i++) {
				// A byte below 0x10 gives one hex digit, so a "0" is added, e.g. 0x0a becomes "0a"
				// and the result keeps its fixed length.
				if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
				} else {
					sb.append(Integer.toHexString(0xFF & bytes[i]));
				}
			}
			return sb.toString();
		} catch (Exception e) {
		}
		return input;
	}
	
	// 取不到IMEI时用Mac地址的md5代替
	public static String getIMEI(Context _mContext) {
		String IMEI = getTelephonyManager(_mContext).getDeviceId();
		// An empty id or the literal "0" triggers the MAC fallback; if no MAC is available, the
		// original value is returned as it was.
		if (StringUtils.isEmpty(IMEI) || "0".equals(IMEI)) {
				WifiManager wifiManager = (WifiManager) _mContext.getSystemService(Context.WIFI_SERVICE);
    			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    			if(null != wifiInfo) {
    				String macAddress = wifiInfo.getMacAddress();
    				if(!StringUtils.isEmpty(macAddress)) {
    					IMEI = md5(macAddress);
    				}
    			}
		} 
		return IMEI;
	}
	
	/**
	 * 获取号码
	 * @param _mContext
	 * @return
	 */
    public static String getMSISDN(Context _mContext) {
        // Passes through whatever the platform returns for the line number, which can be null.
        return getTelephonyManager(_mContext).getLine1Number();
    }
	
    /**
     * 获取IMSI号
     * @param _mContext
     * @return
     */
    public static String getIMSI(Context _mContext) {
        TelephonyManager mTelephonyMgr = getTelephonyManager(_mContext);
        String imsi = mTelephonyMgr.getSubscriberId();
        // Only null triggers the fallback, not an empty string; the fallback gives a device id or
        // hashed MAC, so callers cannot tell which kind of value they got.
        if (imsi == null) {
        	imsi = getIMEI(_mContext);
        }
        return imsi;
    }
    
    /**
     * 根据当前设备创建对应的操作手机类
     * @param _mContext
     * @return 
     */
	private static TelephonyManager getTelephonyManager(Context _mContext) {
		// The context is not checked, so a null context throws NullPointerException in getIMEI,
		// getMSISDN and getIMSI.
		return (TelephonyManager) _mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
    /**
     * 获取手机型号
     * @return
     */
    public static String getMobileModel(){
    	return android.os.Build.MODEL;    	
    }
    
    /**
     * 获取版本信息
     * @param activity 
     * @return
     */
    public static String getVersionName(Context activity){
		// An empty string is returned for a null context or an unknown package; versionName itself
		// can be null if the package declares none.
		String v = "";
    	if(activity == null) return v;
    	try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(activity.getPackageName(),0);
			v = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return v;
    }
    
    /**
     * 获取OS版本信息
     * @return
     */
    public static String getOSVersionInfo(){
		return android.os.Build.VERSION.RELEASE;    	
    }
    
    /***
     * 固定格式
     * @return
     */
    public static String getUserAgentInfo(){
    	// Text shape is "Android" + release + "-" + manufacturer-product + "(" + model + ")", e.g.
    	// "Android4.4-Maker-prod(Model)".
    	StringBuilder sb = new StringBuilder();
    	sb.append("Android");sb.append(getOSVersionInfo());sb.append("-");
    	sb.append(getDeviceName());
    	sb.append("(");sb.append(getMobileModel());sb.append(")");
    	return sb.toString();
    }
    
    /**
     * 获取SD卡信息，大小可用大小
     * @return
     */
    public static String[] getSdCard() {
    	// Index 0 holds the used size (total minus available) and index 1 the available size; an
    	// entry stays null when byte2XB gives empty text.
    	String[] arr = new String[2];
    	
    	long availSize = StorageCheckor.getAvailableExternalMemorySize();
		String sizeText = StringUtils.byte2XB(availSize);
		if(!StringUtils.isEmpty(sizeText)){
			arr[1] = sizeText;
		}
    	
    	long totalSize = StorageCheckor.getTotalExternalMemorySize();
    	sizeText = StringUtils.byte2XB(totalSize - availSize);
		if(!StringUtils.isEmpty(sizeText)){
			arr[0] = sizeText;
		}
    	return arr;
	}
    
    /**
     * 获取应用程序分配的内存
     * @return
     */
    public static long getMemorySize() {
    	// maxMemory is the ceiling the heap may grow to, and totalMemory is the heap reserved so
    	// far.
    	return Runtime.getRuntime().maxMemory();
	}
    
	public static long getAllocatedMemorySize() {
		return Runtime.getRuntime().totalMemory();
	}
         
	public static long getAvailableMemorySize() {
		// Room the heap can still grow; free space inside the reserved heap is not counted.
		return getMemorySize() - getAllocatedMemorySize();
	}
	
	public static String getDuration(String duration) {		
		// Empty input gives "00:00". Text with a colon loses one leading "00:", so "00:03:15"
		// becomes "03:15" and "01:03:15" is kept. Other text is read as seconds: "195" becomes
		// "00:03:15" and then "03:15"; non-numeric text parses to 0 and ends as "00:00".
		if (StringUtils.isEmpty(duration)) {
			duration = "00:00";
		} else {
			if (duration.indexOf(":") > -1) {
				if (duration.startsWith("00:")) {
					duration = duration.substring("00:".length());
				}
			} else {
				long s = StringUtils.toLong(duration, 0);
				duration = convertSecondsToDuration(s);
				if (duration.startsWith("00:")) {
					duration = duration.substring("00:".length());
				}
			}
		}
		
		return duration;
	}
	
	/**
	 * Example: 90061 seconds gives 1 day and a remainder of 3661, so 1 hour, 1 minute and 1
	 * second, printed as "1d 01:01:01". With a day prefix, getDuration's "00:" strip no longer
	 * applies.
	 */
	private static String convertSecondsToDuration(long seconds) {
		long days = seconds/(60*60*24);
		long hours = (seconds - days*(60*60*24))/(60*60);
		long minuts = (seconds - days*(60*60*24) - hours*(60*60))/60;
		long secondsTemp = seconds - days*(60*60*24) - hours*(60*60) - minuts*60;
		StringBuffer sb = new StringBuffer();
		if (hours < 10){
			sb.append("0");
		}
		sb.append(hours);
		sb.append(":");
		if (minuts < 10){
			sb.append("0");
		}
		sb.append(minuts);
		sb.append(":");
		if (secondsTemp < 10){
			sb.append("0");
		}
		sb.append(secondsTemp);
		return days>0 ? days+"d "+sb.toString() : ""+sb.toString();	
	}
	
	protected static final String mDefaultDatePattern = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Shared by every formatDate overload, both for printing and, in one overload, for parsing.
	 */
	protected static final SimpleDateFormat mDefaultFomatter = new SimpleDateFormat(mDefaultDatePattern);
	protected static Time mDefaultTime = null;
	/**
	 * 直接获取当前的时间
	 * @return
	 */
	public static String getCurrentTimeBy24Hour() {
		// Created on first use and kept in the static field for later calls.
		if (mDefaultTime == null) {
			mDefaultTime = new Time();
		}
		mDefaultTime.setToNow();		
		// Minutes are zero-padded but hours are not, so 9:05 gives "9:05" and 14:30 gives "14:30".
		return mDefaultTime.minute >= 10 ? mDefaultTime.hour + ":" + mDefaultTime.minute : mDefaultTime.hour + ":0"
				+ mDefaultTime.minute;
	}
	
	public static String getCurrentTimeBy12Hour() {
		Calendar mCalendar = Calendar.getInstance();
		// Calendar.HOUR runs 0 to 11, so noon and midnight show as "00", e.g. 12:07 pm gives
		// "00:07pm".
		int mHour = mCalendar.get(Calendar.HOUR);  
		String tempHour = mHour < 10 ? "0" + mHour : String.valueOf(mHour);
		int mMinuts = mCalendar.get(Calendar.MINUTE);		
		String tempMinuts = mMinuts < 10 ? "0" + mMinuts : String.valueOf(mMinuts);
		String ampm = mCalendar.get(Calendar.AM_PM) == Calendar.PM ? "pm" : "am";
		return tempHour + ":" + tempMinuts + ampm;
	}
	
	public static boolean ifLandscape(Context mContext){		
		// A null context gives false.
		return mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * 根据指定的日期格式获取当前的时间
	 * @param format		该格式的写法根据SimpleDateFormat构造函数中所传递的要求来定
	 * @return
	 */
	public static String getCurrentTimeWithFormat(String format) {
		// An invalid pattern throws IllegalArgumentException and a null one NullPointerException;
		// both are caught and give null.
		SimpleDateFormat sDateFormat;
		try {
			sDateFormat = new SimpleDateFormat(format);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sDateFormat.format(new java.util.Date());
	}
	
	/**
	 * 判断当前是否满足条件在[startDay, endDay]范围内
	 * @return
	 */
	public static boolean checkCurrentDay(String currentDay, String startDay, String endDay) {		
		// Plain string comparison, inclusive at both ends, so the result follows calendar order
		// only when all three strings share one fixed-width, zero-padded layout; otherwise "9"
		// sorts after "10".
		return !StringUtils.isEmpty(currentDay) && !StringUtils.isEmpty(startDay) && !StringUtils.isEmpty(endDay) && 
							((currentDay.compareTo(startDay) == 0 || currentDay.compareTo(startDay) > 0) && (currentDay.compareTo(endDay) == 0 || currentDay.compareTo(endDay) < 0));
	}	
	
	public static String uri(Context mContext, String category, String sort, String pageNo, final boolean ifForceWholePocket, final boolean ifTop, final boolean ifInit){
		// Page size defaults to 50 for a top listing and 10 otherwise.
		return uri(mContext, category, sort, pageNo, ifForceWholePocket, ifTop, ifInit, ifTop ? 50 : 10);
	}
	
	public static String uri(Context mContext, String category, String sort, String pageNo, final boolean ifForceWholePocket, final boolean ifTop, final boolean ifInit, final int ps){
		// Only device_id and ua pass through StringUtils.encoding; every other value is appended
		// as given.
		StringBuffer uri = new StringBuffer(URLConstants.getIFACE2_URI());
		uri.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		uri.append("&").append("device_id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext)));
		uri.append("&").append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext));
		uri.append("&").append("ua").append("=").append(StringUtils.encoding(getMobileModel()));
		uri.append("&").append("os").append("=").append(getOSVersionInfo());
		uri.append("&").append("version").append("=").append(getVersionName(mContext));
		uri.append("&").append("category_id").append("=").append(category);
		// f_ps is always 7.
		uri.append("&").append("f_ps").append("=").append(7);		
		int pcat = 1;
		// Category "0" leaves out sort, page size and page number and sends pcat=1; any other
		// category, including null, sends them with pcat=2.
		if(! "0".equals(category)){
			uri.append("&").append("s").append("=").append(sort);
			uri.append("&").append("ps").append("=").append(ps);
			uri.append("&").append("pn").append("=").append(pageNo);
			pcat = 2;
		}
		uri.append("&").append("pcat").append("=").append(pcat);
		if(ifForceWholePocket){
			uri.append("&").append("f").append("=").append(1);
		}
		if(ifTop){
			uri.append("&").append("topAlbums").append("=").append(1);
		}
		// all=1 is added only when the library-wide mPassCopyright flag equals 1.
		if(QYVedioLib.mPassCopyright ==1){
			uri.append("&").append("all").append("=").append(1);
		}
		if(ifInit){
			uri.append("&").append("ii").append("=").append("solo");
		}
		// The whole URL, including the device id, goes to the debug log.
		DebugLog.log(TAG, "Uri::"+uri.toString());
		return uri.toString();
	}
	
	public static String uri(Context mContext, Category mCategory, final boolean ifForceWholePocket, final boolean ifTop){
		// Category, sort and page number come from the Category object; a null Category throws
		// NullPointerException.
		return uri(mContext, mCategory.mCategoryId, mCategory.mSort, mCategory.mPageNo, ifForceWholePocket, ifTop, false);
	}
	public static String uri(Context mContext, Category mCategory, final boolean ifForceWholePocket){
		return uri(mContext, mCategory.mCategoryId, mCategory.mSort, mCategory.mPageNo, ifForceWholePocket, false, false);
	}
	
	public static String uri(Context mContext, Category mCategory, final boolean ifForceWholePocket, final boolean ifTop, final boolean ifInit){
		return uri(mContext, mCategory.mCategoryId, mCategory.mSort, mCategory.mPageNo, ifForceWholePocket, ifTop, ifInit);
	}
	
	public static String uri(Context mContext, Category mCategory, final boolean ifForceWholePocket, final boolean ifTop, final boolean ifInit, final int ps){
		return uri(mContext, mCategory.mCategoryId, mCategory.mSort, mCategory.mPageNo, ifForceWholePocket, ifTop, ifInit, ps);
	}
	
	public static String uri(Context mContext, String[] idListKeyArray, final boolean ifForceWholePocket){
		// The array must hold at least three entries, in the order category id, sort, page number;
		// a shorter array throws ArrayIndexOutOfBoundsException.
		return uri(mContext, idListKeyArray[0], idListKeyArray[1], idListKeyArray[2], ifForceWholePocket, false, false);
	}
	
	public static boolean verifyEmail(String mEmail){
		boolean isEmail = false;
		if(!StringUtils.isEmpty(mEmail)){
			// The pattern is compiled again on every call.
			Pattern p = Pattern.compile(REGEX_EMAIL);
			Matcher m = p.matcher(mEmail);
			isEmail = m.find();
		}
		return isEmail;
	}
	
	public static boolean verifyPwd(String mPwd){
		boolean isPwd = false;
		if(!StringUtils.isEmpty(mPwd)){
			Pattern p = Pattern.compile(REGEX_PWD);
			Matcher m = p.matcher(mPwd);
			// Because REGEX_PWD is anchored at both ends, find() here succeeds only on a
			// full-string match.
			isPwd = m.find();
		}
		return isPwd;
	}
}
