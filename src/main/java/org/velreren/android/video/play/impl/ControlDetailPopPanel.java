/*
 * Builds and runs a pop-up detail panel over the playback screen for the _A object passed to
 * onCreate. onCreate binds the views inside the supplied content view and sets up a ViewFlipper
 * with an episode page and a detail page. It loads the album image from cache or in the
 * background, and fills the description and five listed rows according to the object's _cid.
 * Either close view calls onDestroy, which notifies the adapter interface and clears hasShown.
 * Tapping the album image stops the current playback and makes this album the activity's current
 * one before reinitialising the activity. onCreate must run before any listener can fire, because
 * the view fields are filled only there.
 */
package org.velreren.android.video.play.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.AbstractControlDetailPanel;
import org.velreren.android.coreplayer.AbstractPlayActivity;
import org.velreren.android.coreplayer.utils.Stat;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.adapter.phone.PlayListAlbumAdapter;
import org.velreren.android.video.play.PlayTools;
import org.velreren.android.video.play.adapter.EpisodeAdapter;
import org.velreren.android.video.thread.ImageDataAsyncTask;

public class ControlDetailPopPanel extends AbstractControlDetailPanel {
	/**
	 * Separator put in front of each part of the description text, so every part starts on a new
	 * line.
	 */
	protected static final String N = "\n";
	private static final String TAG = "ControlDetailPopPanel";
	/**
	 * Set true only at the end of onCreate, when the episode grid exists and PlayTools reports an
	 * _A object on the activity. onDestroy sets it back to false, and isHasShown reports it.
	 */
	protected boolean hasShown = false;
	
	protected AbstractPlayActivity mPlayActivity;
	protected EpisodeAdapter mEpisodeAdapter;
	/**
	 * Told through clickClosePopEvent on every onDestroy; the panel does nothing else itself to
	 * close.
	 */
	protected PlayListAlbumAdapter.Adapterinterface mAdapterinterface;
    protected View mPopContentView;
	/**
	 * The object taken from obj[0] in onCreate; the click listeners and the text builders read it
	 * after onCreate returns.
	 */
	protected _A aObj;
	/**
	 * Recomputed on every onCreate by the image branch, and later read by the album-image click to
	 * choose the statistics source type.
	 */
	protected boolean isFromSearch;
	
	protected TextView mPopCloseBg,mPlayControlDetailDesc;
	protected ImageView mPopClose,mPhoneAlbumAvator,mPhoneAlbumDefaultRect;
	protected TextView mPlayEpisodeSelector,mPlayDetailSelector;
	protected ViewFlipper mPlayPopViewFlipper;
	protected GridView mPlayControlEpisodeGridView;
	
	/**
	 * Only stores its arguments; no view is looked up until onCreate calls findView.
	 */
	public ControlDetailPopPanel(AbstractPlayActivity activity, PlayListAlbumAdapter.Adapterinterface adapterinterface, View contentView) {
		mPlayActivity = activity;
		mAdapterinterface = adapterinterface;
		mPopContentView = contentView;
	}
	
	/**
	 * Looks every view up inside mPopContentView and casts it to the field's type, so the layout
	 * ids must resolve to those widget types. A missing id leaves its field null.
	 */
	private void findView() {
		mPopCloseBg = (TextView)mPopContentView.findViewById(R.id.playPopCloseBg);
		mPopClose = (ImageView)mPopContentView.findViewById(R.id.playPopClose);
		
        mPhoneAlbumAvator = (ImageView)mPopContentView.findViewById(R.id.playDetailAlbumAvator);
        mPhoneAlbumDefaultRect = (ImageView)mPopContentView.findViewById(R.id.playDetailImgAlbumDefaultRect);
        mPlayControlDetailDesc = (TextView)mPopContentView.findViewById(R.id.playControlDetailDesc);

        mPlayEpisodeSelector = (TextView)mPopContentView.findViewById(R.id.playEpisodeSelector);
        mPlayDetailSelector = (TextView)mPopContentView.findViewById(R.id.playDetailSelector);
        mPlayPopViewFlipper = (ViewFlipper)mPopContentView.findViewById(R.id.playPopViewFlipper);
        
        mPlayControlEpisodeGridView = (GridView)mPopContentView.findViewById(R.id.playControlEpisodeGridView);
	}

