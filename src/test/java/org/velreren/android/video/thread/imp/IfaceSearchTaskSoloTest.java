package org.velreren.android.video.thread.imp;

import static org.junit.Assert.*;
import static org.velreren.android.corejar.thread.impl.IfaceTasksTest.call;
import static org.velreren.android.video.factory.IfaceDataTaskFactory.mIfaceSearchTaskSolo;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.velreren.android.corejar.model.SearchResult;

@RunWith(RobolectricTestRunner.class)
public class IfaceSearchTaskSoloTest {

	@Test
	public void searchGivesTheMatchingAlbumsNoneForAnEmptyKeywordAndRecommendationsForNoMatch() {
		// Sets the backend property and the Wi-Fi network the search request needs.
		AppHost.device();
		// as the search panel sends it: keyword, channel 0, page 1
		SearchResult found = (SearchResult) call(mIfaceSearchTaskSolo, "天天向上 2012", 0, 1);
		assertEquals(1, found.aObjList.size());
		assertEquals(1003, found.aObjList.get(0)._id);
		assertEquals("天天向上 2012", found.aObjList.get(0)._t);
		assertFalse(found.isCommendatory);
		assertTrue(((SearchResult) call(mIfaceSearchTaskSolo, "", 0, 1)).aObjList.isEmpty());
		// no album matches: the albums that come back are recommendations, flagged as such
		assertTrue(((SearchResult) call(mIfaceSearchTaskSolo, "无此节目", 0, 1)).isCommendatory);
		// on a device whose model name has a space
		ShadowBuild.setModel("Nexus One");
		// The model name with a space must still give the same hit.
		assertEquals(1003, ((SearchResult) call(mIfaceSearchTaskSolo, "天天向上 2012", 0, 1)).aObjList.get(0)._id);
	}
}
