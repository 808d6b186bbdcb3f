/*
 * Keeps statistics records that could not be sent in one append-only file named QIYI_VV_FAIL, one
 * record per line. VVStatTask reads the whole file to send it again, and deletes it after a
 * successful send.
 */
package org.velreren.android.coreplayer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 操作保存失败vv记录的文件
 * 使用单例模式,但是这个单例有不稳定因素,在于会根据创建时的路径值而判断有无保守文件
 *
 */
public class VVFileOperator {

	public static String TAG = VVFileOperator.class.getSimpleName();

	public static final String VV_NAME = "QIYI_VV_FAIL";
	public static VVFileOperator vvFileOperator;

	public static final String SPLIT = "/";
	private static String dirPath;
	private static File vvFile;

	private VVFileOperator(String path){
		VVFileOperator.dirPath = path ;
		vvFile = new File(path+SPLIT+VV_NAME);
	}

	/**
	 * The first path passed in fixes the directory; later calls with a different path still get
	 * the first instance.
	 */
	public static VVFileOperator getInstance(String path){
		if(vvFileOperator == null){
			vvFileOperator = new VVFileOperator(path);
		}
		
		return vvFileOperator;
	}

	public String readVVFile() {
		String vvStr = "";
		if (!existsVVFile()) {
			return vvStr;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(vvFile);
			// available() is used as the file length, and the whole file is read in one call.
			int length = fis.available();
			// files shorter than 100 bytes are ignored
			if (length < 100) {
				return "";
			}
			byte[] buffer = new byte[length];
			fis.read(buffer);
			fis.close();
			vvStr = new String(buffer, "UTF-8");
		} catch (FileNotFoundException e) {
			 DebugLog.log(TAG,e.toString());
		} catch (UnsupportedEncodingException e) {
			 DebugLog.log(TAG, e.toString());
		} catch (IOException e) {
			 DebugLog.log(TAG, e.toString());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					 DebugLog.log(TAG, e.toString());
				}
			}

		}
		return vvStr;
	}

	public void creatVVFile(String vvstr) {
		FileOutputStream fos = null;
		try {
			if (!existsVVFile()) {
				vvFile.createNewFile();
			}
			// Opened in append mode, so each call adds one newline-terminated record after the
			// existing ones.
			fos = new FileOutputStream(vvFile, true);
			fos.write((vvstr + "\n").getBytes());
			fos.close();
		} catch (Exception e) {
			DebugLog.log(TAG+"create", e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					DebugLog.log(TAG, e.toString());
				}
			}
		}

	}
	
	private boolean existsVVFile(){
		if(vvFile == null) {
			// Rebuilds the File from dirPath if vvFile is null.
			vvFile = new File(dirPath+SPLIT+VV_NAME);
		}
		return vvFile.exists() ;
	}
	
	public boolean deleteVVFile(){
		// Returns false when the file does not exist, as well as when the deletion fails.
		return existsVVFile() ? vvFile.delete() : false;
	}
}
