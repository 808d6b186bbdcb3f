/*
 * A singleton popup panel for the play screen that lists the albums of one category in a
 * horizontal gallery, with an optional hot-word strip, a loading indicator, next-page loading and
 * a search-result mode. getInstance builds the panel once: it inflates the layout, reads the
 * display size, binds the views and wraps them in a PopupWindow. onCreate then opens the popup
 * full screen for a category, and onDraw binds a ViewObject to the gallery adapter. showMoreData
 * fetches the next page and posts it back through mHandler to onDraw. The panel shares
 * mActivity.popCategory and mActivity.popAlbumIdList with the activity, and a gallery click stops
 * current playback and starts the chosen album through the activity. onDestroy dismisses the popup
 * and clears the singleton, so the next getInstance builds a fresh panel.
 */
package org.velreren.android.video.play.impl;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian.ViewObject;
import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.Prefecture;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.coreplayer.AbstractControlDetailPanel;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.play.task.GetViewObject;
import org.velreren.android.video.adapter.phone.PlayChannelListAdapter;
import org.velreren.android.video.adapter.phone.PlayHotwordListAdapter;
import org.velreren.android.video.adapter.phone.PlayListAlbumAdapter;
import org.velreren.android.video.adapter.phone.SearchResultAdapter;
import org.velreren.android.video.factory.IfaceDataTaskFactory;
import org.velreren.android.video.factory.ViewObjectFactory;
import org.velreren.android.video.meta.AladdinData;
import org.velreren.android.video.play.PlayTools;
import org.velreren.android.video.thread.HessianDataAsyncTask;
import org.velreren.android.video.util.Constants;
import org.velreren.android.video.util.DialogInface;
import org.velreren.android.video.util.UIs;
import org.velreren.android.video.view.Hori.AnimatedHoriGallery;
import org.velreren.android.video.view.Hori.HoriAdapterView;
import org.velreren.android.video.view.HorizontalListView;

/**
 * Every lifecycle override here returns false whatever it does, so callers cannot use the return
 * value to tell success from failure.
 */
public class ControlListPanel extends AbstractControlDetailPanel {
	protected final String  TAG = getClass().getSimpleName();
	/**
	 * 此处读取本地保存的panel的高度，避免每次都new Bitmap消息比较多的时间
	 */
	protected static int mDefaultHeight;

	/**
	 * Set by getInstance and cleared only by onDestroy; while it is set, later getInstance
	 * arguments are ignored.
	 */
	protected static ControlListPanel _instance;

	protected View mPopContentView;
	protected PopupWindow mPopupWindow;
	protected View mParent;

	protected Display display;
	protected WindowManager windowManager;
	protected AbstractPlayActivity mActivity;
	protected TextView mPlayListCategoryTitle;
	protected TextView mPlayListVideoTitle;
	protected RelativeLayout mPlayListLayout;
	public AnimatedHoriGallery mHoriGallery;
	protected RelativeLayout mPhoneHintCheckNetStatus;
	protected Button mPhoneHintCheckNetStatusBtn;
	protected RelativeLayout mPhoneLoading;
	protected ImageView mPhoneLoadingProgress;
	public HorizontalListView mPlayHotwordListView;
	protected ImageView mPhoneHotwordLeftArrow;
	protected ImageView mPhoneHotwordRightArrow;
	public RelativeLayout mPlayHotwordLayout;
	public PlayHotwordListAdapter mPlayHotwordListAdapter;

	public PlayListAlbumAdapter mPlayListAlbumAdapter;
	protected Category mCategory;
	protected ViewObject mViewObject;
	protected String categoryId;
	/**
	 * Maps a page-number string to true once a request keyed by it has started, and to false after
	 * a load came back empty. A null or false value lets that page be requested again. It is
	 * created in onCreate, so onDraw and showMoreData expect onCreate to have run first.
	 */
	protected Map<String, Boolean> mRequestedPageNo;
	protected boolean hasShown = false;
	/**
	 * Taken from the optional second argument of onDraw. True rebuilds the album adapter and
	 * forgets the requested pages, while false feeds the new data to the existing adapter.
	 */
	protected boolean ifRefreshList = true;
	protected View mPreView;
	/**
	 * Consumed by the first onDraw that finds a prefecture, which resets it to false, so only that
	 * first draw can show the playing album's title.
	 */
	protected boolean isShowPlayingAlbum = false;
	protected boolean hasLocalData = false;
	
