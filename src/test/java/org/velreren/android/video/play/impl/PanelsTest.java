/*
 * Drives the player screen's panels under Robolectric, in landscape unless a test sets its own
 * qualifiers. Every test first calls play(), which clears two static panel instances and opens a
 * new player through AppHost. The helpers act as a user would: list() taps the channel bar,
 * items() lets the main looper run until a gallery has laid out enough item views, choose() clicks
 * one item, and popup() taps a card's info control and then waits out the zoom. The assertions
 * read panel fields and adapters directly. plays() polls until the video view is playing the
 * expected album and episode ids.
 */
package org.velreren.android.video.play.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;
import com.prisafen.xvideo.tiantianxiangshang.R;

import hessian.ViewObject;
import hessian._A;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.velreren.android.corejar.factory.CategoryFactory;
import org.velreren.android.corejar.model.Nav;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.adapter.phone.PlayChannelListAdapter;
import org.velreren.android.video.adapter.phone.PlayListAlbumAdapter;
import org.velreren.android.video.adapter.phone.SearchResultAdapter;
import org.velreren.android.video.meta.AladdinData;
import org.velreren.android.video.play.adapter.EpisodeAdapter;
import org.velreren.android.video.play.impl.mp4.Mp4PlayActivity;
import org.velreren.android.video.util.Constants;
import org.velreren.android.video.view.Hori.AnimatedGallery;
import org.velreren.android.video.view.Hori.HoriGallery;

