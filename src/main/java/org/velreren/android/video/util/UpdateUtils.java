/*
 * Shows an update prompt from a version record the server supplies, then downloads the new APK,
 * stores it and launches the package installer. updateAPK is the entry point: it reads
 * QYVedioLib.mInitApp.version and LogicVar.gUpdatePrompt. When the user confirms, it calls
 * updateApp, whose callback runs saveToLocal and then install. saveToLocal sets the saveSdcard
 * field that install reads to locate the file, so both must run on the same instance and in that
 * order. install always ends the process, and so does a refused forced update.
 */
package org.velreren.android.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import com.prisafen.xvideo.tiantianxiangshang.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.factory.IfaceDataTaskFactory;

public class UpdateUtils {

	private static final String APK_NAME = "QIYIClient.apk";
	/**
	 * Written by saveToLocal to record where the APK went; install reads it to build the file
	 * path.
	 */
	private boolean saveSdcard = false;
	protected static final String N = "\n";

	private Activity mActivity;

	public UpdateUtils(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * 自动更新
	 *
	 * @param version 传给更新任务的标记
	 */


	public void updateApp(String version,String url) {
		// version becomes the task argument and url is passed last. The callback acts only on a
		// ByteArrayInputStream, so empty data or any other result type installs nothing.
		IfaceDataTaskFactory.mUpdateTask.todo(mActivity, version,
				new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... data) {
				if (!StringUtils.isEmptyArray(data)
						&& data[0] instanceof ByteArrayInputStream) {
					InputStream in = (InputStream) data[0];
					if (saveToLocal(mActivity, in))
						install();
				}
			}
		},url);
	}

	/**
	 * 保存下载的apk文件
	 * @param activity
	 */
	protected boolean saveToLocal(Activity activity, InputStream in) {
		if (in == null)
			return false;
		boolean hasDownloadApk = false;
		OutputStream out = null;
		try {
			// available() is used as the file size. Internal storage is tried first, then external
			// storage, and if neither has room false is returned; the input is still closed in
			// finally.
			long fileSize = in.available();
			if (fileSize < StorageCheckor.getAvailableInternalMemorySize()) {
				out = activity.openFileOutput(APK_NAME, Context.MODE_WORLD_READABLE);
				saveSdcard = false;
			} else if (fileSize < StorageCheckor.getAvailableExternalMemorySize()) {
				File file = new File(Environment.getExternalStorageDirectory(), APK_NAME);
				if (!file.exists())
					file.createNewFile();
				out = new FileOutputStream(file);
				saveSdcard = true;
			}
			else
				return hasDownloadApk;

			// Copies in 1 KB chunks until read returns -1; hasDownloadApk becomes true only after
			// the flush completes.
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = in.read(buf)) != -1) {
				out.write(buf, 0 , ch);	
			}
			out.flush();
			hasDownloadApk = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Both streams are closed here on every path, so the caller's stream is consumed and
			// closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out  != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return hasDownloadApk;

	}
	
	private void install(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = null;
		if (saveSdcard) {
			file = new File(Environment.getExternalStorageDirectory(), APK_NAME );
		}
		else
			file = new File(mActivity.getFilesDir(), APK_NAME );
		try {
			// chmod 755 runs only for the internal copy, making it readable to other processes
			// such as the installer; the external copy is used as is.
			String mode = "chmod 755 " + file.getAbsolutePath();
			if (!saveSdcard){
				Runtime.getRuntime().exec(mode);
			}
			
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			mActivity.startActivity(intent);
			mActivity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The process is killed after trying to start the installer, even if starting it
			// threw.
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * 从服务器端处理的固件版本中，获取所需要的数据，并弹出框提示用户升级
	 * @param mActivity
	 * @param listener
	 */
	public static void updateAPK(final Activity mActivity, final android.content.DialogInterface.OnClickListener listener) {
		// The prompt appears only when a version record with a non-empty url exists and
		// gUpdatePrompt is still true; otherwise the listener is called at once with a null dialog
		// and 0.
		if (QYVedioLib.mInitApp != null && QYVedioLib.mInitApp.version != null &&
				!StringUtils.isEmpty(QYVedioLib.mInitApp.version.url)	// 升级地址不为空
				&& LogicVar.gUpdatePrompt) {							// 升级提示状态为真
			final InitApp.Version mVersion = QYVedioLib.mInitApp.version;
			StringBuffer msg = new StringBuffer();
			// Type 1 adds the update-info line and type 2 the forced-update line; any other type
			// adds neither, so the message starts with the changes heading.
			switch (mVersion.type) {
			case 1:
				msg.append(mActivity.getString(R.string.dialog_update_info)).append(N);
				break;
			case 2:
				msg.append(mActivity.getString(R.string.dialog_update_force)).append(N);
				break;
			}
			
			msg.append(mActivity.getString(R.string.dialog_update_changes)).append(N)
			.append(mVersion.changes);
			
			// Type -1 shows only the changes text with a single button that closes the activity
			// and kills the process, and offers no download.
			if (-1 == mVersion.type){
				QyBuilder.call_single(mActivity,
						R.string.dialog_default_ok, R.string.dialog_update_btn, mVersion.changes,
						new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								mActivity.finish();
								Process.killProcess(Process.myPid());
							}
						});
			}else
				QyBuilder.call(mActivity,
					msg.toString(),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							if (mVersion != null) {
								// Downloads from mVersion.url and passes an empty string as the
								// version argument.
								new UpdateUtils(mActivity).updateApp("",mVersion.url);
							}
							
						}
					},
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							// Refusing a forced update (type 2) exits the app. For other types
							// gUpdatePrompt is cleared, so later calls skip the prompt and go
							// straight to the listener.
							if (2 == mVersion.type) {/* 当用户针对强制升级选择了暂不升级选项时，直接退出系统 */
								mActivity.finish();
								Process.killProcess(Process.myPid());
							} else {/* 否则即根据全局变量状态判断是要继续提示升级状态，还是忽略本次升级提示 */
								LogicVar.gUpdatePrompt = false;
								if (listener != null)
									listener.onClick(dialog, which);
							}
						}
					});
		}
		else if (listener != null)
			listener.onClick(null, 0);
	}

}