	protected int display_width;
	protected int display_height;

	/**
	 * The only message kind mHandler acts on: a next-page result to be drawn.
	 */
	protected static final int REFRESH_LIST = 1;

	/**
	 * Carries showMoreData results from the task callback into onDraw. Messages whose obj is not
	 * an Object[] are dropped silently.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				if (msg.obj instanceof Object[]) {
					onDraw((Object[]) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Inflation failure stops the constructor before any display or view setup, as the existing
	 * note below explains.
	 */
	public ControlListPanel(AbstractPlayActivity act, boolean isShowPlayingAlbum) {
		this.isShowPlayingAlbum = isShowPlayingAlbum;
		mActivity = act;
		if (act != null) {
			mParent = act.getPlayRootLayout();
		}
		// Both OutOfMemoryError and any Exception are swallowed after requesting garbage
		// collection, so a failed inflate shows up only as a null mPopContentView.
		try {
			mPopContentView = UIUtils.inflateView(mActivity, R.layout.main_play_list, null);
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception ex) {
			System.gc();
		}
		// Inflation errors are caught and the constructor returns early, leaving the window and
		// views null; onCreate then shows nothing and onDestroy still clears the singleton.
		if (mPopContentView == null) {
			return;
		}

		windowManager = mActivity.getWindowManager();
		display = windowManager.getDefaultDisplay();
		display_width = display.getWidth();
		display_height = display.getHeight();
		// Only the first panel measures the background bitmap; later panels reuse the static
		// height.
		if (mDefaultHeight == 0) {
			mDefaultHeight = UIs.resource2Bitmap(mActivity, R.drawable.play_main_bottom_bg).getHeight();
		}

		findView();
		
		//首先做清空操作
		mActivity.popAlbumIdList=null;
		
		// The window gets no size here; onCreate and onDraw size it to the full display with
		// update(0, 0, width, height).
		mPopupWindow = new PopupWindow(mPopContentView);
	}

	/**
	 * A second call with a different isShowPlayingAlbum still returns the existing panel unchanged
	 * until onDestroy clears it.
	 */
	public static ControlListPanel getInstance(AbstractPlayActivity act, boolean isShowPlayingAlbum) {
		if (_instance == null) {
			_instance = new ControlListPanel(act, isShowPlayingAlbum);
		}
		return _instance;
	}

	@Override
	public void updatePanel() {
		if (mActivity != null) {
			onDraw();
		}
	}