/** The player's panels, each opened as a user does on the player the launcher opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PanelsTest {

	/**
	 * Set only by play(), and every helper reads it, so play() has to be the first call in each
	 * test.
	 */
	private Mp4PlayActivity player;

	/** The player playing 1004's first episode; no panel is left from an earlier test. */
	private void play() {
		// These statics outlive a single test, so both are cleared before device() and play()
		// create the new player.
		ControlListPanel._instance = null;
		TvRecordPanel._instance = null;
		// The value device() returns is ignored here; only its side effects on the app's
		// environment are needed before play().
		AppHost.device();
		player = AppHost.play();
	}

	private ControlPanel controls() {
		// The cast assumes mControlPanel holds a ControlPanel; if it does not, the test fails with
		// a ClassCastException.
		return (ControlPanel) player.getUser_2().mControlPanel;
	}

	/** The list panel, opened from the channel bar's first entry. */
	private ControlListPanel list() {
		// The click passes a null view at position 0, so it depends on the bar's listener not
		// needing that view. The panel it opens is then read from the player's mListPanel.
		controls().mPlayChannelListView.performItemClick(null, 0, 0);
		return (ControlListPanel) player.mListPanel;
	}

	/** The item views of a gallery, once it has laid out at least count of them. */
	private static ViewGroup items(HoriGallery gallery, int count) {
		// The gallery's first child is taken as the container of its item views. idleUntil lets
		// layout run, and the assertion fails the test if count items never appear.
		ViewGroup items = (ViewGroup) gallery.getChildAt(0);
		assertTrue(AppHost.idleUntil(() -> items.getChildCount() >= count));
		return items;
	}

	private static void choose(HoriGallery gallery, int position) {
		// The index is relative to getFirstPosition. With first position 0 and position 1, it
		// waits for 2 children and takes child 1. With first position 3 and position 5, it waits
		// for 3 children and takes child 2.
		View item = items(gallery, position + 1 - gallery.getFirstPosition()).getChildAt(position - gallery.getFirstPosition());
		gallery.performItemClick(item, position, position);
	}

	/** The detail popup of a card of the list, opened with the card's info control. */
	private static ControlDetailPopPanel popup(ControlListPanel list, int position) {
		// The child index equals the position, so this assumes the list's gallery has not scrolled
		// and still starts at position 0.
		items(list.mHoriGallery, position + 1).getChildAt(position).findViewById(R.id.phoneShowPop).performClick();
		// the card zooms before the popup shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The popup is read back from the adapter's field, so each call returns whichever popup
		// the most recent tap produced.
		return list.mPlayListAlbumAdapter.mControlDetailPopPanel;
	}

	/** Whether the player comes to play this episode. */
	private boolean plays(int albumId, int tvId) {
		// All of these conditions must hold in the same poll. getT() is null-checked before its
		// _id is read, and the video view is null-checked before isPlaying is called.
		return AppHost.idleUntil(() -> player.getA()._id == albumId && player.getT() != null
				&& player.getT()._id == tvId && AppHost.videoView(player) != null && AppHost.videoView(player).isPlaying());
	}

	private void back() {
		// onKeyDown is called directly, so only the activity's own key handling runs; no key-up
		// event follows.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String text(View parent, int id) {
		// If the id is missing or is not a TextView, this throws and the test fails.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A screen too narrow for the bar's two entries, so that it scrolls. */
	@Test
	@Config(qualifiers = "w160dp-h320dp")
	public void channelBarOpensTheShowsListAndTheMoreDialogAndItsArrowsFollowItsScroll() {
		play();
		// a tap on the picture shows the control bar
		View screen = player.getWindow().getDecorView();
		// The down and up events share one downTime and are 50 ms apart. 80,160 is half of the
		// configured 160 by 320 size, so the tap lands in the middle of the picture.
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 80, 160, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 80, 160, 0));
		// Half a second of looper time lets the control bar finish appearing before its fields are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ControlPanel bar = controls();
		// With two entries overflowing the narrow bar, the starting state at the left end is: left
		// arrow gone, right arrow visible.
		assertTrue(AppHost.idleUntil(() -> bar.mPlayChannelListView.getChildCount() == 2));
		assertEquals(View.GONE, bar.mPhoneCategoryLeftArrow.getVisibility());
		assertEquals(View.VISIBLE, bar.mPhoneCategoryRightArrow.getVisibility());

		bar.mPlayChannelListView.performItemClick(bar.mPlayChannelListView.getChildAt(0), 0, 0);
		assertTrue(player.mListPanel.isHasShown());
		assertEquals("天天向上", text(((ControlListPanel) player.mListPanel).mPopContentView, R.id.playListCategoryTitle));
		// Opening the list pauses playback, and back() below must close the panel again.
		assertTrue(player.getUser_2().isPause());
		back();
		assertFalse(player.mListPanel.isHasShown());

		// A scroll of -1000 goes well past the end, so the arrows swap and the last child is the
		// more entry.
		bar.mPlayChannelListView.trackMotionScroll(-1000);
		assertEquals(View.VISIBLE, bar.mPhoneCategoryLeftArrow.getVisibility());
		assertEquals(View.GONE, bar.mPhoneCategoryRightArrow.getVisibility());
		View more = bar.mPlayChannelListView.getChildAt(bar.mPlayChannelListView.getChildCount() - 1);
		assertEquals("更多", text(more, R.id.phoneChannelTxt));
		// The more entry opens a dialog, which is recognised by the download OK button it
		// contains.
		bar.mPlayChannelListView.performItemClick(more, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing() && dialog.findViewById(R.id.phone_download_ok_btn) != null);
	}

	@Test
	public void listPanelShowsTheBackendsAlbumsAsksForTheNextPageAtItsEndAndPlaysTheChosenAlbum() {
		play();
		// A first page that is not the whole show
		AladdinData.vObj.albumIdList.get(0).put("totalidnum", 31);
		ControlListPanel list = list();
		assertTrue(list.isHasShown());
		ViewGroup cards = items(list.mHoriGallery, 4);
		// The first four cards must carry these ids in this order; each id is read from the card's
		// tag.
		int[] ids = { 1004, 1003, 1002, 1001 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], ((_A) cards.getChildAt(i).getTag())._id);
		}
		assertEquals("天天向上 2012", text(cards.getChildAt(1), R.id.phoneAlbumTitle));

		// A scroll of -10000 reaches the end of the gallery, which should request page 2. That
		// request shows up as the string "2" in popCategory.mPageNo.
		list.mHoriGallery.trackMotionScroll(-10000);
		assertTrue(AppHost.idleUntil(() -> "2".equals(player.popCategory.mPageNo)));
		// After page 2 arrives, the adapter holds 5 entries.
		assertEquals(5, list.mPlayListAlbumAdapter.getCount());

		choose(list.mHoriGallery, 1);
		// Choosing a card closes the list before playback switches to the chosen album.
		assertFalse(list.isHasShown());
		// List albums carry no episodes: the album plays from its first
		assertTrue(plays(1003, 100301));
	}

	@Test
	public void detailPopupShowsPosterDescriptionDetailsAndEpisodesTabClosesAndPlaysItsAlbum() {
		play();
		ControlListPanel list = list();
		ControlDetailPopPanel popup = popup(list, 0);
		// The poster is compared by identity, so the popup must show the very drawable object held
		// in the image cache for getA().v2_img.
		assertTrue(AppHost.idleUntil(() -> popup.mPopContentView.isShown()
				&& popup.mPhoneAlbumAvator.getDrawable() == LogicVar.mImageCacheManager.getCache(player.getA().v2_img)));
		assertTrue(popup.mPlayControlDetailDesc.getText().toString().contains("2013年的节目"));
		assertEquals("片名：天天向上 2013", text(popup.mPopContentView, R.id.playControlDetail1st));
		assertEquals("主持人：汪涵,欧弟,钱枫", text(popup.mPopContentView, R.id.playControlDetail4th));
		assertEquals(View.VISIBLE, popup.mPlayEpisodeSelector.getVisibility());
		// The close control hides the popup's content view.
		popup.mPopClose.performClick();
		assertFalse(popup.mPopContentView.isShown());

		ControlDetailPopPanel other = popup(list, 1);
		assertTrue(other.mPopContentView.isShown());
		// Card 1's popup hides the episode selector, while card 0's popup showed it.
		assertEquals(View.GONE, other.mPlayEpisodeSelector.getVisibility());
		// Back closes only the popup; the list stays shown.
		back();
		assertFalse(other.mPopContentView.isShown());
		assertTrue(list.isHasShown());

		// A new popup is opened for card 1, and its poster area is tapped to start that album.
		popup(list, 1).mPhoneAlbumDefaultRect.performClick();
		assertTrue(plays(1003, 100301));
	}

	@Test
	public void episodeGridPlaysTheChosenEpisode() {
		play();
		ControlListPanel list = list();
		ControlDetailPopPanel popup = popup(list, 0);
		// Tapping the selector swaps in the episode grid. The grid must show 3 episodes in a
		// single column.
		popup.mPlayEpisodeSelector.performClick();
		GridView grid = popup.mPlayControlEpisodeGridView;
		assertTrue(AppHost.idleUntil(() -> grid.isShown() && grid.getChildCount() == 3));
		assertEquals(1, grid.getNumColumns());
		assertEquals("天天向上 美食家乡味", text(grid.getChildAt(2), R.id.playControlEpisodeAdapterTxt_title));
		// Child 2 is the third episode, so playback must move to 100403 within the same album.
		grid.getChildAt(2).performClick();
		assertTrue(plays(1004, 100403));
		// Playing from the grid also closes the list panel under the popup.
		assertFalse(list.isHasShown());
	}

	@Test
	public void hotwordListLoadsItsFirstPageAsPageOne() {
		play();
		ControlListPanel list = list();
		// The category and the hotword layout's visibility are set by hand, and onDrawHotwordList
		// is called directly instead of being reached through the UI.
		list.mCategory = CategoryFactory.VARIETY;
		list.mPlayHotwordLayout.setVisibility(View.VISIBLE);
		list.onDrawHotwordList();
		assertTrue(AppHost.idleUntil(() -> list.mPlayHotwordListView.getChildCount() > 0));
		Object before = list.mPlayListAlbumAdapter;
		list.mPlayHotwordListView.performItemClick(list.mPlayHotwordListView.getChildAt(0), 0, 0);
		// A new adapter object means the hotword choice reloaded the albums. Its page number must
		// then read "1".
		assertTrue(AppHost.idleUntil(() -> list.mPlayListAlbumAdapter != before));
		assertEquals("1", player.popCategory.mPageNo);
	}

	@Test
	public void episodeAdapterBindsADownloadGridFirstAndCountsNothingWithoutAnAlbum() {
		play();
		_A album = new _A();
		album._id = 1004;
		album._cid = 4;
		album.p_s = 2;
		// Map.of and List.of give immutable containers; wrapping them in HashMap and ArrayList
		// gives mutable ones. "other" holds a single entry of three "~"-separated parts.
		album.tv = new HashMap<String, Object>(Map.of("other", new ArrayList<String>(List.of("100401~a~1"))));
		player.setA(album);
		// Built with true and a GridView parent, position 0 must bind to a non-null view.
		assertNotNull(new EpisodeAdapter(player, true, 1004, null).getView(0, null, new GridView(player)));
		player.setA(null);
		// With setA(null) on the player, a new adapter counts 0 items.
		assertEquals(0, new EpisodeAdapter(player, false, 1004, null).getCount());
	}

	@Test
	public void searchPanelSuggestsSearchesHintsNoResultRefusesALongKeywordClearsAndPlaysTheChosenResult() {
		play();
		// The search key opens the search panel, and the panel is read back from getUser_2().
		player.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		SearchPanel search = (SearchPanel) player.getUser_2().mSearchPanel;
		assertTrue(search.mPopContentView.isShown());

		search.mPhoneSearchKeyword.setText("2012");
		// Typing alone triggers suggestions. The wait ends once exactly one is shown, and that
		// suggestion's tag is the full title.
		assertTrue(AppHost.idleUntil(() -> search.mPhoneSearchSuggest.isShown() && search.mPhoneSearchSuggest.getChildCount() == 1));
		View suggestion = search.mPhoneSearchSuggest.getChildAt(0);
		assertEquals("天天向上 2012", suggestion.getTag());
		search.mPhoneSearchSuggest.performItemClick(suggestion, 0, 0);
		// Choosing the suggestion runs the search: 2 results, the second with id 1003. The
		// suggestion text replaces the keyword.
		assertTrue(AppHost.idleUntil(() -> search.mPlayListAlbumAdapter.getCount() == 2));
		assertEquals(1003, search.mPlayListAlbumAdapter.getItem(1)._id);
		assertEquals("天天向上 2012", search.mPhoneSearchKeyword.getText().toString());

		// This keyword is 21 characters long, one over the limit of 20 that the toast text is
		// formatted with, so submitting it is refused.
		search.mPhoneSearchKeyword.setText("天天向上天天向上天天向上天天向上天天向上天");
		search.mPhoneSearchSubmit.performClick();
		assertEquals(player.getString(R.string.phone_sarch_text_out_range, 20), ShadowToast.getTextOfLatestToast());
		search.mPhoneSearchFlush.performClick();
		assertEquals("", search.mPhoneSearchKeyword.getText().toString());

		// nothing matches: the backend's recommendations come with the no-result hint
		search.mPhoneSearchKeyword.setText("无此节目");
		search.mPhoneSearchSubmit.performClick();
		// The no-result toast uses a custom view, so its text is read from that view's R.id.text
		// TextView rather than with getTextOfLatestToast.
		assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
				&& player.getString(R.string.phone_search_none).equals(text(ShadowToast.getLatestToast().getView(), R.id.text))));

		search.mPhoneSearchKeyword.setText("精彩");
		search.mPhoneSearchSubmit.performClick();
		// The result list changes to this keyword's results, in which position 1 has id 1001.
		assertTrue(AppHost.idleUntil(() -> search.mPlayListAlbumAdapter.getItem(1)._id == 1001));
		choose(search.mHoriGallery, 1);
		assertTrue(plays(1001, 100101));
		assertFalse(search.mPopContentView.isShown());
		// Playing a result both hides the panel and clears the player's mSearchPanel field.
		assertNull(player.getUser_2().mSearchPanel);
	}

	@Test
	public void recordPanelListsWhereEachRecordStoppedClosesOnBackAndPlaysARecordFromThere() {
		play();
		// Five minutes of looper time let playback advance. The stop point is kept in whole
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		int stopped = AppHost.videoView(player).getCurrentPosition() / 1000;
		// Switching to another album keeps a record of where 1004's first episode stopped
		choose(list().mHoriGallery, 2);
		assertTrue(plays(1002, 100201));

		// The record button opens TvRecordPanel and pauses playback.
		controls().mPlayRecord.performClick();
		TvRecordPanel records = (TvRecordPanel) player.mTvRecordPanel;
		assertTrue(player.getUser_2().isPause());
		View record = items(records.mHoriGallery, 1).getChildAt(0);
		assertEquals(100401, ((RC) record.getTag()).tvId);
		// The time text is formatted with whole minutes, stopped / 60. For example, 300 s gives 5.
		assertEquals(player.getString(R.string.phone_my_record_play_postion_no_tmnl, stopped / 60),
				text(record, R.id.phoneRecordTime));
		back();
		assertFalse(records.isHasShown());
		// Closing the panel with back lifts the pause it set.
		assertFalse(player.getUser_2().isPause());

		controls().mPlayRecord.performClick();
		// The field is read again after reopening, instead of reusing the earlier reference.
		records = (TvRecordPanel) player.mTvRecordPanel;
		choose(records.mHoriGallery, 0);
		assertTrue(plays(1004, 100401));
		// Playback resumes at or after the recorded second, and playFromType marks the start as
		// coming from a record.
		assertTrue(AppHost.videoView(player).getCurrentPosition() >= stopped * 1000);
		assertEquals(Constants.PLAY_FORM_TYPE_RECORD, player.playFromType);
		// a later choice from the list starts that album afresh, not where the record stopped
		choose(list().mHoriGallery, 1);
		assertTrue(plays(1003, 100301));
		assertTrue(AppHost.videoView(player).getCurrentPosition() < stopped * 1000);
	}

	@Test
	public void episodeTitleOpensTheListWithThePlayingAlbumAndItsEpisodes() {
		play();
		// The episode title opens the list with the playing album, 1004, as its first card.
		controls().mPlayControlEpisodeTitle.performClick();
		ControlListPanel list = (ControlListPanel) player.mListPanel;
		assertTrue(list.isHasShown());
		assertEquals(1004, ((_A) items(list.mHoriGallery, 4).getChildAt(0).getTag())._id);
		// the playing album's card opens its episodes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one second the popup for the playing album must be open, with its episode grid
		// already visible.
		ControlDetailPopPanel popup = list.mPlayListAlbumAdapter.mControlDetailPopPanel;
		assertTrue(popup.mPopContentView.isShown() && popup.mPlayControlEpisodeGridView.isShown());
	}

	// The lists' adapters and galleries

	@Test
	public void channelBarListsTheNavChannelsBetweenTheShowAndMore() {
		play();
		Nav variety = new Nav();
		variety.cId = 6;
		variety.cName = "综艺";
		// One Nav is passed in, and the count is 3: the show at 0, the nav at 1 and more at 2. The
		// nav's cId becomes _id and its cName becomes mCategoryName.
		PlayChannelListAdapter bar = new PlayChannelListAdapter(player, controls().mPlayChannelListView, List.of(variety), null);
		assertEquals(3, bar.getCount());
		assertEquals(6, bar.getItem(1)._id);
		assertEquals("综艺", bar.getItem(1).mCategoryName);
		assertEquals("更多", bar.getItem(2).mCategoryName);
	}

	@Test
	public void albumCardsShowTheirAlbumInARecycledFooterOrFirstCardAndASearchAdapterListsAViewObjectsAlbums() {
		play();
		ControlListPanel list = list();
		PlayListAlbumAdapter albums = list.mPlayListAlbumAdapter;
		// The view built for the last position is passed as convertView for position 1, and it
		// must be rebound to id 1003.
		View card = albums.getView(1, albums.getView(albums.getCount() - 1, null, null), null);
		assertEquals(1003, ((_A) card.getTag())._id);

		// Built from the list's mViewObject, this adapter counts 5. A view recycled from position
		// 0 must show position 1 as a visible album layout with no background.
		SearchResultAdapter found = new SearchResultAdapter(player, list.mViewObject);
		assertEquals(5, found.getCount());
		card = found.getView(1, found.getView(0, null, null), null);
		assertEquals(1004, ((_A) card.getTag())._id);
		assertEquals(View.VISIBLE, card.findViewById(R.id.phoneAlbumLayout).getVisibility());
		assertNull(card.getBackground());
	}

	@Test
	public void withThePromotionSlotTheListOpensThePlayingAlbumAfterItAndItsCardTurnsBackIntoAnAlbum() {
		play();
		// The flag is static, so the finally block resets it even when an assertion fails, and
		// later tests do not see it.
		AladdinData.setTopFlagForDownload = true;
		try {
			controls().mPlayControlEpisodeTitle.performClick();
			ControlListPanel list = (ControlListPanel) player.mListPanel;
			// With the flag set, the playing album is at child 1, after the slot at child 0.
			assertEquals(1004, ((_A) items(list.mHoriGallery, 2).getChildAt(1).getTag())._id);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ControlDetailPopPanel popup = list.mPlayListAlbumAdapter.mControlDetailPopPanel;
			assertTrue(popup != null && popup.mPopContentView.isShown());

			PlayListAlbumAdapter albums = list.mPlayListAlbumAdapter;
			// The slot's view, recycled for position 1, must turn back into an album card: layout
			// visible and background null.
			View card = albums.getView(1, albums.getView(0, null, null), null);
			assertEquals(View.VISIBLE, card.findViewById(R.id.phoneAlbumLayout).getVisibility());
			assertNull(card.getBackground());
			// a first page without albums holds just the slot
			ViewObject empty = new ViewObject();
			empty.albumIdList = List.of(Map.of("idlist", List.of()));
			assertEquals(2, new PlayListAlbumAdapter(player, empty, false).getCount());
		} finally {
			AladdinData.setTopFlagForDownload = false;
		}
	}

	/** The clock's ms until the view shows, frames moving the clock as they run; 0 if not in 2 s. */
	private static long shownAfter(View view) {
		long start = SystemClock.uptimeMillis();
		// The loop polls in 10 ms steps of looper time, so the returned delay is accurate to about
		// 10 ms. Anything not shown within 2000 ms returns 0, which fails every check of at least
		// 850.
		while (!view.isShown() && SystemClock.uptimeMillis() - start < 2000) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return view.isShown() ? SystemClock.uptimeMillis() - start : 0;
	}

	@Test
	public void aCardZoomsBeforeItsPopupAndAPopupClosedEarlyOpensAgainAndLeavesNoWindowOverThePlayer() {
		play();
		ControlListPanel list = list();
		// Open, back, and open again before the first zoom ends. The second open must still take
		// the full delay before its popup shows.
		View info = items(list.mHoriGallery, 1).getChildAt(0).findViewById(R.id.phoneShowPop);
		info.performClick();
		back();
		info.performClick();
		// 100 ms before the zoom, 750 ms of zoom
		assertTrue(shownAfter(list.mPlayListAlbumAdapter.mControlDetailPopPanel.mPopContentView) >= 850);

		// the same on the plain gallery
		AnimatedGallery gallery = new AnimatedGallery(player, null);
		// The plain gallery is wired by setters to the player and its root layout. A 100 by 100
		// layout added to that root serves as the card being shown.
		gallery.setmActivity(player);
		gallery.setmParent(player.getPlayRootLayout());
		RelativeLayout layout = new RelativeLayout(player);
		((ViewGroup) player.getPlayRootLayout()).addView(layout, 100, 100);
		View popup = new View(player);
		// A throwaway popup is shown and closed first, so the real popup's timing is measured
		// after an early close.
		gallery.clickShowPopEvent(layout, 0, new View(player));
		gallery.clickClosePopEvent();
		gallery.clickShowPopEvent(layout, 0, popup);
		assertTrue(shownAfter(popup) >= 850);
		gallery.clickClosePopEvent();

		// closed while the zoom runs, frames waiting for the clock
		ShadowWindowManagerImpl windows = Shadow.extract(player.getWindowManager());
		// Window-manager views are counted before the show. With the Choreographer paused, frames
		// wait while the close happens 300 ms into the zoom. After 3 s the count must be back to
		// where it started.
		int before = windows.getViews().size();
		ShadowChoreographer.setPaused(true);
		gallery.clickShowPopEvent(layout, 0, popup);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		gallery.clickClosePopEvent();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(before, windows.getViews().size());
	}
}
