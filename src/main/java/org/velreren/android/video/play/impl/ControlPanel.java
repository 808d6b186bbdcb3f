/*
 * Builds and drives the on-screen playback controls: the episode title, seek bar, time labels,
 * pause and next buttons, a horizontal channel list and a clock label. The constructor measures
 * the bar heights, binds the views in findView, fills them in onDraw, and then starts a
 * self-repeating handler message that refreshes the clock until onDestroy removes it. Button and
 * list clicks first pause playback through the activity's getUser_2() object, sync the pause
 * button's drawable with the returned state, and then open a list, record or dialog panel.
 * onNextMethod tears down the current video and sets up the activity for the next one.
 */
package org.velreren.android.video.play.impl;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian._A;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.AbstractControlPanel;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.video.adapter.phone.PlayChannelListAdapter;
import org.velreren.android.video.meta.AladdinData;
import org.velreren.android.video.play.PlayTools;
import org.velreren.android.video.util.Constants;
import org.velreren.android.video.util.DialogInface;
import org.velreren.android.video.util.UIs;
import org.velreren.android.video.view.HorizontalListView;

public class ControlPanel extends AbstractControlPanel{
	//播放界面
	public View mPlayControlEpisodeTitleLayout;
	public TextView mPlayControlEpisodeTitle;
	public TextView mTitleSearch;//搜索按钮
	public TextView mPlayRecord;//点播按钮
	public View mPlayControlMainLayout;
	public RelativeLayout mPalyCtrlBottomLayout;
	public SeekBar mPlayControlProgress;
	public TextView mPlayControlCurrentTime;
	public TextView mPlayControlDnTime;
	public TextView mPlayControlPause;
	public TextView mPlayControlNext;
	public HorizontalListView mPlayChannelListView;
	protected ImageView mPhoneCategoryLeftArrow;
    protected ImageView mPhoneCategoryRightArrow;
    public TextView mPlayControlSoundOn;
    public TextView mplayControlTime;//用户系统时间
    
    private TextView mTrunSreenControlPlay;
    /**
     * Message code for the clock refresh loop, shared by the handler, the constructor's first post
     * and onDestroy's removeMessages.
     */
    private final int HANDLER_TIME = 272;
    
    public PlayChannelListAdapter mPlayChannelListAdapter;    
    /**
     * Starts as CategoryFactory.MORE and is replaced in onDraw by the category matching the
     * current video's _cid.
     */
    protected Category mPlayingCategory = CategoryFactory.MORE;
    
