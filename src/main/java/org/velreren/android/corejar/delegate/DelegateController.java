/*
 * Fetches catalogue and album data from a Hessian service and writes the results into local record
 * agents. The network methods check connectivity and build a request URL. They then call
 * checkAndAddProxy so the shared HessianProxyFactory may carry an APN-based proxy, and ask an
 * IfaceImpl proxy for a ViewObject or _A. When a proxied call fails, the factory is rebuilt, the
 * call is retried once, and success sets the static skipProxy flag so later calls from any
 * instance skip proxy setup. Returned pieces (albumIdList, category, before, albumArray) are
 * routed to AlbumIdListRecordAgent, ObjectRecordAgent and AlbumRecordAgent, and failures come back
 * as -1, -2 or null depending on the method.
 */
package org.velreren.android.corejar.delegate;

import android.content.Context;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;

import hessian.IfaceImpl;
import hessian.ViewObject;
import hessian._A;
import hessian._C;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.databaseAgent.AlbumRecordAgent;
import org.velreren.android.corejar.databaseAgent.ObjectRecordAgent;
import org.velreren.android.corejar.databaseAgent.TvRecordAgent;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.ApnCheckor;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * DelegateController的作用是根据传入的url，访问网络，并使用hessian来通信，得到返回值，根据返回值来进行相关操作。
 */
public class DelegateController extends DebugLog implements IDelegateController {
	private static final String LOG_CLASS_NAME = "DelegateController";

	/**
	 * Shared by every request of this instance. checkAndAddProxy may set a proxy on it, and
	 * initHessianFactory replaces it with a fresh instance on which no proxy has been set, so a
	 * retry after a proxied failure goes direct.
	 */
	private HessianProxyFactory factory;

    /**
     * Returned, boxed as Integer where the return type is Object, for offline, invalid input and
     * transport failure after retry. delegateRequest and the int-ad delegateGetAlbum also return
     * it for a response code other than 1.
     */
    protected static final int ERROR = -1;

    /**
     * Separator of the preload sort string kept by ObjectRecordAgent; split() treats it as a
     * regex, where a single ~ has no special meaning.
     */
    public static final String BEFORE_SPLIT = "~";
    /**
     * PRELOAD_SORT and PRELOAD_PAGENO are the fixed second and third values that getUrlWithBefore
     * passes to Utility.uri for every preload entry.
     */
    public static final String PRELOAD_SORT = "5";
    public static final String PRELOAD_PAGENO = "1";
    /**
     * Used both to detect an existing value in the URL, by a plain substring test, and as the name
     * when the stored up time is appended.
     */
    private String SERVICE_UP_TIME_PARAM_NAME = "up_tm";
    /**
     * May be null; the full delegateRequest checks for that before notifying it.
     */
    private FinishedObjectListener listener;
    private Context context;
    /**
     * Static, so it is shared by every DelegateController in the process: once any direct retry
     * succeeds, checkAndAddProxy stops configuring proxies for all instances. Nothing here resets
     * it.
     */
    private static boolean skipProxy = false;
    
    /**
     * Builds the first factory immediately. listener may be null; context is read by the network
     * status check of each request and by APN detection.
     */
    public DelegateController(Context context, FinishedObjectListener listener) {
        this.initHessianFactory();
        this.listener = listener;
        this.context = context;
    }

    /** checkAndAddProxy() 
     * 检查当前使用的APN并作相应的处理，对于需要用代理的手机要设置相应的代理。 
     */  
    private void checkAndAddProxy(){
        // After one successful direct retry anywhere, no proxy is set again, and the factory keeps
        // whatever state it already has.
        if (skipProxy) {
            return;
        }
        // 检查当前使用的APN
        ApnCheckor.ApnTag apnTag = ApnCheckor
                .getCurrentUsedAPNTag(context);
        log(LOG_CLASS_NAME, "checkAndAddProxy apnTag:" + apnTag);
        // UNKNOW leaves the factory untouched, and so does any known tag other than CTWAP and the
        // three WAP tags below.
        if (!ApnCheckor.ApnTag.UNKNOW.equals(apnTag)) {
            String proxy = null;
            int port = 0;
            // Fixed proxy host and port per tag group. setProxy is what later makes
            // factory.getProxy() non-empty, which is how the failure paths decide whether a direct
            // retry is made.
            if (ApnCheckor.ApnTag.CTWAP.equals(apnTag)) {
                proxy = "10.0.0.200";
                port = 80;
                factory.setProxy(proxy, port);
            } else if (ApnCheckor.ApnTag.CMWAP.equals(apnTag)
                    || ApnCheckor.ApnTag.UNIWAP.equals(apnTag)
                    || ApnCheckor.ApnTag._3GWAP.equals(apnTag)) {
                proxy = "10.0.0.172";
                port = 80;
                factory.setProxy(proxy, port);
            }
        }
    }

