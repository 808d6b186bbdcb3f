/*
 * Sends one playback statistics record, built from Stat.toString, to the VV log URI as the form
 * field "vv". Records that are still waiting in the VVFileOperator file are sent along with it. A
 * 200 reply deletes the file; any other status or exception appends the current record to the file
 * for a later retry. In forced mode the record is only appended to the file and no request is
 * made, so a forced record leaves through a later unforced task.
 */
package org.velreren.android.coreplayer.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.coreplayer.utils.VVFileOperator;

public class VVStatTask extends AsyncTask<Object, Object, Object>{
	public static final String TAG = VVStatTask.class.getSimpleName();
	private String stat;
	private VVFileOperator vvFileOperator;
	private String vvFilePath;
	/**
	 * When true, connection() appends the record to the file and does not post it.
	 */
	private boolean isForceWriteFile = false;
	/** The record the constructor already wrote to the file, or null */
	private String writtenStat;
	public VVStatTask(){}
	public VVStatTask(Stat stat, String filePath){
		this(stat, filePath, false);
	}
	/**
	 * @param filePath 文件放置的路径
	 * @param isForceWriteFile 是否强制写文件
	 */
	public VVStatTask(Stat stat, String filePath, boolean isForceWriteFile){
		// The record is serialized at construction time, so later changes to the Stat object are
		// not seen by this task.
		this.stat = stat.toString();
		this.vvFilePath = filePath;
		this.isForceWriteFile = isForceWriteFile;
		forceWritetFile();
	}

	/**
	 * When forced, the record is queued to the file at construction, before execute is called;
	 * execute does not queue the same record again.
	 */
	private void forceWritetFile() {
		if(isForceWriteFile){
			vvFileOperator = VVFileOperator.getInstance(vvFilePath);
			vvFileOperator.creatVVFile(stat);
			writtenStat = stat;
		}
	}
	public void setVVFilePath(String vvFilePath) {
		this.vvFilePath = vvFilePath;
	}
	public void setIsForceWriteFile(boolean isForceWriteFile) {
		this.isForceWriteFile = isForceWriteFile;
	}
	@Override
	protected Object doInBackground(Object... params) {
			// Each execute argument overrides the value from construction, by position: params[0]
			// is the record, params[1] the directory and params[2] the force flag.
			if(!StringUtils.isEmptyArray(params, 1))stat = (String) params[0];
			if(!StringUtils.isEmptyArray(params, 2))vvFilePath = (String) params[1];
			if(!StringUtils.isEmptyArray(params, 3))isForceWriteFile = (Boolean) params[2];
			connection();
		return null;
	}
	private void connection() {
		try {
			// getInstance returns the existing singleton whenever there is one, so vvFilePath
			// takes effect only if no operator has been created yet.
			vvFileOperator = VVFileOperator.getInstance(vvFilePath);
			if(isForceWriteFile&&!StringUtils.isEmpty(stat)){
				// Skips the append when the constructor has already written this exact record, so
				// a forced record lands in the file once.
				if(!stat.equals(writtenStat))
					vvFileOperator.creatVVFile(stat);
			}else{
				HttpPost post = new HttpPost(URLConstants.getVV_LOG_URI());
				String vv = vvFileOperator.readVVFile();
				// Any stored records are sent ahead of the current one: if the file holds "A\n"
				// and stat is "B", the sent value is "A\nB". readVVFile returns "" for files under
				// 100 bytes, in which case only stat is sent.
				if(StringUtils.isEmpty(vv)) vv = stat;
				else vv = new StringBuilder().append(vv).append(stat).toString();
				DebugLog.log(TAG, "vvstat==="+vv);
				post.setEntity(new UrlEncodedFormEntity(getNameValue(vv),"UTF-8"));
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse result = client.execute(post);
				// Only a 200 status deletes the file, which removes both the stored records and
				// the current one.
				if(200 == result.getStatusLine().getStatusCode()){
					vvFileOperator.deleteVVFile();
				}else{
					// Appends only the current record, and the stored records stay in place
					// because creatVVFile appends to the file.
					vvFileOperator.creatVVFile(stat);
				}
				client.getConnectionManager().shutdown();
			}
					
		} catch (Exception e) {
			DebugLog.log(TAG ,"*****"+e.toString());
			// On any exception, such as a network failure, the record is kept in the file for a
			// later attempt.
			vvFileOperator.creatVVFile(stat);
		}
	}
	
	/**
	 * Wraps params[0] as the single form field "vv"; returns null for an empty argument array.
	 */
	protected List<? extends NameValuePair> getNameValue(Object...params){
		if(!StringUtils.isEmptyArray(params)){
			List<NameValuePair> nmlist = new ArrayList<NameValuePair>();
			nmlist.add(new BasicNameValuePair("vv",(String)(params[0])));
			return nmlist;
		}else
			return null;
	}
}
