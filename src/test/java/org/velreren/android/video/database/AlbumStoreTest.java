/*
 * Writes through the record agents that DelegateController's store paths use, then reads the data
 * back through the app's own readers: LogicVar's operators and ViewObjectFactory. Covered are the
 * album id list with its update time, plain and _S-wrapped albums, and episodes stored by
 * DbOperatorThread. Categories, preload order, help text, hot keys and nav entries are covered
 * too. Several steps write the same key twice to check that the later write replaces the earlier
 * one rather than adding beside it.
 */
package org.velreren.android.video.database;

import static org.junit.Assert.*;

import hessian.ViewObject;
import hessian._A;
import hessian._C;
import hessian._S;
import hessian._T;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.databaseAgent.ObjectRecordAgent;
import org.velreren.android.corejar.delegate.DbOperatorThread;
import org.velreren.android.corejar.delegate.DelegateController;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.Nav;
import org.velreren.android.video.LogicVar;
import org.velreren.android.video.factory.ViewObjectFactory;

/** What DelegateController's store paths write through QYVedioLib's agents, read back as the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumStoreTest {
	private final QYVedioLib lib = QYVedioLib.getInstance();

	private static _A album(int id, int cid, String title) {
		_A a = new _A();
		a._id = id;
		a._cid = cid;
		a._t = title;
		return a;
	}

	private static _T tv(int id, int od, String name) {
		_T t = new _T();
		t._id = id;
		t._od = od;
		t._n = name;
		return t;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void storeEpisodes(_A a, _T... tvs) {
		Map m = new HashMap();
		m.put("count", tvs.length);
		for (int i = 0; i < tvs.length; i++) {
			m.put(i, tvs[i]);
		}
		a.tv = m;
		new DbOperatorThread(RuntimeEnvironment.getApplication(), a, QYVedioLib.getInstance().getTvRecordAgent()).run();
	}

	@Test
	public void storedIdListAndAlbumsMakeTheLocalViewObject() {
		Map<String, Object> idList = new HashMap<String, Object>();
		idList.put(ViewObjectFactory.KEY_IDLIST, Arrays.asList("5", "9"));
		List<Map<String, Object>> ids = Collections.singletonList(idList);
		DelegateController.AlbumIdListRecordAgent alro = lib.getAlbumIdListRecordAgent();
		// The key is category "1" with 5 and 1. Writing t2 replaces t1, and the same category with
		// 2 in place of 1 finds nothing.
		assertTrue(alro.addAndUpdateAlbumIdList("1", 5, 1, ids, "t1", 0) > 0);
		assertEquals("t1", alro.getAlbumIdListUptm("1", 5, 1, 0));
		alro.addAndUpdateAlbumIdList("1", 5, 1, ids, "t2", 0);
		assertEquals("t2", alro.getAlbumIdListUptm("1", 5, 1, 0));
		assertNull(LogicVar.mAlbumListOp.getAlbumIdList("1", 5, 2));

		_S s = new _S();
		s._a = album(9, 2, "nine");
		s.f_p = "fp";
		Map<Integer, Object> albums = new HashMap<Integer, Object>();
		albums.put(5, album(5, 1, "five"));
		// Album 9 is stored wrapped in an _S, whose f_p must survive the round trip.
		albums.put(9, s);
		Map<Integer, _A> changed = new HashMap<Integer, _A>();
		// The changed map gives album 5 a new title and _cid -1. On read-back the title is
		// replaced but _cid stays 1 from the first map.
		changed.put(5, album(5, -1, "five b"));
		assertTrue(lib.getAlbumRecordAgent().addAndUpdateAlbumByMore(albums, changed) > 0);

		// Builds category "1"'s view object from local storage only: the stored id list plus the
		// albums stored for it.
		ViewObject vo = ViewObjectFactory.getLocalViewObject(RuntimeEnvironment.getApplication(), new Category("1", "c"));
		assertEquals(ids, vo.albumIdList);
		_A five = (_A) vo.albumArray.get(5);
		assertEquals("five b", five._t);
		assertEquals(1, five._cid);
		assertEquals("fp", ((_S) vo.albumArray.get(9)).f_p);
		assertEquals("nine", LogicVar.mAlbumOp.get_A(9, null, false)._t);
		assertNull(LogicVar.mAlbumOp.get_A(6, null, false));
	}

	@Test
	public void storedEpisodesAreFoundByAlbumAndEpisode() {
		lib.getAlbumRecordAgent().addAndUpdateAlbumByMore(Collections.<Integer, Object>singletonMap(5, album(5, 2, "five")), null);
		// Storing episode 102 again under the same album replaces its name, so album 5 still has
		// two episodes.
		storeEpisodes(album(5, 2, "five"), tv(101, 1, "one"), tv(102, 2, "two"));
		storeEpisodes(album(5, 2, "five"), tv(102, 2, "two b"));
		TvRecordOperator op = LogicVar.mTvOp;
		assertEquals(2, op.getTvByAlbumId(5).size());
		assertEquals("two b", op.getTvByAlbumId(5, 2)._n);
		// Asked for 101 with true, the operator returns two episodes, 101 followed by 102. Asked
		// for 0 with false, it returns both as well.
		List<_T> pair = op.getTvByTvIdAndAlbumId(101, 5, true, null);
		assertEquals(2, pair.size());
		assertEquals(102, pair.get(1)._id);
		assertEquals(2, op.getTvByTvIdAndAlbumId(0, 5, false, null).size());
		// Read with true, the album's tv map has an "other" list of id~name~order strings, e.g.
		// "102~two b~2".
		assertEquals(Arrays.asList("101~one~1", "102~two b~2"), LogicVar.mAlbumOp.get_A(5, null, true).tv.get("other"));
		Map<String, Object> tvs = LogicVar.mAlbumOp.get_A(5, null, true).tv;
		// whichTv gives 2 for episode 102 and 0 for an id the album doesn't have.
		assertEquals(2, ViewObjectFactory.whichTv(tvs, 102));
		assertEquals(0, ViewObjectFactory.whichTv(tvs, 10));
	}

	@Test
	public void storedCategoriesPreloadOrderHelpAndNavReadBack() {
		ObjectRecordAgent oro = lib.getObjectRecordAgent();
		_C c = new _C();
		c._id = "3";
		// The same _C object is stored twice with its id changed, and the first category read back
		// is the later one, "4".
		oro.addAndUpdateCategoryInfo(Collections.singletonList(c));
		c._id = "4";
		oro.addAndUpdateCategoryInfo(Collections.singletonList(c));
		assertEquals("4", ViewObjectFactory.getCategoryInfo().get(0)._id);
		oro.addAndUpdatePreLoadSort("3~7");
		assertEquals("3~7", oro.getPreLoadSort());
		oro.updateHelpInfo("help");
		assertEquals("help", LogicVar.mObjectOp.getHelpInfo());
		LogicVar.mObjectOp.updateSearchHotKeys("k1,k2");
		assertEquals("k1,k2", LogicVar.mObjectOp.getSearchHotKeys());
		Nav nav = new Nav();
		nav.cId = 3;
		nav.cName = "n";
		// Passing the same nav entry twice stores it once.
		LogicVar.mNavOp.addAndUpdateNavByMore(Arrays.asList(nav, nav));
		List<Nav> navs = ViewObjectFactory.getLocalNavInfo();
		assertEquals(1, navs.size());
		assertEquals("n", navs.get(0).cName);
	}

	@Test
	public void preloadOrderSavedBeforeCategoriesKeepsItsOwnRow() {
		// Storing categories after the preload order must leave that order readable: the object
		// agent keeps the two in separate rows.
		ObjectRecordAgent oro = lib.getObjectRecordAgent();
		oro.addAndUpdatePreLoadSort("3~7");
		_C c = new _C();
		c._id = "3";
		oro.addAndUpdateCategoryInfo(Collections.singletonList(c));
		assertEquals("3~7", oro.getPreLoadSort());
		assertEquals("3", ViewObjectFactory.getCategoryInfo().get(0)._id);
	}
}