	/**
	 * 返回顺延顺序 
	 */
    @Override
    public Map<Integer, String> delegateGetPreLoadSort(ObjectRecordAgent oro) {
        // Builds a map from each ~-separated entry, parsed as an int key, to its preload URL, in
        // the order of the string. Example: "3~7" gives 3 -> uri("3","5","1") and 7 ->
        // uri("7","5","1").
        String before = oro.getPreLoadSort();
        Map<Integer, String> beforeMap = null;
        // A null string, or one without ~, yields null rather than a map, even when it holds a
        // single entry such as "3".
        if (before != null && before.indexOf(BEFORE_SPLIT) != -1) {
            String [] beforeArray = before.split(BEFORE_SPLIT);
            beforeMap = new LinkedHashMap<Integer, String>();
            for(int i = 0; i < beforeArray.length; i++){
                // An entry for which StringUtils.toInt falls back uses key 0. A repeated key
                // overwrites the earlier URL while keeping its first position in the
                // LinkedHashMap.
                beforeMap.put(StringUtils.toInt(beforeArray[i],0), getUrlWithBefore(beforeArray[i]));
            }
        }
        return beforeMap;
    }

    /**
     * Builds the request URL for one preload entry by handing Utility.uri the entry plus
     * PRELOAD_SORT and PRELOAD_PAGENO.
     */
    private String getUrlWithBefore(String before) {
        return Utility.uri(context, new String[] { before, PRELOAD_SORT, PRELOAD_PAGENO }, false);
    }
    /**
     * 异步请求列表方式。返回 int 方法
     * @param url 哈希链接，若为空，直接判失败
     * @param idListKeyArray [0]:分类ID，[1]:排序方式，[2]:页号
     * @param alro 操作albumIdList表的ro
     * @param aro 操作album表的ro
     * @return 返回data，失败时返回-1或-2
     */
    @Override
    public int delegateRequestForAsyncTask(String url, String[] idListKeyArray, 
            AlbumIdListRecordAgent alro, AlbumRecordAgent aro, ObjectRecordAgent oro) {
        // Delegates with other = 0, which also selects the up time row and the albumIdList row
        // stored for that default type.
        return this.delegateRequestForAsyncTask(url, idListKeyArray, 0, alro, aro, oro);
    }

