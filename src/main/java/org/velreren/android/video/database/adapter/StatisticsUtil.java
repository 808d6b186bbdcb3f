/*
 * Collects usage statistics in memory, appends them to a file in the app's files directory, and
 * uploads the whole file as an HTTP form POST. statistics() adds a tab-separated line, builder()
 * flushes the lines to the file and reads the file back, and send() posts that text. The file is
 * deleted only after a 200 reply, so lines that were not uploaded stay in the file and go out with
 * the next send().
 */
package org.velreren.android.video.database.adapter;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 应用统计: 记录的统计项由builder()存入文件, send()上传文件中的全部统计, 成功后删除
 */
public class StatisticsUtil {
	private static final String TAG = "StatisticsUtil";
	/** 未上传的统计 */
	public static final String STAT_NAME = "QIYI_STAT";

	public static enum Type {
		UPTIME
	}

	/** 本次运行记录的统计项, 每项一行: 类型\t值\t时间 */
	private static List<String> mStats = new ArrayList<String>();

	public static synchronized void statistics(Type type, int value) {
		// For example, statistics(UPTIME, 30) adds "UPTIME\t30\t", followed by the current time in
		// milliseconds and a newline.
		mStats.add(type.name() + "\t" + value + "\t" + System.currentTimeMillis() + "\n");
	}

	/** 把本次的统计项存入文件, 返回文件中全部的统计 */
	public static synchronized String builder() {
		File file = getStatFile();
		try {
			if (!mStats.isEmpty()) {
				// Opened in append mode, so earlier unsent lines are kept. The memory list is
				// cleared only after every line has been written.
				FileOutputStream out = new FileOutputStream(file, true);
				for (String stat : mStats) {
					out.write(stat.getBytes("UTF-8"));
				}
				out.close();
				mStats.clear();
			}
			// There is no file if nothing was ever written or if the last upload deleted it.
			if (!file.exists()) {
				return "";
			}
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int len = in.read(data);
			in.close();
			return len > 0 ? new String(data, 0, len, "UTF-8") : "";
		} catch (Exception e) {
			DebugLog.log(TAG, e);
			// Any failure returns "", and send() then posts nothing.
			return "";
		}
	}

	/** 上传统计, 成功后删除文件 */
	public static void send() {
		String stat = builder();
		if (StringUtils.isEmpty(stat)) {
			return;
		}
		Context context = QYVedioLib.s_globalContext;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
		params.add(new BasicNameValuePair("did", StringUtils.maskNull(QYVedioLib.mInitApp.did)));
		params.add(new BasicNameValuePair("version", Utility.getVersionName(context)));
		params.add(new BasicNameValuePair("stat", stat));
		try {
			HttpPost post = new HttpPost(URLConstants.getIFACE_URI() + "statistics");
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse result = client.execute(post);
			client.getConnectionManager().shutdown();
			// Only a 200 reply deletes the file. Any other status or an exception keeps it for the
			// next send().
			if (result.getStatusLine().getStatusCode() == 200) {
				// Only the delete takes the class lock, so statistics() and builder() are not held
				// up by the network call.
				synchronized (StatisticsUtil.class) {
					getStatFile().delete();
				}
			}
		} catch (Exception e) {
			DebugLog.log(TAG, e);
		}
	}

	private static File getStatFile() {
		return new File(QYVedioLib.s_globalContext.getFilesDir(), STAT_NAME);
	}
}
