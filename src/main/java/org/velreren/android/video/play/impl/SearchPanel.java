/*
 * Drives the in-player search panel. Typing in the keyword box fetches suggestions asynchronously
 * and shows them in a list. Submitting by button, editor action or tapping a suggestion runs a
 * search whose result fills a horizontal gallery, and tapping a gallery item tears down current
 * playback and restarts the activity on that album. Suggestions reach the list through
 * mSuggestHandler, while search results are drawn straight from the task callback. Closing goes
 * through onDestroy, which first dismisses an open detail pop; otherwise it resumes paused
 * playback, hides the panel and detaches from the user object.
 */
package org.velreren.android.video.play.impl;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian.ViewObject;
import hessian._A;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.coreplayer.AbstractControlDetailPanel;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.video.adapter.AbstractBaseAdapter;
import org.velreren.android.video.adapter.phone.PlayChannelListAdapter;
import org.velreren.android.video.adapter.phone.SearchResultAdapter;
import org.velreren.android.video.adapter.phone.SearchSuggestApdater;
import org.velreren.android.video.factory.IfaceDataTaskFactory;
import org.velreren.android.video.play.PlayTools;
import org.velreren.android.video.util.Constants;
import org.velreren.android.video.util.UIs;
import org.velreren.android.video.view.Hori.AnimatedHoriGallery;
import org.velreren.android.video.view.Hori.HoriAdapterView;
import org.velreren.android.video.view.HorizontalListView;

public class SearchPanel extends AbstractControlDetailPanel implements View.OnClickListener {

	protected ImageView mPhoneTopQiyiImg;

	protected EditText mPhoneSearchKeyword;

	protected TextView mPhoneSearchSubmit;

	protected ListView mPhoneSearchSuggest;

	protected View mPhoneSearchInputLayout;

	protected ListView mPhoneSearchResultListView;

	protected View mPhoneSearchFilterLayout;// 筛选 列表

	protected View mPhoneSearchFlush;// 取消按钮 按钮

	protected View mPhoneSearchNoResult;// 搜索不到结果 占位站位布局

	protected HorizontalListView mPhoneSearchResultFilterListView;// 搜索不到结果  的筛选列表

	protected AbstractBaseAdapter mSearchSuggestAdapter;

	protected AbstractBaseAdapter mSearchResultAdapter;

	protected SearchResultAdapter mPlayListAlbumAdapter;

	protected RelativeLayout mPlayListLayout;

	protected ImageView mSearchImageView;

	protected ViewObject mViewObject;

	protected Category mCategory;

	public String mKeyword;

	protected final String TAG = getClass().getSimpleName();

	protected boolean hasShown = false;

	protected TextWatcher mTextWatcher;

	/**
	 * Guards setOnClickListener so the text watcher is created and attached only on its first
	 * call; setKeyWords also leaves it false after re-adding the watcher.
	 */
	protected boolean ifAddWatcher = true;

	/**
	 * The what code of messages that carry a suggestion string from the task callback to
	 * mSuggestHandler.
	 */
	protected final int MSG_FRESH_SUGGEST_ADAPTER = 1;

	// 当前搜索页数
	public int mPageNo = 1;

	/**
	 * Keywords longer than this are rejected with a toast instead of searched: 20 characters
	 * passes, 21 does not.
	 */
	private static final int MAX_SEARCH_TEXT_LENGTH = 20;

	// 是否需要刷新筛选列表
	protected boolean ifRefreshFilterList = true;

	protected AnimatedHoriGallery mHoriGallery;
	
	/** Activity对象 */
	protected AbstractPlayActivity mActivity;

	protected View mParent;

	protected View mPopContentView;

	protected WindowManager windowManager;

	protected Display display;

	/** 播放的CategoryId */
	protected String categoryId;
	
	/** 是否需要从网络上获取数据 */
	protected boolean ifRefreshList;

	/** 是否需要重置选中位置 */
	protected boolean ifResetSelected;
	