    /**
     * Return codes: -1 for offline, empty category, empty URL or a failed call even after retry;
     * -2 for a null response or a code other than 1; 2 when data is 2, returned before anything is
     * stored. Otherwise the stores run and data itself is returned.
     */
    public int delegateRequestForAsyncTask(String url, String[] idListKeyArray,int other, 
            AlbumIdListRecordAgent alro, AlbumRecordAgent aro, ObjectRecordAgent oro) {
        NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
        if (NetWorkTypeUtils.NetworkStatus.OFF == status) {
            return ERROR;
        }
        // 首先，如果URL为空，直接返回 ERROR。同时提取cid信息，sort信息和页码信息。
        String cate = StringUtils.toStr(idListKeyArray[0], "");
        // idListKeyArray needs at least three entries. [1] and [2] fall back to 0 through
        // StringUtils.toInt, and together with other they must match the keys used when the list
        // was stored.
        int sortId = StringUtils.toInt(idListKeyArray[1], 0);
        int pageNo = StringUtils.toInt(idListKeyArray[2], 0);
        if ("".equals(cate)) {
            return ERROR;
        }
        if (url == null || "".equals(url)) {
            return ERROR;
        }
        String rUrl = url;
        
		// 然后，判断传入的URL中是否包含有 SERVICE_UP_TIME_PARAM_NAME 字段，若没有则添加up_tm。
        //下面是向传入的URL添加SERVICE_UP_TIME_PARAM_NAME的内容

         String uptm = alro.getAlbumIdListUptm(cate,
                 sortId, pageNo, other);
        
        // The stored up time is fetched even when the URL already has one. Example: "list?s=2"
        // with stored up time "99" becomes "list?s=2&up_tm=99"; the & assumes the URL already
        // carries a query.
        if (url.indexOf(SERVICE_UP_TIME_PARAM_NAME) == -1) {
            rUrl +="&"+ SERVICE_UP_TIME_PARAM_NAME + "=" + uptm;
        }

	    // Timing starts before proxy setup, so the logged duration includes APN detection and,
	    // after a failure, the direct retry.
	    long start = System.currentTimeMillis();
	    ViewObject viewObj;
	    try {
	    	// Proxy setup has to precede create() so the proxy is in place for this call.
	    	checkAndAddProxy();
			IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class, rUrl);
			viewObj = iface.getViewObject(null);
		} catch (Exception e) {
		    // An empty proxy means the failure already happened on a direct connection, so no
		    // retry is made and -1 is returned.
		    if (StringUtils.isEmpty(factory.getProxy())) {
                // 未使用代理，直接返回ERROR
                e.printStackTrace();
                return ERROR;
            }
            // 添加过代理的再绕过代理访问一次
            try {
                // The new factory carries no proxy for this retry or for later calls of this
                // instance, and skipProxy then keeps checkAndAddProxy from setting one again
                // anywhere.
                this.initHessianFactory();
                IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class,
                        rUrl);
                viewObj = iface.getViewObject(null);
                log(LOG_CLASS_NAME, "try agen success");
                skipProxy = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return ERROR;
            }
		} finally{
			// 这一块仅注记了下s一次传输的时间。
		    long end = System.currentTimeMillis();
		    // Runs on every exit of the try, including the -1 returns in the catch, so failed
		    // calls are timed too.
		    log(LOG_CLASS_NAME, " delegateRequest use:" + (end - start)+" ms,"+rUrl);
		}
		log(LOG_CLASS_NAME, "delegateRequestForAsyncTask stringLength: " + String.valueOf(viewObj).length() + " viewObj:" + viewObj);
	    // 1 is the only accepted response code. Anything else, or no object, yields -2, which
	    // callers can tell apart from the -1 transport failures.
	    if (viewObj == null || viewObj.code != 1)
	    	return -2;
	    // 首先，解决最终的返回值
	    if (viewObj.data == 2)
	    	return 2;
	    //在对其他项目进行操作
	    if(viewObj.albumIdList!=null){
	    	// Stores the id list with the new up_tm under the same cate/sort/page/other key that
	    	// supplied the up time, so the next call for that key sends the refreshed value.
	    	alro.addAndUpdateAlbumIdList(cate, sortId, pageNo, viewObj.albumIdList, viewObj.up_tm, other);
	    }
	    if(viewObj.category != null)
	    	oro.addAndUpdateCategoryInfo(viewObj.category);
        if(viewObj.before!=null){
            oro.addAndUpdatePreLoadSort(viewObj.before);
        }
	    log(LOG_CLASS_NAME, "viewObj.data=" + viewObj.data);
	    // Album bodies are written only for data 0 or 1; other values reach the caller after only
	    // the list, category and before data have been stored.
	    if (viewObj.data == 0 || viewObj.data == 1){
	    	aro.addAndUpdateAlbumByMore(viewObj.albumArray, viewObj.changeAlbum);
	    }
	    return viewObj.data;
    }
    /**
     * delegateRequest的作用是：传入hessian相关的链接，执行相关网络操作，返回得到的Object
     * @param url 哈希链接
     * @param idListKeyArray [0]:分类ID，[1]:排序方式，[2]:页号
     * @param hessianArgs hessian的更改参数
     * @param requestMethod 请求方式，为1时返回ViewObject，否则返回data
     * @param alro 操作albumIdList表的ro
     * @param aro 操作album表的ro
     */
    public Object delegateRequest(String url,String[] idListKeyArray,String hessianArgs,byte requestMethod,int other,
            AlbumIdListRecordAgent alro, AlbumRecordAgent aro, ObjectRecordAgent oro) {
        // Delegates with isStore = true, so responses are written to the record agents.
        return this.delegateRequest(url, idListKeyArray, hessianArgs, requestMethod, other, alro, aro, oro, true);
    }
    
    /**
     * delegateRequest的作用是：传入hessian相关的链接，执行相关网络操作，返回得到的Object
     * @param url 哈希链接
     * @param idListKeyArray [0]:分类ID，[1]:排序方式，[2]:页号
     * @param hessianArgs hessian的更改参数
     * @param requestMethod 请求方式，为1时返回ViewObject，否则返回data
     * @param alro 操作albumIdList表的ro
     * @param aro 操作album表的ro
     */
    @Override
    public Object delegateRequest(String url,String[] idListKeyArray,String hessianArgs,byte requestMethod, 
            AlbumIdListRecordAgent alro, AlbumRecordAgent aro, ObjectRecordAgent oro) {
        // Delegates with other = 0 and, through the next overload, isStore = true.
        return this.delegateRequest(url, idListKeyArray, hessianArgs, requestMethod, 0, alro, aro, oro);
    }

    /**
     * Unlike delegateRequestForAsyncTask, an empty key array returns null, a bad response code
     * returns -1 rather than -2, data 2 does not stop the stores, and isStore false skips every
     * write. requestMethod 1 returns the ViewObject; any other value returns only data.
     */
    public Object delegateRequest(String url,String[] idListKeyArray,String hessianArgs,byte requestMethod,int other,
            AlbumIdListRecordAgent alro, AlbumRecordAgent aro, ObjectRecordAgent oro, boolean isStore) {
        NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
        if (NetWorkTypeUtils.NetworkStatus.OFF == status) {
            return ERROR;
        }
        // A non-empty array must still have at least three entries for the reads below.
        if (StringUtils.isEmptyArray(idListKeyArray)) {
            return null;
        }
        // 首先，如果URL为空，直接返回 ERROR。同时提取cid信息，sort信息和页码信息。
        String cate = StringUtils.toStr(idListKeyArray[0], "");
        int sortId = StringUtils.toInt(idListKeyArray[1], 0);
        int pageNo = StringUtils.toInt(idListKeyArray[2], 0);
        if ("".equals(cate)) {
            return ERROR;
        }
        if (url == null || "".equals(url)) {
            return ERROR;
        }
        String rUrl = url;
        
        // 然后，判断传入的URL中是否包含有 SERVICE_UP_TIME_PARAM_NAME 字段，若没有则添加up_tm。
        //下面是向传入的URL添加SERVICE_UP_TIME_PARAM_NAME的内容

         String uptm = alro.getAlbumIdListUptm(cate,
                 sortId, pageNo, other);
        
        if (url.indexOf(SERVICE_UP_TIME_PARAM_NAME) == -1) {
            rUrl +="&"+ SERVICE_UP_TIME_PARAM_NAME + "=" + uptm;
            
        }
        
        long start = System.currentTimeMillis();
        ViewObject viewObj;
        try {
            checkAndAddProxy();
            IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class, rUrl);
            // An empty hessianArgs is sent as null, the same as a missing one.
            viewObj = 
                    iface.getViewObject(hessianArgs == null || "".equals(hessianArgs) ? null : hessianArgs);
        } catch (Exception e) {
            if (StringUtils.isEmpty(factory.getProxy())) {
                // 未使用代理，直接返回ERROR
                e.printStackTrace();
                return ERROR;
            }
            // 添加过代理的再绕过代理访问一次
            try {
                this.initHessianFactory();
                IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class,
                        rUrl);
                viewObj = 
                        iface.getViewObject(hessianArgs == null || "".equals(hessianArgs) ? null : hessianArgs);
                log(LOG_CLASS_NAME, "try agen success");

                skipProxy = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return ERROR;
            }
        } finally{
            // 这一块仅注记了下s一次传输的时间。
            long end = System.currentTimeMillis();
            log(LOG_CLASS_NAME, " delegateRequest use:" + (end - start)+" ms,"+rUrl);
        }
        // The listener is told the key is finished whenever the Hessian call returns, before the
        // code check. It therefore fires for null or failed responses, but not when both attempts
        // throw.
        if(listener!=null){
            listener.putFinishedObject(idListKeyArray, other);
        }
        log(LOG_CLASS_NAME, "delegateRequestForAsyncTask stringLength: " + String.valueOf(viewObj).length() + " viewObj:" + viewObj);
        if (viewObj == null||viewObj.code !=1)
            return ERROR;
        // With isStore false the response is only returned, so the stored up time for this key
        // stays as it was.
        if(isStore){
                if (viewObj.albumIdList != null) {
                    alro.addAndUpdateAlbumIdList(cate, sortId, pageNo, viewObj.albumIdList, viewObj.up_tm, other);
                }
                if(viewObj.category != null) {
                    oro.addAndUpdateCategoryInfo(viewObj.category);
                }
                if(viewObj.before != null){
                    oro.addAndUpdatePreLoadSort(viewObj.before);
                }
                log(LOG_CLASS_NAME, "viewObj.data=" + viewObj.data);
                if (viewObj.data == 0 || viewObj.data == 1){
                    aro.addAndUpdateAlbumByMore(viewObj.albumArray,viewObj.changeAlbum);
                }
        }
        // 请求方式不为1时只返回data
        if(requestMethod != 1){
            return viewObj.data;
        }
        return viewObj;
    }

    /**
     * Short form with no orderArray, tvIdArray or ts; through the eight-argument overload the
     * block flags are sent as "0".
     */
    public _A delegateGetAlbum(String url, String albumId, String field, AlbumRecordAgent aro, TvRecordAgent tvro){
        return delegateGetAlbum(url, albumId, field, null, null, null, aro, tvro);
    }

    /**
     * 添加data获取Album对象方法，完成一次获取后，需要操作数据库，将album对象的主要信息写入album表中
     * 分集信息写入tvepisode中
     * @param url 获取album的quest地址
     * @param albumId 专辑id
     * @param field 字段信息
     * @param orderArray 码率实现来源
     * @param tvIdArray 需要获取的分集信息
     * @param ts 视频ts的带有码率的首地址
     * @param aro 专辑表的表操作类
     * @param tvro 分集表的表操作类
     */
    public _A delegateGetAlbum(String url, String albumId, String field, String orderArray, 
            String tvIdArray, String ts, AlbumRecordAgent aro, TvRecordAgent tvro, String is_block, String block){
    	// Returns null for offline, a missing URL or albumId (including the text "null"), a
    	// transport failure after retry, or a null album. Otherwise it returns the album after it
    	// has been stored.
    	NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
        if (NetWorkTypeUtils.NetworkStatus.OFF == status) {
            return null;
        }
    	if(StringUtils.isEmpty(url)||StringUtils.isEmpty(albumId)||"null".equals(albumId))
    		return null;
    	//保护性操作
    	if(field==null||"".equals(field)||"null".equals(field))
    	        field = null;
        // "", "null", "0", "-1" and "-2" all count as absent for orderArray and tvIdArray, and
        // such values are sent as null.
        if(orderArray==null||"".equals(orderArray)||"null".equals(orderArray)||"0".equals(orderArray)||"-1".equals(orderArray)||"-2".equals(orderArray))
                orderArray = null;
        if(tvIdArray==null||"".equals(tvIdArray)||"null".equals(tvIdArray)||"0".equals(tvIdArray)||"-1".equals(tvIdArray)||"-2".equals(tvIdArray))
            tvIdArray = null;
        // Blank block flags are sent as "0".
        if (StringUtils.isEmpty(is_block)) {
            is_block = "0";
        }
        if (StringUtils.isEmpty(block)) {
            block = "0";
        }
    	long start = System.currentTimeMillis();
        // ts is appended with &, so url must already carry a query.
        if(!StringUtils.isEmpty(ts)){
        	url += "&ts=" + ts;
        }
        // Logs through android.util.Log at error level under the tag devtrace, separately from the
        // DebugLog log() call below.
        Log.e("devtrace", "delegateGetAlbum albumId: " + albumId + ",field:" + (field==null ? "":field) +
        		",orderArrayString:" + (orderArray==null ? "":orderArray) + 
        		",tvIdArrayString:" + (tvIdArray==null ? "" : tvIdArray) +
        		",url:" + url );
    	log(LOG_CLASS_NAME, "delegateGetAlbum albumId: " + albumId + ",field:" + (field==null ? "":field) +
        		",orderArrayString:" + (orderArray==null ? "":orderArray) + 
        		",tvIdArrayString:" + (tvIdArray==null ? "" : tvIdArray) +
        		",url:" + url );
        _A album = null;
    	try {
        	checkAndAddProxy();
            IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class, url);
            // tvIdArray takes precedence: when it is present orderArray is not sent. Example:
            // orderArray "2" with tvIdArray "-1" sends orderArray "2", while tvIdArray "11" sends
            // "11" and drops orderArray. The fifth argument is always "0".
            if(tvIdArray!=null)
                album=iface.getAlbum(albumId, field, null, tvIdArray, "0", is_block, block);
            else
                album=iface.getAlbum(albumId, field, orderArray , null, "0", is_block, block);
        } catch (Exception e) {
            if (StringUtils.isEmpty(factory.getProxy())) {
                // 未使用代理，直接返回NULL
                e.printStackTrace();
                return null;
            }
            // 添加过代理的再绕过代理访问一次
            try {
                this.initHessianFactory();
                IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class,
                        url);
                if(tvIdArray!=null)
                    album=iface.getAlbum(albumId, field, null, tvIdArray, "0", is_block, block);
                else
                    album=iface.getAlbum(albumId, field, orderArray , null, "0", is_block, block);
                log(LOG_CLASS_NAME, "try agen success");

                skipProxy = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        } finally {
            log(LOG_CLASS_NAME, " delegateGetAlbum use:" + (System.currentTimeMillis() - start) + " ms");
            
        }
		log(LOG_CLASS_NAME, " delegateGetAlbum _a:" + album);
		if(album==null)
		    return null;
        log(LOG_CLASS_NAME, "delegateGetAlbum stringLength: " + album.toString().length() + " _A:" + album);
        
        start = System.currentTimeMillis();
        // The album goes to addAndUpdateAlbumByMore as a one-entry map keyed by album._id, with
        // null change data; the result is only logged.
        Map<Integer, Object> map = new HashMap<Integer, Object>();
        map.put(album._id, album);
        int result = aro.addAndUpdateAlbumByMore(map, null);
        DebugLog.log(LOG_CLASS_NAME, " delegateGetAlbum addAndUpdateAlbumByMore result:" + result);
        
        // run() is called directly, so the episode writes through tvro finish on the calling
        // thread before the album is returned. asyncDbOperator is the variant that starts a
        // thread.
        new DbOperatorThread(context, album, tvro).run();
        
        DebugLog.log(LOG_CLASS_NAME, "delegateGetAlbum db operator thread use: "
                + (System.currentTimeMillis() - start) + "ms");
		
        return album;
    }
    
    /**
     * 添加data获取Album对象方法，完成一次获取后，需要操作数据库，将album对象的主要信息写入album表中
     * 分集信息写入tvepisode中
     * @param url 获取album的quest地址
     * @param albumId 专辑id
     * @param field 字段信息
     * @param orderArray 码率实现来源
     * @param tvIdArray 需要获取的分集信息
     * @param ts 视频ts的带有码率的首地址
     * @param aro 专辑表的表操作类
     * @param tvro 分集表的表操作类
     */
    @Override
    public _A delegateGetAlbum(String url, String albumId, String field, String orderArray, 
            String tvIdArray, String ts, AlbumRecordAgent aro, TvRecordAgent tvro){
        // Passes null block flags, which the full overload turns into "0".
        return delegateGetAlbum(url, albumId, field, orderArray, tvIdArray, ts, aro, tvro, null, null);
    }

    /**
     * Returns null for offline, bad input or a transport failure after retry, Integer -1 for a
     * null response or a code other than 1, and the ViewObject otherwise. The list and object
     * agents come from the QYVedioLib singleton rather than from parameters.
     */
    public Object delegateGetAlbum(String url, String albumId, String field, String orderArray, 
            String tvIdArray, String ts, AlbumRecordAgent aro, TvRecordAgent tvro, int ad){
        NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
        if (NetWorkTypeUtils.NetworkStatus.OFF == status) {
            return null;
        }
        if(StringUtils.isEmpty(url)||StringUtils.isEmpty(albumId)||"null".equals(albumId))
            return null;
        //保护性操作
        if(field==null||"".equals(field)||"null".equals(field))
                field = null;
        if(orderArray==null||"".equals(orderArray)||"null".equals(orderArray)||"0".equals(orderArray)||"-1".equals(orderArray)||"-2".equals(orderArray))
                orderArray = null;
        if(tvIdArray==null||"".equals(tvIdArray)||"null".equals(tvIdArray)||"0".equals(tvIdArray)||"-1".equals(tvIdArray)||"-2".equals(tvIdArray))
            tvIdArray = null;
        long start = System.currentTimeMillis();
        if(!StringUtils.isEmpty(ts)){
            url += "&ts=" + ts;
        }
        log(LOG_CLASS_NAME, "delegateGetAlbum albumId: " + albumId + ",field:" + (field==null ? "":field) +
                ",orderArrayString:" + (orderArray==null ? "":orderArray) + 
                ",tvIdArrayString:" + (tvIdArray==null ? "" : tvIdArray) +
                ",url:" + url );
        ViewObject viewObj;
        try {
            checkAndAddProxy();
            IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class, url);
            // Uses the getAlbum overload with numeric 0 that yields a ViewObject, with the same
            // choice of tvIdArray over orderArray as above.
            viewObj = 
                    tvIdArray != null ? iface.getAlbum(albumId, field, null, tvIdArray, 0) : iface.getAlbum(albumId, field, orderArray, null, 0);
        } catch (Exception e) {
            if (StringUtils.isEmpty(factory.getProxy())) {
                // 未使用代理，直接返回NULL
                e.printStackTrace();
                return null;
            }
            // 添加过代理的再绕过代理访问一次
            try {
                this.initHessianFactory();
                IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class,
                        url);
                if(tvIdArray!=null)
                	viewObj = iface.getAlbum(albumId, field, null, tvIdArray, 0);
                else
                	viewObj = iface.getAlbum(albumId, field, orderArray , null, 0);
                log(LOG_CLASS_NAME, "try agen success");

                skipProxy = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        } finally {
            log(LOG_CLASS_NAME, " delegateRequest use:" + (System.currentTimeMillis() - start) + " ms");
            
        }
        log(LOG_CLASS_NAME, "delegateRequestForAsyncTask stringLength: " + String.valueOf(viewObj).length() + " viewObj:" + viewObj);
        if (viewObj == null || viewObj.code != 1)
            return ERROR;
        AlbumIdListRecordAgent alro = QYVedioLib.getInstance().getAlbumIdListRecordAgent();
        //在对其他项目进行操作
        if(viewObj.albumIdList != null){
            // No category, sort, page or type key is known here, so the list is stored with a null
            // category and -1 for the rest.
            alro.addAndUpdateAlbumIdList(null, -1, -1, viewObj.albumIdList, viewObj.up_tm, -1);
        }
        ObjectRecordAgent oro = QYVedioLib.getInstance().getObjectRecordAgent();
        if(viewObj.category != null)
            oro.addAndUpdateCategoryInfo(viewObj.category);
        if(viewObj.before != null){
            oro.addAndUpdatePreLoadSort(viewObj.before);
        }
        log(LOG_CLASS_NAME, "viewObj.data=" + viewObj.data);
        // As in the list requests, album bodies are stored only for data 0 or 1.
        if (viewObj.data == 0 || viewObj.data == 1){
            aro.addAndUpdateAlbumByMore(viewObj.albumArray,viewObj.changeAlbum);
        }
        
        return viewObj;
    }
    /**
     * 将获取的album对象的信息异步写入数据库中
     * @param appContext
     * @param album
     * @param tvro
     */
    public static void asyncDbOperator(Context appContext, _A album, TvRecordAgent tvro){
		// Starts a thread only when the album has a non-empty tv list; otherwise nothing is
		// written. The caller does not wait for the thread.
		if(album!=null&&album.tv!=null&&album.tv.size()>0){
    		Thread dbThread = new Thread(new DbOperatorThread(appContext, album, tvro));
    		dbThread.start();
    	}
    }
    /**
     * 始终返回null
     */

    public Map<Integer,_T> delegateGetTv(String url, String tvId,String field){
        return null;
    }

    /**
     * Unlike the other requests, the URL is neither validated nor extended. Returns -1 when
     * offline or when the call fails after retry; otherwise it returns the ViewObject, which may
     * be null.
     */
    public Object delegateGetCategoryTags(String url, ObjectRecordAgent oro){
        NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
        if (NetWorkTypeUtils.NetworkStatus.OFF == status) {
            return ERROR;
        }
        ViewObject viewObj = null;
        Object result = null;
        String rUrl = url;
        log(LOG_CLASS_NAME, "rUrllll:" + rUrl);
        long start = System.currentTimeMillis();
        try {
            checkAndAddProxy();
            IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class, rUrl);
            // The argument is always "0", on both the first attempt and the retry.
            viewObj = iface.getCategoryTags("0");
            result = viewObj;
        } catch (Exception e) {
            if (StringUtils.isEmpty(factory.getProxy())) {
                // 未使用代理，直接返回ERROR
                e.printStackTrace();
                return ERROR;
            }
            // 添加过代理的再绕过代理访问一次
            try {
                this.initHessianFactory();
                IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class, rUrl);
                viewObj = iface.getCategoryTags("0");
                result = viewObj;
                log(LOG_CLASS_NAME, "try agen success");

                skipProxy = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return ERROR;
            }
        } finally{
            // 这一块仅注记了下s一次传输的时间。
            long end = System.currentTimeMillis();
            log(LOG_CLASS_NAME, " delegateRequest use:" + (end - start)+" ms,"+rUrl);
            // Printing sits in finally, so it also runs after failed calls; there viewObj is still
            // null and PrintViewObject returns at once.
            PrintViewObject(viewObj);
        }
        // Only category is stored from this response.
        if(viewObj != null && viewObj.category != null)
            oro.addAndUpdateCategoryInfo(viewObj.category);
        return result;
    }
    
    /**
     * Dumps code, data, before, up_tm and each category, then each albumIdList entry, then looks
     * up every collected id in albumArray. Each albumIdList entry is read as a map with a "name"
     * string and an "idlist" list of strings.
     */
    public void PrintViewObject(ViewObject viewObj) {
        if (viewObj == null) {
            return;
        }
        List<String> albumIds = new ArrayList<String>();

        Log("\n"+"viewObj.code:" + viewObj.code);
        Log("viewObj.data:" + viewObj.data);
        Log("viewObj.before:" + viewObj.before);
        Log("viewObj.up_tm:" + viewObj.up_tm);
        if (viewObj.category != null) {
            Log("Print_Category begin");
            for (int i = 0; i < viewObj.category.size(); i++) {
                Log("Category"+i + ":" + viewObj.category.get(i));
            }
            Log("Print_Category end");
        }
        if (viewObj.albumIdList != null) {
            Log("albumIdList begin");
            for (int i = 0; i < viewObj.albumIdList.size(); i++) {
                String name = (String) viewObj.albumIdList.get(i).get("name");
                if (name != null)
                    Log("name:" + name);
                else
                    Log("name: null");

                // Ids from all entries are gathered in order, so the album dump below follows list
                // order. Each id is parsed to int, with -1 as the fallback key for the albumArray
                // lookup.
                List<String> idList = (List<String>) viewObj.albumIdList.get(i).get("idlist");
                for (int j = 0; j < idList.size(); j++) {
                    Log(" albumIdList:" + j + ":" + idList.get(j));
                    albumIds.add(idList.get(j));
                }
                Log("albumIdList end");
            }
            int len = albumIds.size();

            Log("albumArray begin");
            for (int i = 0; i < len; i++)
                Log(" album "+i + ":" + viewObj.albumArray.get(StringUtils.toInt(albumIds.get(i), -1)).toString());
            Log("albumArray end");
        }

    }
    /**
     * Depth-first: logs _id and _n of this node, then recurses into each entry of _c. A null node
     * or null child list ends that branch.
     */
    public void Print_Category(_C category) {
        if (category == null) {
            return;
        }
        Log("viewObj.code:" + category._id);
        Log("viewObj.data:" + category._n);
        if (category._c != null) {
            for (int i = 0; i < category._c.size(); i++) {
                Print_Category(category._c.get(i));
            }
        }
    }
    /**
     * Logs the album's toString() output; album must not be null.
     */
    public void Print_Album(_A album) {

        Log("viewObj.data:" + album.toString());

    }
    
    /**
     * 初始化hessianFactory
     */
    private void initHessianFactory(){
        // Each call yields a new factory, so a proxy set by checkAndAddProxy on the old one no
        // longer applies.
        factory = new HessianProxyFactory();
        // Requests and replies use Hessian 1 encoding rather than Hessian 2.
        factory.setHessian2Reply(false);
        factory.setHessian2Request(false);
        // Ten-second limits for connecting and for reading; a retry on the new factory gets the
        // same limits.
        factory.setConnectTimeout(10000L);
        factory.setReadTimeout(10000L);
    }
    
    /**
     * 请求列表方式，返回ViewObject，失败时返回-1
     * @param url 哈希链接
     * @param pids [0]:s, [1]:ps, [2]:pn, [3]:hwd, [4]: 其他参数
     */
    @Override
    public Object delegateRequest(String url, Object... pids) {
        // pids must have at least five entries. Example: pids "5", "20", "2", "1", "" append
        // &s=5&ps=20&pn=2&hwd=1 and send null params. The fallbacks 6, 30, 1 and 0 apply when
        // StringUtils.toInt falls back.
        NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(context);
        if (NetWorkTypeUtils.NetworkStatus.OFF == status) {
            return ERROR;
        }
        if (StringUtils.isEmptyArray(url)) {
            return null;
        }
        int cid = StringUtils.toInt(pids[0], 6);
        int ps = StringUtils.toInt(pids[1], 30);
        int pn = StringUtils.toInt(pids[2], 1);
        int hwd = StringUtils.toInt(pids[3], 0);
        String params = StringUtils.toStr(pids[4], "");

        String rUrl = url;
        // Appended with &, so url must already carry a query; existing s, ps, pn or hwd parameters
        // are not checked for.
        rUrl += "&s=" + cid + "&ps=" + ps + "&pn=" + pn + "&hwd=" + hwd;
        /**begin for hessian**/
        long start = System.currentTimeMillis();
        ViewObject viewObj;
        try {
            checkAndAddProxy();
            IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class, rUrl);
            viewObj = 
                    iface.getViewObject(params == null || "".equals(params) ? null : params);
        } catch (Exception e) {
            if (StringUtils.isEmpty(factory.getProxy())) {
                // 未使用代理，直接返回ERROR
                e.printStackTrace();
                return ERROR;
            }
            // 添加过代理的再绕过代理访问一次
            try {
                this.initHessianFactory();
                IfaceImpl iface = (IfaceImpl) factory.create(IfaceImpl.class,
                        rUrl);
                viewObj = 
                        iface.getViewObject(params == null || "".equals(params) ? null : params);
                log(LOG_CLASS_NAME, "try agen success");

                skipProxy = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return ERROR;
            }
        }
        log(LOG_CLASS_NAME, "delegateRequestForAsyncTask stringLength: " + String.valueOf(viewObj).length() + " viewObj:" + viewObj);
        if (viewObj == null || viewObj.code != 1)
            return ERROR;
        return viewObj;
    }
    
    /**
     * Receives the key array and other type from each full delegateRequest call whose Hessian call
     * returned, whatever the response code.
     */
    public static interface FinishedObjectListener{
        public void putFinishedObject(String[] idListKeyArray, int other);
    }
    /**
     * Supplied by the caller for list requests; the int-ad delegateGetAlbum gets one from
     * QYVedioLib instead. Rows are keyed by category, sort, page and other type, with null and -1
     * used there when no key applies.
     */
    public static interface AlbumIdListRecordAgent {
        /**
         * 根据分类ID，排序方式，页码以及类型，获取相关的updatetime
         */
        public String getAlbumIdListUptm(String cid, int sort, int pageNo, int other);

        /**
         * 更新albumIdList
         *
         * @param idList list
         * @param upDateTime 更新时间
         */
        public int addAndUpdateAlbumIdList(String cid, int sort, int pageNo, List<Map<String, Object>> idList, String upDateTime, int other);
    }
}