	public ControlPanel(AbstractPlayActivity mActivity) {
		super(mActivity, R.id.playControlRootLayout);
		// The bar heights are measured from the bitmap heights of the bottom and top background
		// drawables only while the inherited height is still zero. findView and
		// getTopPicHigh/getBottomPicHigh reuse these values.
		if(mDefaultHeight==0){
			mDefaultHeight=UIs.resource2Bitmap(mActivity, R.drawable.play_main_bottom_bg).getHeight();
			mDefaultTopHeight=UIs.resource2Bitmap(mActivity, R.drawable.play_main_top_bg).getHeight();
		}
		
		DebugLog.log("ControlPanel", "ControlPanel Constructor");
		// findView must run before onDraw, because onDraw and the clock handler write into the
		// views it binds.
		findView();
		onDraw();
		// The background thread only posts the first clock message. The handler's handleMessage
		// runs on the thread that constructed this panel, because the no-argument Handler binds to
		// that thread's looper.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				myUpdateTimeHandler.sendEmptyMessage(HANDLER_TIME);
				
			}
		}).start();
	}
	
	@Override
	public boolean onResume(Object... objects) {
		// When the pause button exists and no arguments are given, it is reset to the pause
		// drawable and false is returned without calling super. Any other call is delegated to
		// super after syncing the drawable.
		if (mPlayControlPause!=null && StringUtils.isEmptyArray(objects)) {
			mPlayControlPause.setBackgroundResource(R.drawable.play_ctrl_pause_bg);
		}else
		{
			// A leading Boolean is read as the paused state. True selects the played drawable,
			// false the pause drawable.
			if(!StringUtils.isEmptyArray(objects)&&objects[0] instanceof Boolean){
				boolean isPause=(Boolean) objects[0];
				mPlayControlPause.setBackgroundResource(isPause?R.drawable.play_ctrl_played_bg : R.drawable.play_ctrl_pause_bg);
			}
			return super.onResume(objects);
		}
		return false;
	}
	
	@Override
	public boolean onCreate(Object... objects) {
		// The detail panel is resumed here only if it has not been shown yet. detailOnCreate
		// resumes it with no such check.
		if (mDetailPanel!=null && !mDetailPanel.isHasShown()) {
			mDetailPanel.onResume();
		}
		return super.onCreate(objects);
	}
	
	@Override
	public boolean onPause(Object... objects) {
		if (mDetailPanel!=null) {
			mDetailPanel.onPause();
		}
		return super.onPause(objects);
	}
	
	@Override
	public boolean onDestroy(Object... objects) {
		if (mDetailPanel!=null) {
			mDetailPanel.onDestroy(objects);
		}
		// Removing the pending clock message stops the 50-second refresh loop, so it cannot touch
		// the views after destruction.
		myUpdateTimeHandler.removeMessages(HANDLER_TIME);
		return super.onDestroy(objects);
	}
	
	@Override
	public void updatePanel() {
		if (mDetailPanel!=null) {
			mDetailPanel.updatePanel();
		}
	}
	@Override
	public void dismissPanel(Object... objects) {
		// Each of the three secondary panels is destroyed only if the activity currently holds it.
		// The references themselves are left in place.
		if (mActivity.mListPanel!=null) {
			mActivity.mListPanel.onDestroy();
		}
		if(mActivity.mTvRecordPanel!=null)
		{
			mActivity.mTvRecordPanel.onDestroy();
		}
		if (mActivity.getUser_2()!=null && mActivity.getUser_2().mSearchPanel!=null) {
			mActivity.getUser_2().mSearchPanel.onDestroy();
		}
	}
	@Override
	public boolean findView() {
		// Nothing is bound when mControlView is null, and every path returns false.
		if (mControlView!=null) {
			mPlayControlEpisodeTitleLayout = mControlView.findViewById(R.id.playControlEpisodeTitleLayout);
			mPlayControlEpisodeTitleLayout.setVisibility(View.VISIBLE);
			//标题
			mPlayControlEpisodeTitle = (TextView) mControlView.findViewById(R.id.playControlEpisodeTitle);
			mPlayControlMainLayout = mControlView.findViewById(R.id.playControlMainLayout);
			mPlayControlMainLayout.setVisibility(View.VISIBLE);
			
			mPlayControlProgress = (SeekBar) mControlView.findViewById(R.id.playControlProgress);
			mPlayControlCurrentTime = (TextView) mControlView.findViewById(R.id.playControlCurrentTime);
			mPlayControlDnTime = (TextView) mControlView.findViewById(R.id.playControlDnTime);
			mPlayControlPause = (TextView) mControlView.findViewById(R.id.playControlPause);
			mPlayControlNext = (TextView) mControlView.findViewById(R.id.playControlNext);
			mPlayRecord = (TextView) mControlView.findViewById(R.id.playRecord);
			mplayControlTime = (TextView) mControlView.findViewById(R.id.playControlTime);
			
			mPalyCtrlBottomLayout = (RelativeLayout) mControlView.findViewById(R.id.palyCtrlBottomLayout);
			mPlayChannelListView = (HorizontalListView) mControlView.findViewById(R.id.playChannelList);
			mPhoneCategoryLeftArrow = (ImageView) mControlView.findViewById(R.id.phoneCategoryLeftArrow);
			mPhoneCategoryRightArrow = (ImageView) mControlView.findViewById(R.id.phoneCategoryRightArrow);
			// This view is looked up in the whole activity rather than in mControlView. The pause
			// click handler hides it, so it has to be found here first.
			mTrunSreenControlPlay=(TextView) mActivity.findViewById(R.id.trunscreen_playcontrol);
			
			mPlayControlPause.setOnClickListener(playControlPauseClickListener);
			mPlayControlNext.setOnClickListener(playControlNextClickListener);
			mPlayRecord.setOnClickListener(playRecordClickListener);
			mPlayControlEpisodeTitle.setOnClickListener(playControlEpisodeTitleClickListener);
			// The channel list and bottom bar are given the measured bottom height only when the
			// layout contains the channel list.
			if (mPlayChannelListView!=null) {
				mPlayChannelListView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, mDefaultHeight));
				mPalyCtrlBottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, mDefaultHeight));
				mPalyCtrlBottomLayout.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}
	
	@Override
	public boolean onDraw(Object... params) {
		// The current category is resolved from the activity's _cid. The title then comes from the
		// D object's text plus the "title_off" string in parentheses. If there is no D object, it
		// falls back to "category:name" from the T object, but only when that name is non-empty.
		if (!PlayTools.ifNullExtraObject(mActivity)) {
			mPlayingCategory = PlayChannelListAdapter.getCategoryById(mActivity.getA()._cid);
			if (!PlayTools.ifNullDObject(mActivity)) {
				setEpisodeTitle(new StringBuilder().append(mActivity.getD().text).append("(").append(mActivity.getString(R.string.title_off)).append(")").toString());
			}else if (!PlayTools.ifNullTObject(mActivity) && !StringUtils.isEmpty(mActivity.getT()._n)) {
				setEpisodeTitle(new StringBuilder().append(mPlayingCategory.mCategoryName).append(":").append(mActivity.getT()._n).toString());
			}
			if (mPlayControlProgress!=null) {
				// A thumb offset of zero keeps the seek bar thumb aligned with the ends of the
				// track.
				mPlayControlProgress.setThumbOffset(0);
			}
			onDrawPlayChannelList();
		}
		return false;
	}
	
	protected boolean onDrawPlayChannelList(Object... params) {
		DebugLog.log("ControlPanel", "onDrawPlayChannelList");
		if (mPlayChannelListView!=null) {
			// The activity's playingCategory is seeded from this panel only when it is still null,
			// so an earlier user choice survives a redraw. A new adapter is built from navList on
			// every call.
			if (mActivity.playingCategory == null) {
				mActivity.playingCategory = mPlayingCategory;
			}
			
			mPlayChannelListAdapter = new PlayChannelListAdapter(mActivity,mPlayChannelListView,mActivity.mInitLocalData.navList,mActivity.playingCategory);
			mPlayChannelListView.setAdapter(mPlayChannelListAdapter);
			mPalyCtrlBottomLayout.setVisibility(View.VISIBLE);
			mPlayChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		         public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
		        	 
		        	 // The clicked category is stored in the adapter's static field before
		        	 // anything else. Playback is then paused and the pause button drawable is
		        	 // updated to match.
		        	 PlayChannelListAdapter.mCurrentClickCategory = PlayChannelListAdapter.mCategories[position];
		        	 boolean isPause=mActivity.getUser_2().onClickPause(true);
		     		
		     		if(mPlayControlPause!=null) {
		     			
		     			mPlayControlPause.setBackgroundResource(isPause?R.drawable.play_ctrl_played_bg : R.drawable.play_ctrl_pause_bg);
		     		}
		     		
		     		
					// Category id 4999 only shows dialog type 2, whose buttons do nothing. No list
					// panel is opened for it.
					if(PlayChannelListAdapter.mCategories[position]._id == 4999)
					{
						UIs.dialog(mActivity, new DialogInface() {
							
							@Override
							public void onClickOkbtn() {
								
							}
							
							@Override
							public void onClickCancelbtn() {
							
							}
							
							
						}, 2);
						
					}
					else{
			        	 // The adapter handles the click on the view first. Position 0 then opens
			        	 // the list panel with the fixed category "-101", and any other position
			        	 // passes the clicked category to the panel.
			        	 mPlayChannelListAdapter.onItemClick(view);
			        	if(position == 0){
							 mActivity.mListPanel = ControlListPanel.getInstance(mActivity,false);
							 Category mCategory = new Category("-101","天天向上");
							 mActivity.mListPanel.onCreate(mCategory);
						}else{
							 mActivity.mListPanel = ControlListPanel.getInstance(mActivity,false);
							
							 mActivity.mListPanel.onCreate(PlayChannelListAdapter.mCategories[position]);
						}
					}
					
			         
		         }});
			
			mPlayChannelListView.setOnHoriScroll(new HorizontalListView.OnHoriScroll() {
				@Override
				public void onScorll(boolean onStart, boolean onEnd) {
					// The left arrow is hidden while the list is scrolled to its start, and the
					// right arrow while it is at its end.
					if(mPhoneCategoryLeftArrow != null)
                    {
                        mPhoneCategoryLeftArrow.setVisibility(onStart ? View.GONE : View.VISIBLE);
                    }
                    if(mPhoneCategoryRightArrow != null )
                    {
                    	 mPhoneCategoryRightArrow.setVisibility(onEnd ? View.GONE : View.VISIBLE);
                    }
				}
			});
		}
		return false;
	}
	
	@Override
	public void setEpisodeTitle(String title) {
		// Null or empty titles are ignored, so the previous title stays on screen.
		if (mPlayControlEpisodeTitle!=null&&!StringUtils.isEmpty(title)) {
			mPlayControlEpisodeTitle.setText(title);
		}
		
	}
	
	@Override
	public void detailOnCreate() {
		if (mDetailPanel!=null) {
			mDetailPanel.onResume();
		}
	}
	
	@Override
	public void setProgressMax(int max) {
		if (mPlayControlProgress!=null) {
			mPlayControlProgress.setMax(max);
		}
		
	}
	
	@Override
	public void setPlaySeekBarCtrlListening(SeekBar.OnSeekBarChangeListener listener) {
		if(mPlayControlProgress != null){
			mPlayControlProgress.setOnSeekBarChangeListener(listener);
		}
	}
	
	@Override
	public void progressChanged(Object... objects) {
		// The first three elements are read as Integers: current time, total time and buffered
		// percentage.
		if (!StringUtils.isEmptyArray(objects, 3)) {
			int currentTime = ((Integer)objects[0]).intValue();
			int totalTime = ((Integer)objects[1]).intValue();
			int percentage = ((Integer)objects[2]).intValue();
			if (mPlayControlProgress!=null) {
				// Progress is mapped to a 0–1000 scale. For example, a current time of 30000 with
				// a total of 120000 gives 1000×30000/120000 = 250. The long arithmetic keeps
				// 1000×currentTime from overflowing an int. When the total is zero or negative,
				// the primary progress is left unchanged.
				if (totalTime>0) {
					long pos;
					pos = 1000L * currentTime / totalTime;
					mPlayControlProgress.setProgress((int) pos);
					
				}
				// The buffered percentage is scaled onto the same 0–1000 range, so 45 becomes 450.
				mPlayControlProgress.setSecondaryProgress(percentage*10);
			}
			if (mPlayControlCurrentTime!=null) {
				mPlayControlCurrentTime.setText(PlayTools.stringForTime(currentTime));
				
			}
			if (mPlayControlDnTime!=null) {
				// The total time label is prefixed with "/" so that it reads as "current/total"
				// next to the current time label.
				mPlayControlDnTime.setText("/"+PlayTools.stringForTime(totalTime));
			}
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.main_play_control;
	}
	
	@Override
	public int getAnimStyle() {
		return R.style.PopupAnimation;
	}
	
	@Override
	public String getAdapterXML() {
		return "main_play_control";
	}

	private View.OnClickListener playControlPauseClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			
			// This is the one call site that passes false to onClickPause. The turn-screen play
			// view found in findView is hidden after every click.
			boolean isPause=mActivity.getUser_2().onClickPause(false);
			if(mPlayControlPause!=null) {
				mPlayControlPause.setBackgroundResource(isPause?R.drawable.play_ctrl_played_bg:R.drawable.play_ctrl_pause_bg);
				mTrunSreenControlPlay.setVisibility(View.GONE);
			// Dialog type 1, whose handlers are empty, appears only when playback ends up paused
			// and AladdinData.setPauseFlagForDownload is set.
			if (isPause&&AladdinData.setPauseFlagForDownload) {
				UIs.dialog(mActivity, new DialogInface() {
					
					@Override
					public void onClickOkbtn() {
						
						
					}
					
					@Override
					public void onClickCancelbtn() {
						
					}
				}, 1);
			}
		  }
		}
	};
	private View.OnClickListener playControlNextClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Next has three modes. With setCompleteFlagForDownload set, playback pauses and
			// dialog type 1 is shown. With setLimitFlagForDownload set, the same check runs
			// without a dialog. Otherwise it goes straight to onNextMethod.
			if (AladdinData.setCompleteFlagForDownload) {
				boolean isPause=mActivity.getUser_2().onClickPause(true);
				// The pause button is looked up again through the activity rather than through the
				// mPlayControlPause field.
				TextView pause=(TextView) mActivity.findViewById(R.id.playControlPause);
				if(pause!=null) {
					pause.setBackgroundResource(isPause?R.drawable.play_ctrl_played_bg:R.drawable.play_ctrl_pause_bg);
				}
				UIs.dialog(mActivity, new DialogInface() {
					
					@Override
					public void onClickOkbtn() {
						// OK and Cancel do the same thing. When the current T object's _od is
						// below AladdinData.limitVideos, playback advances. Otherwise the list
						// panel opens with the fixed "-101" category.
						if(mActivity.getE()!=null&&mActivity.getE().tObj!=null&&mActivity.getE().tObj._od<AladdinData.limitVideos){
							onNextMethod();
						}else{
						mActivity.mListPanel = ControlListPanel.getInstance(mActivity,false);
						Category mCategory = new Category("-101","天天向上");
						mActivity.mListPanel.onCreate(mCategory);
						}
						
					}
					
					@Override
					public void onClickCancelbtn() {
						if(mActivity.getE()!=null&&mActivity.getE().tObj!=null&&mActivity.getE().tObj._od<AladdinData.limitVideos){
							onNextMethod();
						}else{
						mActivity.mListPanel = ControlListPanel.getInstance(mActivity,false);
						Category mCategory = new Category("-101","天天向上");
						mActivity.mListPanel.onCreate(mCategory);
						}
					}
				}, 1);
			}else if (AladdinData.setLimitFlagForDownload) {
				boolean isPause=mActivity.getUser_2().onClickPause(true);
				TextView pause=(TextView) mActivity.findViewById(R.id.playControlPause);
				if(pause!=null) {
					pause.setBackgroundResource(isPause?R.drawable.play_ctrl_played_bg:R.drawable.play_ctrl_pause_bg);
				}
				if(mActivity.getE()!=null&&mActivity.getE().tObj!=null&&mActivity.getE().tObj._od<AladdinData.limitVideos){
					onNextMethod();
				}else{
				mActivity.mListPanel = ControlListPanel.getInstance(mActivity,false);
				Category mCategory = new Category("-101","天天向上");
				mActivity.mListPanel.onCreate(mCategory);
				}
			}else{
				onNextMethod();
			}
			
		}
	};
	private View.OnClickListener playControlEpisodeTitleClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Without an available network, only a toast is shown and playback is not paused.
			if (NetWorkTypeUtils.getAvailableNetWorkInfo(mActivity) != null) {
			boolean isPause=mActivity.getUser_2().onClickPause(true);
			if(mPlayControlPause!=null)
				mPlayControlPause.setBackgroundResource(isPause?R.drawable.play_ctrl_played_bg:R.drawable.play_ctrl_pause_bg);
			mActivity.mListPanel = ControlListPanel.getInstance(mActivity,true);
			// The list panel is fetched with true instead of the false used elsewhere. onCreate
			// runs only if the panel is not already shown, and it receives the extra "true"
			// argument.
			if (!mActivity.mListPanel.isHasShown()) {
				mActivity.mListPanel.onCreate(new Category("-101","天天向上"),"true");
			}
			}else {
				Toast.makeText(mActivity, R.string.phone_download_net_not_available_msg , Toast.LENGTH_LONG).show();
			}
		}
	};
	private View.OnClickListener titleSearchClickListener = new View.OnClickListener() {// 搜索事件
		@Override
		public void onClick(View v) {			
			if (NetWorkTypeUtils.getAvailableNetWorkInfo(mActivity) != null) {
				boolean isPause = mActivity.getUser_2().onClickPause(true);
				if (mPlayControlPause != null)
					mPlayControlPause
							.setBackgroundResource(isPause ? R.drawable.play_ctrl_played_bg
									: R.drawable.play_ctrl_pause_bg);
				mActivity.getUser_2().createSearchPanel();

			} else {
				Toast.makeText(mActivity,
						R.string.phone_download_net_not_available_msg,
						Toast.LENGTH_LONG).show();
			}
		}
	};
	private View.OnClickListener playRecordClickListener=new  View.OnClickListener() {//点播事件
		
		@Override
		public void onClick(View v) {			
			// Unlike the title click, the record panel opens without checking the network.
			boolean isPause=mActivity.getUser_2().onClickPause(true);
			if(mPlayControlPause!=null)
				mPlayControlPause.setBackgroundResource(isPause?R.drawable.play_ctrl_played_bg:R.drawable.play_ctrl_pause_bg);
			
			mActivity.mTvRecordPanel = TvRecordPanel.getInstance(mActivity);

			mActivity.mTvRecordPanel.onCreate();// 点播功能
		}
	};
	Handler myUpdateTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reschedules itself every 50 seconds until onDestroy removes it.
			case HANDLER_TIME:
				// mplayControlTime must already be bound by findView, because the first message
				// arrives right after construction.
				mplayControlTime.setText(Utility.getCurrentTimeBy24Hour());
				
				sendEmptyMessageDelayed(HANDLER_TIME, 50*1000);  //每50秒更新一次时间
				
				break;

			default:
				break;
			}
		};
	};
	
	public void onNextMethod()
	{
		// With no available network, only a toast is shown and the current video keeps its state.
		if(NetWorkTypeUtils.getAvailableNetWorkInfo(mActivity)!=null)
		{
		if(!PlayTools.ifNullExtraObject(mActivity)&& !PlayTools.ifNullUser(mActivity)){
			_A aObj = new _A();
			// The next video's id comes from the E object's aNextId. An id of zero means there is
			// no next video, so nothing further happens.
			aObj._id = mActivity.getE().aNextId;
			if(aObj._id != 0){
				if(mActivity.getStat() != null){
					mActivity.getStat().setIsVideo3(1);
					// The duration statistic is recorded from the player's current position before
					// the teardown below resets it.
					mActivity.getStat().setPlayDuration(mActivity.getUser_2().currentPlayPosition);
				}
				mActivity.uploadLocalCacheVV();
				// The current playback is torn down in this order: pause the panel, reset the
				// drawn progress to 0, pause, block showing, then destroy.
				mActivity.getUser_2().panelOnPause();
				mActivity.getUser_2().onProgressDrawing(0);
				mActivity.getUser_2().onClickPause(true);
				mActivity.getUser_2().setCanShowing(false);
				mActivity.getUser_2().onDestroy(true);
				// If no next T object or next play address exists, T and the address are cleared.
				// A new object carrying only the next id becomes A, and init receives whether a D
				// object is present.
				if (PlayTools.ifNullTNextObject(mActivity) || PlayTools.ifNullNextPlayAddr(mActivity)) {
					mActivity.setPlayAddr(null);
					mActivity.setT(null);
					mActivity.setA(aObj);
					if (mActivity.getE()!=null) {
						// Every branch marks the statistics source as Stat.FROM_TYPE_NEXT and
						// resets playFromType to normal before init.
						mActivity.getE().mForStatistics = new Object[]{Stat.FROM_TYPE_NEXT, null, null, null};
					}
					mActivity.playFromType = Constants.PLAY_FROM_TYPE_NORMAL;
					mActivity.init(!PlayTools.ifNullDObject(mActivity));
				}else if(mActivity.getT()._id != mActivity.getNextT()._id) {
					mActivity.setPlayAddr(mActivity.getNextPlayAddr());
					mActivity.setT(mActivity.getNextT());
					mActivity.setD(null);
					if (mActivity.getE()!=null) {
						mActivity.getE().mForStatistics = new Object[]{Stat.FROM_TYPE_NEXT, null, null, null};
					}
					mActivity.playFromType = Constants.PLAY_FROM_TYPE_NORMAL;
					mActivity.init();
				}else{
					mActivity.setPlayAddr(null);
					mActivity.setT(mActivity.getNextT());
					mActivity.setD(null);
					if (mActivity.getE()!=null) {
						mActivity.getE().mForStatistics = new Object[]{Stat.FROM_TYPE_NEXT, null, null, null};
					}
					mActivity.playFromType = Constants.PLAY_FROM_TYPE_NORMAL;
					mActivity.init();
				}
			}
		}
		
		
		}
		else{
			Toast.makeText(mActivity, R.string.phone_download_net_not_available_msg , Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void setPlayControlStatus(boolean isPause){
		// Applies the same mapping as the click handlers: paused selects the played drawable,
		// otherwise the pause drawable.
		if (mPlayControlPause!=null) {
			mPlayControlPause.setBackgroundResource(isPause ? R.drawable.play_ctrl_played_bg
					: R.drawable.play_ctrl_pause_bg);
		}
	}
	
	@SuppressWarnings("unused")
	private void startMore() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = mActivity.getPackageManager().getPackageInfo("com.qiyi.video", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			System.out.println("not installed");
			QyBuilder.call(
					mActivity,
					"提示", "立即下载", "稍后再说", 
					"下载星影客户端，悦享更多高清视频", 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);  
							String downloadURL = "http://ota.example/getPackage2.jsp?";
							String params = "id=" + StringUtils.encoding(Utility.getIMEI(mActivity)) + "&os=" + Utility.getOSVersionInfo()+ "&key=" + QYVedioLib.param_mkey_phone + "&version=" + Utility.getVersionName(mActivity) +"&ua=" + StringUtils.encoding(Utility.getMobileModel())  + "&mkey=YOUR_MKEY";
							Uri content_url = Uri.parse(downloadURL + params);  
							intent.setData(content_url);
							mActivity.startActivity(intent);
						}
					}, 
					null);
		}else{
			System.out.println("is installed");
			Intent intent = new Intent("android.intent.action.MAIN");  
			intent.addCategory("android.intent.category.LAUNCHER");  
			ComponentName cn=new ComponentName("com.qiyi.video", "com.qiyi.video.WelcomeActivity");  
			intent.setComponent(cn);  
			mActivity.startActivity(intent);  
		}
	}

	@Override
	public int getTopPicHigh() {
		// Both getters return the heights measured from the background drawables in the
		// constructor.
		return mDefaultTopHeight;
	}
	@Override
	public int getBottomPicHigh() {
		return mDefaultHeight;
	}


}