    @Override
    public boolean onCreate(Object... obj) {
    	// Does anything only when obj[0] is an _A; otherwise it returns false with no view bound.
    	if ((obj != null && obj[0] != null) && obj[0] instanceof _A) {
    		
    		aObj = (_A) obj[0];
    		
			findView();

			// Starting state before the category check: episode tab hidden, detail tab selected
			// with its detail-only background, and flipper child 1 (the detail page) showing.
			mPlayEpisodeSelector.setVisibility(View.GONE);
			mPlayEpisodeSelector.setSelected(false);
			mPlayDetailSelector.setSelected(true);
			mPlayDetailSelector.setBackgroundResource(R.drawable.play_pop_detail_only);
			mPlayPopViewFlipper.setDisplayedChild(1);
			
			// The two tabs toggle each other's selected state and flip between child 0, the page
			// for the episode tab, and child 1, the detail page.
			mPlayEpisodeSelector.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPlayEpisodeSelector.setSelected(true);
					mPlayDetailSelector.setSelected(false);
					mPlayPopViewFlipper.setDisplayedChild(0);
				}
			});
			
			mPlayDetailSelector.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPlayDetailSelector.setSelected(true);
					mPlayEpisodeSelector.setSelected(false);
					mPlayPopViewFlipper.setDisplayedChild(1);
				}
			});
    		
	        // For _cid 2, 3, 4, 6, 9 and 11 the episode tab is offered only when this object has
	        // the same _id as the activity's getA() and p_s is above 1. Example: _cid 3, equal
	        // _id, p_s 4 shows the tab; p_s 1 keeps it hidden. Any other _cid leaves the tab
	        // hidden.
	        switch (aObj._cid) {
	            case 2:
	            case 3:
	            case 4:
	            case 6:
	            case 9:
	            case 11:
	            	if (mPlayActivity.getA()._id == aObj._id && aObj.p_s > 1) {
	            		mPlayEpisodeSelector.setVisibility(View.VISIBLE);
	            		mPlayDetailSelector.setBackgroundResource(R.drawable.play_pop_detail_bg);

	            		// A second argument "true" opens the panel on the episode page instead of
	            		// the detail page.
	            		if (obj != null && obj.length == 2 && obj[1] == "true") {
	            			mPlayEpisodeSelector.setSelected(true);
	            			mPlayDetailSelector.setSelected(false);
	            			mPlayPopViewFlipper.setDisplayedChild(0);
	            		}
	            	}
	                break;
	            default:
	                break;
	        }
	        
			// Both of these checks run after the switch, so they can hide a tab it just made
			// visible: a search panel on getUser_2() hides it, and so does a Boolean false as the
			// second argument.
			if (mPlayActivity.getUser_2() != null && mPlayActivity.getUser_2().mSearchPanel != null) {
				mPlayEpisodeSelector.setVisibility(View.GONE);
			}
			
			if (!StringUtils.isEmptyArray(obj, 2) && obj[1] instanceof Boolean) {
				if (!(Boolean) obj[1]) {
					mPlayEpisodeSelector.setVisibility(View.GONE);
				}
			}
	        
			// Both close views end in onDestroy, which only notifies the adapter interface and
			// resets hasShown.
			mPopCloseBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DebugLog.log(TAG, "mPopCloseBg is clicked!");
	
					onDestroy();
				}
			});
			mPopClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DebugLog.log(TAG, "mPopClose is clicked!");
	
					onDestroy();
				}
			});
	        
	        
	        //专辑头像的设置
            if (null != mPhoneAlbumAvator) {
            	// v2_img is preferred and _img is the fallback. In each branch the URL is put in
            	// the view's tag and the placeholder is set first. A cached drawable then replaces
            	// the placeholder at once; otherwise an ImageDataAsyncTask with tag checking on is
            	// started with the URL and the placeholder resource.
            	if (!StringUtils.isEmpty(aObj.v2_img)) {
            		isFromSearch = false;
            		mPhoneAlbumAvator.setTag(aObj.v2_img);
            		mPhoneAlbumAvator.setImageResource(R.drawable.phone_default_album_local);
            		Drawable d = LogicVar.mImageCacheManager.getCache(aObj.v2_img);
            		if (d != null) {
            			mPhoneAlbumAvator.setImageDrawable(d);
            		} else {
            			ImageDataAsyncTask mImageTask = new ImageDataAsyncTask(mPlayActivity, null, mPhoneAlbumAvator);
            			mImageTask.setTagCheckable(true);
            			mImageTask.execute(aObj.v2_img, R.drawable.phone_default_album_local);
            		}
            	} else {
            		mPhoneAlbumAvator.setTag(aObj._img);
            		mPhoneAlbumAvator.setImageResource(R.drawable.phone_default_album_local);
            		Drawable d = LogicVar.mImageCacheManager.getCache(aObj._img);
            		if (d != null) {
            			mPhoneAlbumAvator.setImageDrawable(d);
            		} else {
            			ImageDataAsyncTask mImageTask = new ImageDataAsyncTask(mPlayActivity, null, mPhoneAlbumAvator);
            			mImageTask.setTagCheckable(true);
            			mImageTask.execute(aObj._img, R.drawable.phone_default_album_local);
            		}
            		// isFromSearch is true only while the album shown has no v2_img. The statistics
            		// tag below depends on it.
            		isFromSearch = true;
            	}
            	mPhoneAlbumAvator.setPadding(1, 1, 1, 1);
            }
            
            // The click is taken on the default-rect view, though the log text names the avatar.
            // It does nothing unless PlayTools finds both the extra object and the user on the
            // activity.
            mPhoneAlbumDefaultRect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	DebugLog.log(TAG, "mPhoneAlbumAvator clicked!");
                	
                	// 点击专辑图片，切换
                    if (!PlayTools.ifNullExtraObject(mPlayActivity)) {
                    	if (!PlayTools.ifNullUser(mPlayActivity)) {
                            // Order of the switch: close this panel and the control panel, record
                            // stats and upload the cached record, then pause and destroy the
                            // current player and clear the play address. Only after that is the
                            // new album installed and the activity reinitialised.
                            onDestroy();
	                        mPlayActivity.getUser_2().mControlPanel.dismissPanel();
                    		
	                        // 退出播放界面
	                        if (mPlayActivity.getStat() != null) {
	                            // The play duration is read from currentPlayPosition here, before
	                            // onDestroy(true) on getUser_2() further down.
	                            mPlayActivity.getStat().setIsVideo3(1);
	                            mPlayActivity.getStat().setPlayDuration(mPlayActivity.getUser_2().currentPlayPosition);
	                        }
	                        mPlayActivity.uploadLocalCacheVV();
	                        mPlayActivity.getUser_2().panelOnPause();
	                        mPlayActivity.getUser_2().onProgressDrawing(0);
	        	            mPlayActivity.getUser_2().onClickPause(true);
	        	            mPlayActivity.getUser_2().setCanShowing(false);
	        	            mPlayActivity.getUser_2().onDestroy(true);
	        	            mPlayActivity.setPlayAddr(null);
	        
	        	            // The entry stored under key "0" in tv becomes the activity's _T; when
	        	            // tv is null the activity gets null.
	        	            if (aObj.tv != null) {
	        	            	mPlayActivity.setT((_T) aObj.tv.get("0"));
	        	            } else {
	        	            	mPlayActivity.setT(null);
	        	            }
	        	            mPlayActivity.setA(aObj);
	        	            if (mPlayActivity.getE() != null) {
	        	            	// Only slots 0 and 2 of the four are written; slot 2 stays null
	        	            	// for the search source. For a category source slot 2 holds
	        	            	// popCategory._id, except that -101 is recorded as 2.
	        	            	Object[] mForStatistics = new Object[4];
	        
		                        if (isFromSearch) {
		                        	mForStatistics[0] = Stat.FROM_TYPE_SEARCH;
		                        } else {
		                        	mForStatistics[0] = Stat.FROM_TYPE_CATEGORY;
		                        	
		    	            		mForStatistics[2] = mPlayActivity.popCategory._id;
		    	            		if (mPlayActivity.popCategory._id == -101) {
		    	            			mForStatistics[2] = 2;
		    	            		}
		                        }
		        	            mPlayActivity.getE().mForStatistics = mForStatistics;
	        	            }
	        	            mPlayActivity.updateAlbumIdList();
	        	            mPlayActivity.updatePlayingCategory();
	        	            // The argument to init is true when PlayTools.ifNullDObject reports an
	        	            // object present.
	        	            mPlayActivity.init(!PlayTools.ifNullDObject(mPlayActivity));
                    	}
                    }
                }
            });
            
    		//2、专辑描述以及集数描述
            if (null != mPlayControlDetailDesc) {
            	// Two optional parts are built. The episode part comes first, when the activity's
            	// _T has a non-empty desc, this object is the current album and the current
            	// album's _cid is 2, 3, 4, 9 or 11. The album part follows when aObj.desc is
            	// non-empty. Example: both present, _cid 2 gives N, episode text, N, N, album
            	// text.
            	StringBuffer str = new StringBuffer();
            	
            	if (!PlayTools.ifNullTObject(mPlayActivity) && aObj._id == mPlayActivity.getA()._id && !StringUtils.isEmpty(mPlayActivity.getT().desc)) {
                    switch (mPlayActivity.getA()._cid) {
                        case 2:
                        case 3:
                        case 4:
                        case 9:
                        case 11:
                    		if(!StringUtils.isEmpty(mPlayActivity.getT().desc))
                    		str.append(N).append(mPlayActivity.getString(R.string.play_control_desc_t, PlayTools.whichTv(mPlayActivity.getA().tv, mPlayActivity.getT()._id), mPlayActivity.getT().desc)).append(N);
                        break;
                    }
                }
                if(!StringUtils.isEmpty(aObj.desc)){
                	// The album part uses template play_control_desc_a for _cid 1, 2, 4 and 10,
                	// and play_control_desc_a2 for every other _cid.
                	switch (aObj._cid) {
                	case 1:
                    case 2:
                    case 4:
                    case 10:
                        str.append(N).append(mPlayActivity.getString(R.string.play_control_desc_a, aObj.desc));
                    	break;
                    	default :
                    		str.append(N).append(mPlayActivity.getString(R.string.play_control_desc_a2, aObj.desc));
                    	break;
                	}
                }
            	PlayTools.setText(mPlayActivity, mPopContentView, R.id.playControlDetailDesc, 0, str.toString());
            }
            
            // Fills the five listed rows; see the three-argument overload.
            setAlbumListedText(mPopContentView, aObj);
            // The column count and adapter are set only when the grid exists and PlayTools finds
            // an _A object on the activity; otherwise hasShown stays false.
            if(null != mPlayControlEpisodeGridView && !PlayTools.ifNullAObject(mPlayActivity)){
            	switch (aObj._cid) {
            	case 2:
                case 4:
            		// The categories 2 and 4 lay episodes out five per row, and 3, 6, 9 and 11 one
            		// per row. Other categories keep the column count from the layout.
            		mPlayControlEpisodeGridView.setNumColumns(5);//一排5个
            		break;
            	case 3:
            	case 6:
                case 9:
                case 11:
            		mPlayControlEpisodeGridView.setNumColumns(1);//一排1个
            		break;
            	default :
            		break;
            	}
            	mEpisodeAdapter = new EpisodeAdapter(mPlayActivity, false, aObj._id, null);
            	// setSelection follows setAdapter, which would reset it, with the playing position
            	// the adapter computed when it was built.
            	mPlayControlEpisodeGridView.setAdapter(mEpisodeAdapter);
            	mPlayControlEpisodeGridView.setSelection(mEpisodeAdapter.mPlaySelectedPosition);
            	
            	setHasShown(true);
            }
    	}
    	
    	// Returns false on every path, including a successful setup.
    	return false;
    }

    /**
     * Has no work to do and returns false; onDraw and onPause do the same.
     */
    @Override
    public boolean onResume(Object... obj) {
        return false;
    }

    @Override
    public boolean onDraw(Object... obj) {
        return false;
    }

    @Override
    public boolean onPause(Object... obj) {
        return false;
    }

    /**
     * Does not unbind listeners or clear aObj; the adapter interface owner is left to remove the
     * panel.
     */
    @Override
    public boolean onDestroy(Object... obj) {
    	mAdapterinterface.clickClosePopEvent();
    	
    	setHasShown(false);
    	
        return false;
    }
    
	/**
	 * Fills up to five rows in order, each from a format resource, or sets the row GONE when its
	 * field is empty. The mix of rows depends on _cid: 2 and 4, 3 and 11, 5, 6, 7, 9, 10 and 13
	 * each have a case, and any other _cid uses title, year, tag, main actor and director. Rows
	 * are only ever hidden here, never made visible. The category argument is not read.
	 */
	protected void setAlbumListedText(View layout, _A aObj, Category category) {
		if (aObj != null && layout != null) {
			TextView mPhoneAdapterListed1st = (TextView) layout.findViewById(R.id.playControlDetail1st);
			TextView mPhoneAdapterListed2nd = (TextView) layout.findViewById(R.id.playControlDetail2nd);
			TextView mPhoneAdapterListed3rd = (TextView) layout.findViewById(R.id.playControlDetail3rd);
			TextView mPhoneAdapterListed4th = (TextView) layout.findViewById(R.id.playControlDetail4th);
			TextView mPhoneAdapterListed5th = (TextView) layout.findViewById(R.id.playControlDetail5th);
			String txt1st = null;

			switch (aObj._cid) {
				case 2:
				case 4: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj.year)) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_year, StringUtils.maskNull(aObj.year));
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj.tag)) {
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_tag, aObj.tag);
					} else {
						setVisibility(mPhoneAdapterListed3rd, View.GONE);
					}
					
					// _cid 2 and 4 share this case and differ only in the actor template,
					// phone_detail_main_actor against phone_detail_main_actor_for_comic.
					if (aObj._cid == 2) {
						if (!StringUtils.isEmpty(aObj._ma)) {
							setText(mPhoneAdapterListed4th, R.string.phone_detail_main_actor, aObj._ma);
						} else {
							setVisibility(mPhoneAdapterListed4th, View.GONE);
						}
					} else {
						if (!StringUtils.isEmpty(aObj._ma)) {
							setText(mPhoneAdapterListed4th, R.string.phone_detail_main_actor_for_comic, aObj._ma);
						} else {
							setVisibility(mPhoneAdapterListed4th, View.GONE);
						}
					}
					
					// The two-number template applies only when p_s is between 1 and _tvs - 1.
					// Example: _tvs 20 and p_s 12 give phone_detail_episode with "20" and "12";
					// p_s 0 or 20 gives phone_detail_episode_noupdate with "20". This row is never
					// hidden.
					if ((aObj.p_s > 0 && aObj.p_s < aObj._tvs)) {
						setText(mPhoneAdapterListed5th, R.string.phone_detail_episode, String.valueOf(aObj._tvs), String.valueOf(aObj.p_s));
					} else {
						setText(mPhoneAdapterListed5th, R.string.phone_detail_episode_noupdate, String.valueOf(aObj._tvs));
					}
				}
					break;
				case 3:
				case 11: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj.tag)) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_tag, aObj.tag);
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
	
					if (!StringUtils.isEmpty(aObj.clm)) {
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_source, aObj.clm);
					} else {
						setVisibility(mPhoneAdapterListed3rd, View.GONE);
					}
	
					// Categories 3 and 11 show the total _tvs with no update count, and row five
					// is hidden.
					setText(mPhoneAdapterListed4th, R.string.phone_detail_episode_noupdate, String.valueOf(aObj._tvs));
					setVisibility(mPhoneAdapterListed5th, View.GONE);
				}
					break;
				case 5: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj.tag)) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_tag, aObj.tag);
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
	
					// A cn_year longer than five characters is rebuilt from characters 0 to 3, the
					// year string, everything from index 5 on, and the month string; the character
					// at index 4 is dropped. Example: "2013-05" becomes "2013", year, "05", month.
					// Five characters or fewer hide the row.
					txt1st = StringUtils.maskNull(aObj.cn_year);
					if (!StringUtils.isEmpty(txt1st) && txt1st.length() > 5) {
						txt1st = txt1st.substring(0, 4) + mPlayActivity.getString(R.string.year) + txt1st.substring(5) + mPlayActivity.getString(R.string.month);
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_issue_time, txt1st);
					} else {
						setVisibility(mPhoneAdapterListed3rd, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj._dn)) {
						setText(mPhoneAdapterListed4th, R.string.phone_detail_tag4, Utility.getDuration(aObj._dn));
					} else {
						setVisibility(mPhoneAdapterListed4th, View.GONE);
					}
					
					setVisibility(mPhoneAdapterListed5th, View.GONE);
				}
					break;
				case 6: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj.year)) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_tag6, StringUtils.getDate(aObj.year));
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj._as)) {
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_guest, aObj._as);
						// The guest and host rows are each cut to one line.
						mPhoneAdapterListed3rd.setMaxLines(1);
					} else {
						setVisibility(mPhoneAdapterListed3rd, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj._ma)) {
						setText(mPhoneAdapterListed4th, R.string.phone_detail_preside, aObj._ma);
						mPhoneAdapterListed4th.setMaxLines(1);
					} else {
						setVisibility(mPhoneAdapterListed4th, View.GONE);
					}
					
					setVisibility(mPhoneAdapterListed5th, View.GONE);
				}
					break;
				case 7: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					// fst_time fills row two for _cid 7, with the duration, tag and star rows
					// after it.
					if (!StringUtils.isEmpty(aObj.fst_time)) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_up_time, StringUtils.maskNull(aObj.fst_time));
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
	
					if (!StringUtils.isEmpty(aObj._dn)) {
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_tag4, Utility.getDuration(aObj._dn));
					} else {
						setVisibility(mPhoneAdapterListed3rd, View.GONE);
					}
	
					if (!StringUtils.isEmpty(aObj.tag)) {
						setText(mPhoneAdapterListed4th, R.string.phone_detail_tag, aObj.tag);
					} else {
						setVisibility(mPhoneAdapterListed4th, View.GONE);
					}
	
					if (!StringUtils.isEmpty(aObj._ma)) {
						setText(mPhoneAdapterListed5th, R.string.phone_detail_star, aObj._ma);
					} else {
						setVisibility(mPhoneAdapterListed5th, View.GONE);
					}
				}
					break;
				case 9: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj.tag)) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_tag, aObj.tag);
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
					
					if ((aObj.p_s > 0 && aObj.p_s < aObj._tvs)) {
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_episode, String.valueOf(aObj._tvs), String.valueOf(aObj.p_s));
					} else {
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_episode_noupdate, String.valueOf(aObj._tvs));
					}
					
					setVisibility(mPhoneAdapterListed4th, View.GONE);
					setVisibility(mPhoneAdapterListed5th, View.GONE);
				}
					break;
				case 10: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					// The shown value is the first of year, cn_year and qiyi_year that is neither
					// empty nor "0"; the R.string.none text marks that none matched. A field that
					// equals that text exactly is hidden as well.
					txt1st = mPlayActivity.getString(R.string.none);
					if (!StringUtils.isEmpty(aObj.year) && !"0".equals(aObj.year)) {
						txt1st = aObj.year;
					} else if (!StringUtils.isEmpty(aObj.cn_year) && !"0".equals(aObj.cn_year)) {
							txt1st = aObj.cn_year;
					} else if (!StringUtils.isEmpty(aObj.qiyi_year) && !"0".equals(aObj.qiyi_year)) {
						txt1st = aObj.qiyi_year;
					}
					
					if (!txt1st.equals(mPlayActivity.getString(R.string.none))) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_show, StringUtils.maskNull(txt1st));
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
	
					if (!StringUtils.isEmpty(aObj.tag)) {
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_tag, aObj.tag);
					} else {
						setVisibility(mPhoneAdapterListed3rd, View.GONE);
					}
	
					if (!StringUtils.isEmpty(aObj._ma)) {
						setText(mPhoneAdapterListed4th, R.string.phone_detail_main_actor, aObj._ma);
					} else {
						setVisibility(mPhoneAdapterListed4th, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj._da)) {
						setText(mPhoneAdapterListed5th, R.string.phone_detail_director, aObj._da);
					} else {
						setVisibility(mPhoneAdapterListed5th, View.GONE);
					}
				}
					break;
				// _cid 13 shows only title and tag, and rows three to five are hidden.
				case 13: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj.tag)) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_tag, aObj.tag);
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
					
					setVisibility(mPhoneAdapterListed3rd, View.GONE);
					setVisibility(mPhoneAdapterListed4th, View.GONE);
					setVisibility(mPhoneAdapterListed5th, View.GONE);
				}
					break;
				default: {
					if (!StringUtils.isEmpty(aObj._t)) {
						setText(mPhoneAdapterListed1st, R.string.phone_detail_title, aObj._t);
					} else {
						setVisibility(mPhoneAdapterListed1st, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj.year)) {
						setText(mPhoneAdapterListed2nd, R.string.phone_detail_year, StringUtils.maskNull(aObj.year));
					} else {
						setVisibility(mPhoneAdapterListed2nd, View.GONE);
					}
	
					if (!StringUtils.isEmpty(aObj.tag)) {
						setText(mPhoneAdapterListed3rd, R.string.phone_detail_tag, aObj.tag);
					} else {
						setVisibility(mPhoneAdapterListed3rd, View.GONE);
					}
	
					if (!StringUtils.isEmpty(aObj._ma)) {
						setText(mPhoneAdapterListed4th, R.string.phone_detail_main_actor, aObj._ma);
					} else {
						setVisibility(mPhoneAdapterListed4th, View.GONE);
					}
					
					if (!StringUtils.isEmpty(aObj._da)) {
						setText(mPhoneAdapterListed5th, R.string.phone_detail_director, aObj._da);
					} else {
						setVisibility(mPhoneAdapterListed5th, View.GONE);
					}
				}
					break;
			}
		}
	}

	protected void setAlbumListedText(View layout, _A aObj) {
		setAlbumListedText(layout, aObj, null);
	}

	/**
	 * Does nothing when the view is null or StringUtils reports the arguments empty. With resource
	 * id 0 the masked String.valueOf of the first argument is set as is; otherwise every argument
	 * is passed to getString as format values.
	 */
	protected void setText(TextView mTextView, int valueResId, Object... valueArg) {
		if (mTextView != null && !StringUtils.isEmptyArray(valueArg)) {
			mTextView.setText(valueResId == 0 ?
								StringUtils.maskNull(String.valueOf(valueArg[0])) : mPlayActivity.getString(valueResId, valueArg));
		}
	}

	/**
	 * Looks the child up by id inside mView and changes its visibility only if it is found.
	 */
	protected void setVisibility(View mView, int viewResId, int visibility) {
		if (mView != null && mView.findViewById(viewResId) != null) {
			mView.findViewById(viewResId).setVisibility(visibility);
		}
	}
	
	/**
	 * Accepts a null view and then does nothing; the listed rows rely on this when a row id is
	 * absent.
	 */
	protected void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
	
	@Override
	public boolean isHasShown() {
		return hasShown;
	}

	public void setHasShown(boolean hasShown) {
		this.hasShown = hasShown;
	}
}