	/**
	 * Always returns false. Besides binding views, it gives the hot-word list full width and the
	 * cached mDefaultHeight as its height.
	 */
	public boolean findView() {
		if (mPopContentView != null) {
			mPlayListLayout = (RelativeLayout) mPopContentView.findViewById(R.id.horiGalleryParent);
			mPlayListCategoryTitle = (TextView) mPopContentView.findViewById(R.id.playListCategoryTitle);
			mPlayListVideoTitle = (TextView) mPopContentView.findViewById(R.id.playListVideoTitle);
			mPhoneHintCheckNetStatus = (RelativeLayout) mPopContentView
					.findViewById(R.id.phoneHintCheckNetStatus);
			mPhoneHintCheckNetStatusBtn = (Button) mPopContentView
					.findViewById(R.id.phoneHintCheckNetStatusBtn);
			mPhoneLoading = (RelativeLayout) mPopContentView.findViewById(R.id.phoneLoading);
			mPhoneLoadingProgress = (ImageView) mPopContentView.findViewById(R.id.phoneLoadingProgress);
			mHoriGallery = (AnimatedHoriGallery) mPopContentView.findViewById(R.id.phoneIndexHoriGallery);
			mPlayHotwordListView = (HorizontalListView)mPopContentView.findViewById(R.id.playHotwordList);
			mPlayHotwordLayout = (RelativeLayout)mPopContentView.findViewById(R.id.playHotwordLayout);
			mPhoneHotwordLeftArrow = (ImageView) mPopContentView.findViewById(R.id.phoneHotwordLeftArrow);
			mPhoneHotwordRightArrow = (ImageView) mPopContentView.findViewById(R.id.phoneHotwordRightArrow);
			if (mPlayHotwordListView != null) {
				mPlayHotwordListView.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, mDefaultHeight));
			}
		}
		return false;
	}

	@Override
	public boolean onCreate(Object... objects) {
		// Opening needs a player user on the activity and a window from the constructor; otherwise
		// nothing is shown.
		if (PlayTools.ifNullUser(mActivity) || mPopupWindow == null) {
			return false;
		}
		// Each opening starts with an empty page record, so no page counts as already requested.
		if (mRequestedPageNo == null) {
			mRequestedPageNo = new HashMap<String, Boolean>();
		} else {
			mRequestedPageNo.clear();
		}
		mPhoneLoading.setVisibility(View.VISIBLE);
		showLoadingAnimation();
		// Falls back to CategoryFactory.MORE when no argument is passed or the first one is not a
		// Category.
		mCategory = CategoryFactory.MORE;
		if (!StringUtils.isEmptyArray(objects)) {
			if (objects[0] instanceof Category) {
				mCategory = (Category) objects[0];
			}
		}
		// The category id picks the layout. Id -101 is drawn at once from AladdinData without the
		// hot-word strip. Ids 1, 2, 4, 5, 6, 7 and 10 show the strip, and any other id, such as 3,
		// hides it.
		switch (mCategory._id) {
		// This branch shows the popup, hides the loader and draws AladdinData.vObj with refresh
		// false, so an adapter that already exists is updated rather than rebuilt.
		case -101:
			mActivity.popCategory = CategoryFactory.clone(mCategory);
			mPlayHotwordLayout.setVisibility(View.GONE);
			mPopupWindow.showAtLocation(mParent, Gravity.CENTER_VERTICAL,0, 0);
			mPopupWindow.update(0, 0, display_width,display_height);
			this.setHasShown(true);
			mPhoneLoading.setVisibility(View.GONE);
			//处理成详情需要的id,,本地是相关推荐id
			onDraw(AladdinData.vObj,false);
			//选集列表用到
			if(mActivity.popAlbumIdList==null){
				mActivity.popAlbumIdList=new ArrayList<String>();
			}
			mActivity.popAlbumIdList.add("338627");
			// The episode list used for previous and next episode comes from
			// AladdinData.getAladdinData for this branch.
			mActivity.popAlbumIdList=AladdinData.getAladdinData(mActivity);
			return false;
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 7:
		case 10:
			mPlayHotwordLayout.setVisibility(View.VISIBLE);
			break;
		default:
			mPlayHotwordLayout.setVisibility(View.GONE);
			break;
		}
		// In the normal path, the loader stays visible and the gallery content waits for a later
		// onDraw with data.
		mPopupWindow.showAtLocation(mParent, Gravity.CENTER_VERTICAL,0, 0);
		mPopupWindow.update(0, 0, display_width,display_height);
		this.setHasShown(true);
		// popCategory is what onDraw, showMoreData and the click handlers later read for the
		// title, the page number and statistics.
		mActivity.popCategory = CategoryFactory.clone(mCategory);
		return false;
	}
	
	/*
	 * 搜索分类名，得到整张专辑ids，给详情做上下集使用
	 */
	public boolean getSearchInfo(Object... objects) {
		// objects[0] is cast to Category without a type check. Its name becomes both the title and
		// the search term.
		if (!StringUtils.isEmptyArray(objects)) {
			Category mCategory = (Category) objects[0];
			mPlayListCategoryTitle.setText(mCategory.mCategoryName);
			String searchString = (mCategory.mCategoryName);
			// A category name ending with the fixed suffix is replaced by a fixed search term
			// before searching.
			if (searchString.endsWith("精彩片段")) {
				searchString = "天天向上";
			}
			//得到搜索的整张专辑ids
			if (mCategory != null) {
				// The search result arrives asynchronously in the callback below; this method
				// returns false before that happens.
				IfaceDataTaskFactory.mIfaceSearchTaskSolo.todo(mActivity, TAG,
						new IDataTask.AbsOnAnyTimeCallBack() {
							@Override
							public void onPostExecuteCallBack(Object... objects) {
								if (!StringUtils.isEmptyArray(objects)) {
									SearchResult result = (SearchResult) IfaceDataTaskFactory.mIfaceSearchTaskSolo.paras(
											mActivity, objects[0]);
								
									if (!StringUtils.isEmptyArray(objects)) {
										SearchResult _mSearchResult = (SearchResult) IfaceDataTaskFactory.mIfaceSearchTaskSolo.paras(
												mActivity, objects[0]);
										// A null result, an empty album list or a commendatory
										// result is treated as no data: the loader is hidden and a
										// toast is shown instead of drawing.
										if (_mSearchResult == null
												|| StringUtils.isEmptyList(_mSearchResult.aObjList)
												|| _mSearchResult.isCommendatory) {
											mPhoneLoading.setVisibility(View.GONE);
											UIUtils.toast(mActivity, R.string.phone_download_singer_no_data);
											return ;
										}
										mPhoneLoading.setVisibility(View.GONE);
										/**
										 * 筛选出全集id列表，给上下集使用
										 */
										mActivity.popAlbumIdList=new ArrayList<String>();
										for (_A aObj : _mSearchResult.aObjList) {
											mActivity.popAlbumIdList.add(String.valueOf(aObj._id));
										}
										onDrawForMySong(_mSearchResult);
										return ;
									}
								}
							}
						}, searchString, 5, 1);
			}

		}

		return false;
	}

	/**
	 * Nothing is paused or resumed here; both hooks only return false.
	 */
	@Override
	public boolean onResume(Object... objects) {

		return false;
	}

	@Override
	public boolean onPause(Object... objects) {

		return false;
	}

	/**
	 * hasShown is reset only when a window exists, but the singleton is cleared in every case.
	 */
	@Override
	public boolean onDestroy(Object... objects) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			this.setHasShown(false);
		}
		_instance = null;
		return false;
	}

	@Override
	public boolean onDraw(Object... objects) {
		if (!StringUtils.isEmptyArray(objects)) {
			mViewObject = (ViewObject) objects[0];
			if (mViewObject != null) {
				if (!StringUtils.isEmptyArray(objects, 2)) {
					ifRefreshList = (Boolean) objects[1];
				} else {
					ifRefreshList = true;
				}
				// A refresh forgets which pages were requested, so paging of the new list starts
				// clean.
				if (ifRefreshList) {
					mRequestedPageNo.clear();
				}
				// Only the prefecture stored under key 0 is drawn; if it is missing, the whole
				// draw is skipped.
				Map<Integer, Prefecture> pMap = ViewObjectFactory.getPrefectures((ViewObject) objects[0], false);
				Prefecture pObj = pMap.get(0);
				if (pObj != null) {
					// With the flag set and both album and episode known, the title reads
					// "category name:episode name", e.g. "News:Ep 3". Otherwise the category title
					// of popCategory is used.
					if (isShowPlayingAlbum && mActivity.getA() != null && mActivity.getT() != null) {
						mPlayListCategoryTitle.setVisibility(View.GONE);
						mPlayListVideoTitle.setText(
								PlayChannelListAdapter.getCategoryById(Integer.valueOf(mActivity.getA()._cid)).mCategoryName
								+ ":" + mActivity.getT()._n);
					} else {
						mPlayListVideoTitle.setVisibility(View.GONE);
						mPlayListCategoryTitle.setText(mActivity.popCategory.mCategoryName);
					}
					mPlayListCategoryTitle.setText(mActivity.popCategory.mCategoryName);
					
					/*
					 * 这里重新设置一下popWindow
					 */
					if(isHasShown()&&mPopupWindow!=null){
						DebugLog.log(TAG, "show popupWindow in onCreate");
						mPopupWindow.showAtLocation(mParent, Gravity.CENTER_VERTICAL,0,0);
						mPopupWindow.update(0, 0, display_width, display_height);
						this.setHasShown(true);
					}
					mHoriGallery.setVisibility(View.VISIBLE);
					mHoriGallery.setmParent(mActivity.getPlayRootLayout());
					mHoriGallery.setmActivity(mActivity);
					mHoriGallery.setSpacing(10);
					// A page delivered by showMoreData arrives with refresh false, so the same
					// adapter receives the new ViewObject and is notified. A refresh, or a missing
					// adapter, builds a new one.
					if (ifRefreshList||mPlayListAlbumAdapter == null) {
						mPlayListAlbumAdapter = new PlayListAlbumAdapter(mActivity, mViewObject,isShowPlayingAlbum);
						mPlayListAlbumAdapter.setInterface(mHoriGallery);
					} else {
						mPlayListAlbumAdapter.setData(mViewObject, mCategory);
						mPlayListAlbumAdapter.notifyDataSetChanged();
					}
					isShowPlayingAlbum = false;
					mHoriGallery.setAdapter(mPlayListAlbumAdapter);
					// The listener is replaced on every draw and reads the album from the clicked
					// view's tag.
					mHoriGallery.setOnItemClickListener(new HoriAdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(HoriAdapterView<?> parent, View view, int position, long id) {
							
							PlayChannelListAdapter.mCurrentCategory=PlayChannelListAdapter.mCurrentClickCategory;
							// When the top flag is set, position 0 is a locked entry: a dialog of
							// kind 1 is shown and nothing plays.
							if(AladdinData.setTopFlagForDownload&&position==0){
								UIs.dialog(mActivity, new DialogInface() {
									
									@Override
									public void onClickOkbtn() {
										
									}
									
									@Override
									public void onClickCancelbtn() {
										
									}
								}, 1);
								return;
							}
							// The cut-off is limitVideos with the top flag set, else limitVideos -
							// 1. With limitVideos 5, flagged positions 1 to 5 play and 6 and up
							// are blocked; unflagged positions 0 to 4 play and 5 and up are
							// blocked. Either way five items are playable.
							if(AladdinData.setLimitFlagForDownload&&position>(AladdinData.setTopFlagForDownload?AladdinData.limitVideos:AladdinData.limitVideos-1)){
								UIs.dialog(mActivity, new DialogInface() {
									
									@Override
									public void onClickOkbtn() {
										
									}
									
									@Override
									public void onClickCancelbtn() {
										
									}
								}, 2);
								return;
							}
							// Only views tagged with an _A album by the adapter start playback.
							if (view.getTag() != null) {

								_A aObj = (_A) view.getTag();
								if (aObj != null && !PlayTools.ifNullExtraObject(mActivity)
										&& !PlayTools.ifNullUser(mActivity)) {
									// The old playback is torn down first, in this order: close
									// the control panel, record the stats using the current
									// position, upload the cached view counts, then pause and
									// destroy the player user. Only then are the new album and
									// episode set.
									mActivity.getUser_2().mControlPanel.dismissPanel();
									if (mActivity.getStat() != null) {
										mActivity.getStat().setIsVideo3(1);
										mActivity.getStat().setPlayDuration(mActivity.getUser_2().currentPlayPosition);
									}
									mActivity.uploadLocalCacheVV();
									mActivity.getUser_2().panelOnPause();
									mActivity.getUser_2().onProgressDrawing(0);
									mActivity.getUser_2().onClickPause(true);
									mActivity.getUser_2().setCanShowing(false);
									mActivity.getUser_2().onDestroy(true);
									
									mActivity.setPlayAddr(null);
									// The episode is the entry under key "0" of the album's tv
									// map; an album without that map clears the episode.
									if (aObj.tv != null) {
										mActivity.setT((_T) aObj.tv.get("0"));
									} else {
										mActivity.setT(null);
									}
									mActivity.setA(aObj);
									if (mActivity.getE() != null) {
										// The statistics array has four slots: slot 0 is the
										// source type and slot 2 the category id, with -101
										// reported as 2. Slots 1 and 3 stay null.
										Object[] mForStatistics = new Object[4];
										mForStatistics[0] = Stat.FROM_TYPE_CATEGORY;
										mForStatistics[2] = mActivity.popCategory._id;
										if (mActivity.popCategory._id == -101) {
											mForStatistics[2] = 2;
										}
										mActivity.getE().mForStatistics = mForStatistics;
									}
									mActivity.updateAlbumIdList();
									mActivity.updatePlayingCategory();
									mActivity.playFromType=Constants.PLAY_FROM_TYPE_NORMAL;
									// Playback restarts through the activity, passing whether
									// PlayTools finds a D object on it.
									mActivity.init(!PlayTools.ifNullDObject(mActivity));
								}
							}
						}

					});
				}
			}
		}
		return false;
	}

	/**
	 * Draws a SearchResult, which must be objects[0], using a SearchResultAdapter stored in the
	 * same adapter field. Later updates and closeControlDetailPop therefore act on the search
	 * adapter.
	 */
	public boolean onDrawForMySong(Object...objects) {
		
		if (objects != null&&!StringUtils.isEmptyArray(objects)) {

			mHoriGallery = (AnimatedHoriGallery) mPopContentView.findViewById(R.id.phoneIndexHoriGallery);
			mHoriGallery.trackMotionScroll(Integer.MAX_VALUE);
			if (mHoriGallery != null) {

				mHoriGallery.setmParent(mActivity.getPlayRootLayout());
				mHoriGallery.setmActivity(mActivity);
				mHoriGallery.setSpacing(10);
				SearchResult result= (SearchResult) objects[0];
				mPlayListAlbumAdapter = new SearchResultAdapter(mActivity, result);
				mPlayListAlbumAdapter.setInterface(mHoriGallery);
				mHoriGallery.setAdapter(mPlayListAlbumAdapter);

				mHoriGallery.setOnItemClickListener(new HoriAdapterView.OnItemClickListener() {

					@Override	
					public void onItemClick(HoriAdapterView<?> parent, View view, int position, long id) {
						
						// The locked-position rules match onDraw's listener: a dialog of kind 1
						// for position 0 under the top flag, and a dialog of kind 2 past the
						// limit.
						PlayChannelListAdapter.mCurrentCategory=PlayChannelListAdapter.mCurrentClickCategory;
						if(AladdinData.setTopFlagForDownload&&position==0){
							UIs.dialog(mActivity, new DialogInface() {
								
								@Override
								public void onClickOkbtn() {
									
								}
								
								@Override
								public void onClickCancelbtn() {
									
								}
							}, 1);
							return;
						}
						if(AladdinData.setLimitFlagForDownload&&position>(AladdinData.setTopFlagForDownload?AladdinData.limitVideos:AladdinData.limitVideos-1)){
							UIs.dialog(mActivity, new DialogInface() {
								
								@Override
								public void onClickOkbtn() {
									
								}
								
								@Override
								public void onClickCancelbtn() {
									
								}
							}, 2);
							return;
						}
						_A aObj = (_A) view.getTag();
						if(null!=aObj){
							if (!PlayTools.ifNullExtraObject(mActivity)
									&& !PlayTools.ifNullUser(mActivity)) {
								// Unlike the category list, a search click destroys this whole
								// panel, which also clears the singleton, before switching
								// playback.
								onDestroy();
								if (mActivity.getStat() != null) {
									mActivity.getStat().setIsVideo3(1);
									mActivity.getStat().setPlayDuration(mActivity.getUser_2().currentPlayPosition);
								}
								
								mActivity.uploadLocalCacheVV();
								mActivity.getUser_2().panelOnPause();
								mActivity.getUser_2().onProgressDrawing(0);
								mActivity.getUser_2().onClickPause(true);
								mActivity.getUser_2().setCanShowing(false);
								mActivity.getUser_2().onDestroy(true);
								mActivity.setPlayAddr(null);
								// Search hits carry no episode, so the episode is cleared and
								// chosen later by the player.
								mActivity.setT(null);
								mActivity.setA(aObj);
								if (mActivity.getE() != null) {
									Object[] mForStatistics = new Object[4];
									// Only the source slot is filled for search plays; the
									// category slot stays null.
									mForStatistics[0] = Stat.FROM_TYPE_SEARCH;
									mActivity.getE().mForStatistics = mForStatistics;
								}
								mActivity.updateAlbumIdList();
								// The playing category is looked up from the album's own _cid
								// rather than from the popup's category.
								mActivity.popCategory = PlayChannelListAdapter.getCategoryById(aObj._cid);
								mActivity.updatePlayingCategory();
								mActivity.playFromType=Constants.PLAY_FROM_TYPE_SEARCH;
								mActivity.init(!PlayTools.ifNullDObject(mActivity));
							}
						}
					}
				});
				// A commendatory result is still drawn, but with a long custom toast telling the
				// user nothing exactly matched.
				if (result.isCommendatory) {
					// 引用自定义的Toast用来显示
					LayoutInflater inflater = LayoutInflater.from(mActivity);
					View view = inflater.inflate(R.layout.my_toast, (ViewGroup) mActivity
							.findViewById(R.id.toast_layout_root));
					// set the text of the toast
					TextView text = (TextView) view.findViewById(R.id.text);
					text.setText(R.string.phone_search_none);
					Toast toast = new Toast(mActivity);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(view);
					// Centered and shifted 100 pixels down, on top of the fractional margin set
					// next.
					toast.setGravity(Gravity.CENTER, 0, 100);
					// Toast.setMargin方法接收float型的参数，
					// 前一个是横轴(左)的margin，后一个是纵轴(上)的margin，取值范围都在0-1,而不是实际像素值
					toast.setMargin(0.0f, 0.1f);
					toast.show();

				}
			}
		}
		return false;
	}

	/**
	 * The hot-word adapter is built once and reused; the listeners are set again on every call.
	 */
	protected void onDrawHotwordList() {
		if(mPlayHotwordListAdapter==null){
			mPlayHotwordListAdapter = new PlayHotwordListAdapter(mActivity, mPlayHotwordListView, mCategory);
		}
		mPlayHotwordListView.setAdapter(mPlayHotwordListAdapter);
		mPlayHotwordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				// Each tap builds popCategory again from mCategory, adds the tapped word's
				// category ids from the view tag, and starts from page "1".
				mPlayHotwordListAdapter.onItemClick(view, position);
				mActivity.popCategory = CategoryFactory.clone(mCategory);
				mActivity.popCategory.setCategoryId((String[]) view.getTag());
				mActivity.popCategory.mPageNo = "1";
				mActivity.popCategory.mSort = "5";

				// The reply replaces the whole list: a ViewObject without albumIdList hides the
				// gallery with an error toast, and otherwise it is drawn with refresh true.
				HessianDataAsyncTask mHessianTask = new HessianDataAsyncTask(mActivity, 6, TAG,true,
						new IDataTask.AbsOnAnyTimeCallBack() {
							@Override
							public void onPostExecuteCallBack(Object...objects) {
								if(!StringUtils.isEmptyArray(objects)){
									ViewObject vObj = (ViewObject) objects[0];
									if(vObj.albumIdList==null){
										mHoriGallery.setVisibility(View.GONE);
										UIUtils.toast(mActivity, R.string.phone_download_error_data2);
										return;
									}
									mHoriGallery.trackMotionScroll(Integer.MAX_VALUE);
									onDraw(objects[0],true);
									mPlayListCategoryTitle.setVisibility(View.VISIBLE);
								}else {
									UIUtils.toast(mActivity, R.string.phone_download_error_data2);
								}
							}

							@Override
							public void onNetWorkException(Object[] objects) {
								mHoriGallery.setVisibility(View.GONE);
								UIUtils.toast(mActivity, R.string.phone_download_error_data2);
							}
						});
				mHessianTask.execute(mActivity.popCategory,
						Byte.valueOf((byte) 1), Boolean.valueOf(true));
			}
		});
		// The left arrow hides at the start of the strip and the right arrow at its end, so each
		// shows only when there is more to scroll that way.
		mPlayHotwordListView.setOnHoriScroll(new HorizontalListView.OnHoriScroll() {
			
			@Override
			public void onScorll(boolean onStart, boolean onEnd) {
				if (mPhoneHotwordLeftArrow != null) {
					mPhoneHotwordLeftArrow.setVisibility(onStart ? View.GONE : View.VISIBLE);
				}
				if (mPhoneHotwordRightArrow != null) {
					mPhoneHotwordRightArrow.setVisibility(onEnd ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 加载下一页数据
	 */
	@Override
	public boolean showMoreData() {
		boolean isShowMoreData = true;
		DebugLog.log(TAG, "mActivity.popCategory.mPageNo = " + mActivity.popCategory.mPageNo);
		DebugLog.log(TAG, "mRequestedPageNo = " + mRequestedPageNo);
		// Requires more data per ViewObjectFactory and a page key not yet marked true, so repeated
		// scroll events do not start a second request for the same page.
		if (ViewObjectFactory.hasMore(mViewObject, mActivity.popCategory)&& isCanRequestMoreData(mActivity.popCategory.mPageNo)) {
			mRequestedPageNo.put(mActivity.popCategory.mPageNo, true);
			GetViewObject getViewObjectTask = new GetViewObject(mActivity, TAG,
					new IDataTask.AbsOnAnyTimeCallBack() {
						@Override
						public void onPostExecuteCallBack(Object...objects) {
							// The page counter moves forward whether or not the load returned
							// data, with 1 as the fallback when mPageNo is not numeric.
							mActivity.popCategory.mPageNo = String.valueOf(StringUtils.toInt(mActivity.popCategory.mPageNo, 1) + 1);
							if (!StringUtils.isEmptyArray(objects)&& !ViewObjectFactory.isEmptyViewObject(objects[0])) {
								if (mHandler != null) {
									Message msg = new Message();
									msg.what = REFRESH_LIST;
									msg.obj = new Object[] { objects[0], Boolean.valueOf(false) };
									mHandler.sendMessage(msg);
								}
							} else {
								mRequestedPageNo.put(mActivity.popCategory.mPageNo, false);
							}
						}
					});
					getViewObjectTask.execute(String.valueOf(StringUtils.toInt(mActivity.popCategory.mPageNo, 1) + 1));
		} else {
			isShowMoreData = false;
		}
		return isShowMoreData;
	}

	public boolean isCanRequestMoreData(String pageNo) {
		// Example: for key "2", a missing or false entry allows a request and true blocks it.
		return (mRequestedPageNo.get(pageNo) == null || !mRequestedPageNo.get(pageNo));
	}
	
	@Override
	public boolean isHasShown() {
		return hasShown;
	}

	public void setHasShown(boolean hasShown) {
		this.hasShown = hasShown;
	}

	/**
	 * Builds the same four-slot statistics array used by the click handlers, filling only the
	 * source slot.
	 */
	protected Object[] getForStatistics(int type) {
		Object[] mForStatistics = new Object[4];
		mForStatistics[0] = type;
		return mForStatistics;
	}

	/**
	 * 关闭PopupWindow
	 */
	@Override
	public void closePopupWindow() {
		// Closing is delegated to the gallery, which owns the close-popup click handling.
		if (mHoriGallery != null) {
			mHoriGallery.clickClosePopEvent();
		}
	}

	/**
	 * 隐藏ControlDetailPopPanel
	 */
	@Override
	public boolean closeControlDetailPop() {
		// Returns true only if the adapter's detail panel was showing and has now been destroyed,
		// so a caller can tell whether this call consumed the close.
		boolean result = false;
		if (mPlayListAlbumAdapter != null && mPlayListAlbumAdapter.mControlDetailPopPanel != null
				&& mPlayListAlbumAdapter.mControlDetailPopPanel.isHasShown()) {
			mPlayListAlbumAdapter.mControlDetailPopPanel.onDestroy();
			result = true;
		}
		return result;
	}
	
	/**
	 * 加载中动画
	 * */
	public void showLoadingAnimation(){
		// Runs through mHandler after 50 ms rather than inside the caller. It sizes the progress
		// view as a square of the loading image's height and starts the AnimationDrawable set as
		// its background.
		mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
            	int loadingHeight = UIs.resource2Bitmap(mActivity, R.drawable.phone_loading_img).getHeight();
        		mPhoneLoadingProgress.setLayoutParams(new RelativeLayout.LayoutParams(loadingHeight, loadingHeight));
        		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mPhoneLoadingProgress.getBackground();
        		mAnimationDrawable.start(); 
               return;
            }
      },50);
	}
}