	// 第一次panel的(定位)V
	protected View mPreView;
	
	/**
	 * Only the activity fields are set when the search root view is absent; no views, listeners or
	 * keyboard are set up then. Order matters: findView fills the view fields before the listeners
	 * attach to them. onDraw(null) passes a null array, which installs an empty gallery adapter
	 * before any search.
	 */
	public SearchPanel(AbstractPlayActivity activity){
		mActivity = activity;
		if(mActivity != null){
			mParent = activity.getPlayRootLayout();
		}
		mPopContentView = mActivity.findViewById(R.id.playSearchRootLayout);
		if (mPopContentView != null) {
			windowManager = mActivity.getWindowManager();
			display = windowManager.getDefaultDisplay();
			findView();
			setOnClickListener();
			setSearchEditorActionListener();
			if (mSearchImageView != null) {
				mSearchImageView.setOnClickListener(this);
			}
			mPopContentView.setVisibility(View.VISIBLE);
			onDraw(null);
			showKeyBoard();
		}
	}
	
	/**
	 * Calls onDraw with no arguments, which takes the same path as the constructor and rebuilds
	 * the gallery adapter from a null result.
	 */
	@Override
	public void updatePanel() {
		if(mActivity!=null) onDraw();
	}
	
	/**
	 * Created with the no-argument constructor, so it runs onDrawSuggestList on the looper of the
	 * thread that built the panel. Suggestion callbacks post here rather than touching the list
	 * directly.
	 */
	protected Handler mSuggestHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_FRESH_SUGGEST_ADAPTER: {
				onDrawSuggestList((String) msg.obj);
				break;
			}
			}
		};
	};

	/**
	 * Looks up the search views under the root view, except the flush button, which is searched in
	 * the whole activity. Focus goes to the keyword box, and the result is always false.
	 */
	public boolean findView() {
		if (mPopContentView != null) {
			mPlayListLayout = (RelativeLayout) mPopContentView.findViewById(R.id.horiGalleryParent);
		}
		mPhoneSearchInputLayout = mPopContentView.findViewById(R.id.phoneSearchInputLayout);
		mPhoneSearchKeyword = (EditText) mPopContentView.findViewById(R.id.phoneSearchKeyword);
		mPhoneSearchKeyword.requestFocus();
		mPhoneSearchSubmit = (TextView) mPopContentView.findViewById(R.id.phoneSearchSubmit);
		mPhoneSearchSuggest = (ListView) mPopContentView.findViewById(R.id.phoneSearchSuggest);
		mPhoneSearchFlush = mActivity.findViewById(R.id.phoneSearchFlush);
		mPhoneSearchNoResult = mPopContentView.findViewById(R.id.phoneSearchNoResult);
		mPhoneSearchResultListView = (ListView) mPopContentView.findViewById(R.id.phoneSearchResultListView);
		return false;
	}

	@Override
	public boolean onResume(Object... objects) {
		return false;
	}

	@Override
	public boolean onPause(Object... objects) {
		return false;
	}

	/**
	 * Works one layer at a time: if the gallery's detail pop was open, only that pop closes and
	 * true is returned. Otherwise paused playback is continued, and the flag returned by
	 * onClickPause picks the pause button background. The watcher is removed only after
	 * clearKeyWords, so clearing the text still reaches it and hides the suggestions.
	 */
	@Override
	public boolean onDestroy(Object... objects) {
		if (closeControlDetailPop()) {
			return true;
		} else {
			if(mActivity.getUser_2().isPause()){
				boolean isPause = mActivity.getUser_2().onClickPause(false);//继续
				TextView mPlayControlPause = (TextView) mActivity.findViewById(R.id.playControlPause);
				if(mPlayControlPause!=null) mPlayControlPause.setBackgroundResource(isPause ? R.drawable.play_ctrl_played_bg : R.drawable.play_ctrl_pause_bg);
			}
			mPopContentView.setVisibility(View.GONE);
			clearKeyWords();
			mActivity.getUser_2().setSearchPanel(null);
			if (mPhoneSearchKeyword != null) {
				mPhoneSearchKeyword.removeTextChangedListener(mTextWatcher);
			}
			return false;
		}
	}

	/**
	 * The keyboard is hidden first on every path. With a SearchResult as the first argument, it
	 * builds a gallery adapter from that result, wires item clicks and may show a toast.
	 */
	@Override
	public boolean onDraw(Object... objects) {
		// 强制手机收起键盘
		hideEditSoftkeyboard(mActivity);
		if (objects != null && !StringUtils.isEmptyArray(objects)) {
			mHoriGallery = (AnimatedHoriGallery) mPopContentView.findViewById(R.id.phoneIndexHoriGallery);
			mHoriGallery.trackMotionScroll(Integer.MAX_VALUE);
			if (mHoriGallery != null) {
				// 最为重要的:增加弹窗的判断位置所需的父容器
				mHoriGallery.setmParent(mActivity.getPlayRootLayout());
				mHoriGallery.setmActivity(mActivity);
				mHoriGallery.setSpacing(10);
				SearchResult result = (SearchResult) objects[0];
				mPlayListAlbumAdapter = new SearchResultAdapter(mActivity, result);
				mPlayListAlbumAdapter.setInterface(mHoriGallery);
				mHoriGallery.setAdapter(mPlayListAlbumAdapter);
				mHoriGallery.setOnItemClickListener(new HoriAdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(HoriAdapterView<?> parent, View view, int position, long id) {
						// The tapped view's tag holds the album object. Nothing happens unless
						// that object and the activity's extra and user objects exist.
						_A aObj = (_A) view.getTag();
						if (aObj != null && !PlayTools.ifNullExtraObject(mActivity)&& !PlayTools.ifNullUser( mActivity)) {
							// The panel is closed before the video is stopped. Statistics record
							// the play position, cached view counts are uploaded, and the player
							// is paused and destroyed. The play address and T value are dropped
							// before the chosen album is set, so init starts fresh with the search
							// origin recorded.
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
							mActivity.setT(null);
							mActivity.setA(aObj);
							if (mActivity.getE() != null) {
								// Only slot 0 is filled, with the search origin; this is the same
								// four-slot shape getForStatistics builds.
								Object[] mForStatistics = new Object[4];
								mForStatistics[0] = Stat.FROM_TYPE_SEARCH;
								mActivity.getE().mForStatistics = mForStatistics;
							}
							mActivity.updateAlbumIdList();
							mActivity.popCategory = PlayChannelListAdapter.getCategoryById(aObj._cid);
							mActivity.updatePlayingCategory();
							mActivity.playFromType = Constants.PLAY_FROM_TYPE_SEARCH;
							mActivity.init(!PlayTools.ifNullDObject(mActivity));
						}
					}
				});
				// 没有搜索结果时弹出提示
				if (result.isCommendatory) {
					// Inflates the custom toast layout and shows it for the long duration,
					// centered, shifted down 100 pixels and with a 0.1 vertical margin.
					LayoutInflater inflater=LayoutInflater.from(mActivity);
					View view=inflater.inflate(R.layout.my_toast, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root));	
					TextView title=(TextView)view.findViewById(R.id.text);
					title.setText(R.string.phone_search_none);
					Toast toast = new Toast( mActivity);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(view);
					toast.setGravity(Gravity.CENTER, 0, 100);
					toast.setMargin(0f, 0.1f);
					toast.show();
				}
			}
		} else {
			// Reached with a null or empty argument array, from the constructor and from
			// updatePanel.
			mHoriGallery = (AnimatedHoriGallery) mPopContentView.findViewById(R.id.phoneIndexHoriGallery);
			if (mHoriGallery != null) {
				// 最为重要的:增加弹窗的判断位置所需的父容器
				mHoriGallery.setmParent(mActivity.getPlayRootLayout());
				mHoriGallery.setmActivity(mActivity);
				mPlayListAlbumAdapter = new SearchResultAdapter(mActivity, (SearchResult) null);
				mPlayListAlbumAdapter.setInterface(mHoriGallery);
				mHoriGallery.setAdapter(mPlayListAlbumAdapter);
			}
		}
		return false;
	}

	@Override
	public boolean isHasShown() {
		return hasShown;
	}

	public void setHasShown(boolean hasShown) {
		this.hasShown = hasShown;
	}

	/**
	 * Builds a four-slot statistics array with only slot 0 set to the given type; the other three
	 * stay null.
	 */
	protected Object[] getForStatistics(int type) {
		Object[] mForStatistics = new Object[4];
		mForStatistics[0] = type;
		return mForStatistics;
	}

	/**
	 * Attaches the submit and flush clicks and creates the keyword watcher. An emptied box hides
	 * suggestions, and any other text requests suggestions for the current text. A reply is parsed
	 * and posted to mSuggestHandler only if the box is still non-empty when it arrives, so a late
	 * reply after clearing does not reopen the list.
	 */
	public boolean setOnClickListener() {
		if (mPhoneSearchSubmit != null) {
			mPhoneSearchSubmit.setOnClickListener(this);
		}
		if (mPhoneSearchFlush != null) {
			mPhoneSearchFlush.setOnClickListener(this);
		}
		if (ifAddWatcher) {
			mTextWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Pins the box's maximum width to its current width, so longer text does not
					// widen it.
					mPhoneSearchKeyword.setMaxWidth(mPhoneSearchKeyword.getWidth());
					if (StringUtils.isEmpty(s.toString()))
						showSearchSuggest(false);
					else
						IfaceDataTaskFactory.mIfaceSearchSuggestTask.todo(mActivity, TAG, new IDataTask.AbsOnAnyTimeCallBack() {
							public void onPostExecuteCallBack(Object... objects) {
								if (!StringUtils.isEmptyArray(objects)) {
									Object paras = IfaceDataTaskFactory.mIfaceSearchSuggestTask.paras(mActivity, objects[0]);
									if (paras != null) {
										String keyWord = mPhoneSearchKeyword.getEditableText().toString();
										if (!StringUtils.isEmpty(keyWord)) {
											Message msg = new Message();
											msg.what = MSG_FRESH_SUGGEST_ADAPTER;
											msg.obj = paras;
											mSuggestHandler.sendMessage(msg);
										}
									}
								}
							}
						}, s.toString(), 10);
				}
			};
			if (mPhoneSearchKeyword != null) {
				mPhoneSearchKeyword.addTextChangedListener(mTextWatcher);
			}
			ifAddWatcher = false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Flush empties the box through setKeyWords, which detaches the watcher first, so no
		// suggestion request starts and the list is hidden explicitly. Submit hides the keyboard,
		// then searches.
		switch (v.getId()) {
		case R.id.phoneSearchFlush:
			setKeyWords("");
			showSearchSuggest(false);
			break;
		case R.id.phoneSearchSubmit:
			hideEditSoftkeyboard(mActivity);
			getSearchResult();
			break;
		default:
			break;
		}
	}

	/**
	 * 键盘 搜索触发
	 */
	private void setSearchEditorActionListener() {
		// Only IME_NULL, the action reported for an Enter key, starts a search. Returning false
		// leaves the event to default handling.
		mPhoneSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_NULL:
					getSearchResult();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 调用搜索结果的接口进行搜索
	 */
	private void getSearchResult() {
		// An empty keyword does nothing, and an over-length one only shows a toast. A result with
		// a non-empty album list resets the page to 1, turns off filter refresh and redraws the
		// gallery. An empty or unparsable result returns early, leaving the previous gallery and
		// the suggestion list as they were.
		if (mPhoneSearchKeyword != null && !StringUtils.isEmpty(mPhoneSearchKeyword.getText().toString())) {
			if (mPhoneSearchKeyword.getText().toString().length() > MAX_SEARCH_TEXT_LENGTH)
				UIUtils.toast(mActivity, mActivity.getString(R.string.phone_sarch_text_out_range, MAX_SEARCH_TEXT_LENGTH));
			else {
				// 获取搜索结果
				IfaceDataTaskFactory.mIfaceSearchTaskSolo.todo(mActivity, TAG, new IDataTask.AbsOnAnyTimeCallBack() {
					@Override
					public void onPostExecuteCallBack(Object... objects) {
						if (!StringUtils.isEmptyArray(objects)) {
							SearchResult result = (SearchResult) IfaceDataTaskFactory.mIfaceSearchTaskSolo.paras(mActivity, objects[0]);
							if (!StringUtils.isEmptyArray(objects)) {
								SearchResult _mSearchResult = (SearchResult) IfaceDataTaskFactory.mIfaceSearchTaskSolo.paras(mActivity, objects[0]);
								if (_mSearchResult == null || StringUtils.isEmptyList(_mSearchResult.aObjList))
									return;
								mPageNo = 1;
								ifRefreshFilterList = false;
								// A fresh list replaces the activity's album id list, so it
								// mirrors the albums now in the gallery in result order, each id
								// turned into a string.
								mActivity.popAlbumIdList = new ArrayList<String>();
								for (_A aObj : _mSearchResult.aObjList)
									mActivity.popAlbumIdList.add(aObj._id + "");
								onDraw(_mSearchResult);
								showSearchSuggest(false);
							}
							showSearchSuggest(false);
						}
					}
				}, mPhoneSearchKeyword.getText(), 0, 1);
			}
		}
	}

	/**
	 * The flag is inverted: true hides the image and false shows it.
	 */
	public void setQiyiLogImgVisible(boolean ifVisible) {
		if (mPhoneTopQiyiImg != null)
			mPhoneTopQiyiImg.setVisibility(ifVisible ? View.GONE : View.VISIBLE);
	}

	/**
	 * 绘制SearchSuggestAdapter
	 * 
	 * @param mSuggestStr
	 * @return
	 */
	protected boolean onDrawSuggestList(String mSuggestStr) {
		// The first non-empty suggestion string creates the adapter and the row click listener.
		// Later strings are pushed into that same adapter and redrawn. In both cases the list is
		// shown and the adapter is set again on the list view.
		if (!StringUtils.isEmpty(mSuggestStr) && mPhoneSearchSuggest != null) {
			if (mSearchSuggestAdapter != null) {
				mSearchSuggestAdapter.setData(mSuggestStr);
				mSearchSuggestAdapter.notifyDataSetChanged();
				showSearchSuggest(true);
			} else {
				mSearchSuggestAdapter = new SearchSuggestApdater(mActivity, mSuggestStr);
				showSearchSuggest(true);
				mPhoneSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// A suggestion row's tag holds its text. Tapping it searches that text
						// directly, and only a non-empty result writes it into the box through
						// setKeyWords, which starts no new suggestion request.
						if (view.getTag() != null) {
							String mSuggestStr = (String) view.getTag();
							if (!StringUtils.isEmpty(mSuggestStr)) {
								hideEditSoftkeyboard(mActivity);
								// 搜索
								IfaceDataTaskFactory.mIfaceSearchTaskSolo.todo(mActivity, TAG, new IDataTask.AbsOnAnyTimeCallBack() {
									public void onPostExecuteCallBack(Object... objects) {
										if (!StringUtils.isEmptyArray(objects)) {
											SearchResult _mSearchResult = (SearchResult) IfaceDataTaskFactory.mIfaceSearchTaskSolo.paras(mActivity, objects[0]);
											if (_mSearchResult == null || StringUtils.isEmptyList(_mSearchResult.aObjList))
												return;
											mPageNo = 1;
											ifRefreshFilterList = false;
											mActivity.popAlbumIdList = new ArrayList<String>();
											for (_A aObj : _mSearchResult.aObjList)
												mActivity.popAlbumIdList.add(aObj._id + "");
											onDraw(_mSearchResult);
											setKeyWords(mSuggestStr);
											showSearchSuggest(false);
										}
									}
								}, mSuggestStr, 0, 1);
							}
						}
					}
				});
			}
			mPhoneSearchSuggest.setAdapter(mSearchSuggestAdapter);
		}
		return false;
	}

	/**
	 * 显示或隐藏搜索框
	 * 
	 * @param ifShown
	 *            是否显示搜索框
	 */
	public void showSearchBar(boolean ifShown) {
		if (mPhoneSearchInputLayout != null)
			mPhoneSearchInputLayout.setVisibility(ifShown ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示或隐藏搜索自动补全的结果
	 * 
	 * @param ifShown
	 *            是否显示搜索自动补全的结果
	 */
	public void showSearchSuggest(boolean ifShown) {
		if (mPhoneSearchSuggest != null)
			mPhoneSearchSuggest.setVisibility(ifShown ? View.VISIBLE : View.GONE);
	}

	/**
	 * 清除关键字
	 */
	public void clearKeyWords() {
		if (mPhoneSearchKeyword != null)
			mPhoneSearchKeyword.setText("");
	}

	/**
	 * 设置关键字
	 */
	public void setKeyWords(String keyWords) {
		// The watcher is removed around setText so programmatic text requests no suggestions. The
		// cursor moves to the end, for example to 3 after "abc". Null text is ignored.
		if (mPhoneSearchKeyword != null && keyWords != null) {
			mPhoneSearchKeyword.removeTextChangedListener(mTextWatcher);
			mPhoneSearchKeyword.setText(keyWords);
			mPhoneSearchKeyword.setSelection(keyWords.length());
			mPhoneSearchKeyword.addTextChangedListener(mTextWatcher);
			ifAddWatcher = false;
		}
	}

	/** 显示虚拟键盘 */
	public void showSoftKeyboard(Activity mActivity) {
		// Forces the keyboard for the currently focused view if there is one, then toggles soft
		// input with HIDE_NOT_ALWAYS.
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mActivity.getCurrentFocus() != null)
			imm.showSoftInput(mActivity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 隐藏虚拟键盘 */
	public void hideEditSoftkeyboard(Activity mActivity) {
		// Uses the keyword box's window token, so nothing happens until findView has set the box.
		if (mActivity != null && mPhoneSearchKeyword != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (mInputMethodManager != null)
				mInputMethodManager.hideSoftInputFromWindow(mPhoneSearchKeyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean closeControlDetailPop() {
		// Returns true only when the gallery adapter's detail pop was showing and has now been
		// destroyed.
		boolean closed = false;
		if (mPlayListAlbumAdapter != null && mPlayListAlbumAdapter.mControlDetailPopPanel != null
				&& mPlayListAlbumAdapter.mControlDetailPopPanel.isHasShown()) {
			mPlayListAlbumAdapter.mControlDetailPopPanel.onDestroy();
			closed = true;
		}
		return closed;
	}
	
	/**
	 * 显示软键盘
	 */
	public void showKeyBoard(){
		// The tap point is x 100 and y at half the top background bitmap's height; a 90-pixel
		// image gives y 45. The down and up events are injected from a new thread because
		// sendPointerSync waits for delivery and cannot be called on the main thread. Failures are
		// only logged.
		final int mDefaultHeight = UIs.resource2Bitmap(mActivity, R.drawable.play_main_top_bg).getHeight();
		DebugLog.log("SearchPanel", "mDefaultHeight = "+mDefaultHeight);
		// 模拟点击标题栏区域以唤起键盘
		new Thread(){
			@Override
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
							SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, mDefaultHeight/2, 0));
					inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
							SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, mDefaultHeight/2, 0));
				} catch (Exception e) {
					DebugLog.log("SearchPanel", e.toString());
				}
			}
		}.start();
	}
	
	/**默认title高度*/
	protected int mDefaultHeight;
}
