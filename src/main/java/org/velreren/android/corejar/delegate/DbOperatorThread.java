/*
 * Writes the episode entries held in an album's tv map through a TvRecordAgent; as a Runnable it
 * can be handed to a thread or executor so the database write runs off the caller's thread. run
 * collects count entries from the map, then stores them one per call for the variety category or
 * all in one call otherwise.
 */
package org.velreren.android.corejar.delegate;

import android.content.Context;

import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.databaseAgent.TvRecordAgent;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 将album的分集信息写入数据库
 */
public class DbOperatorThread implements Runnable {
    private static final String LOG_CLASS_NAME = "DbOperatorThread";

    private _A album;
    private TvRecordAgent tvro;

    /** context: the caller's, not needed for the write */
    public DbOperatorThread(Context context, _A album, TvRecordAgent tvro) {
        this.album = album;
        this.tvro = tvro;
    }

    @Override
    public void run() {
        Map<String,Object> tv = album.tv;
        if(tv != null && tv.size()>0){
            List<_T> tvList = new ArrayList<_T>();
            // A missing or non-numeric count, such as "abc", becomes -1, so nothing is collected.
            int count = StringUtils.toInt(tv.get("count"), -1);
            if(count>0){
                //将分集加入list
                for(int i = 0; i < count; i++){
                    tvList.add((_T)tv.get(i));
                }
            }
            // Variety albums are written one episode per call: the first with the album's parsed
            // id, each later one with 1 as the id argument.
            if(album._cid == Category.CATEGORY_INDEX_VARIETY) {
                for(int i = 0; i < tvList.size(); i++) {
                    List<_T> list = new ArrayList<_T>();
                    list.add(tvList.get(i));
                    if(i == 0) {
                        tvro.addAndUpdateTvByMore(list, StringUtils.toInt(album._id, -1));
                    } else {
                        int fCount = tvro.addAndUpdateTvByMore(list, 1);
                        DebugLog.log(LOG_CLASS_NAME, " delegateGetAlbum addAndUpdateTvByMore result:" + fCount);
                    }
                
                }
            } else {
                // An empty list makes no call at all.
                if(tvList.size()>0){
                    //当albumId为Int类型时，传入albumId，否则是-1
                    int tvResult = tvro.addAndUpdateTvByMore(tvList,StringUtils.toInt(album._id, -1));
                    DebugLog.log(LOG_CLASS_NAME, " delegateGetAlbum addAndUpdateTvByMore result:" + tvResult);
                }
            }
        
        }
    }
}
