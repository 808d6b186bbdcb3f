/*
 * Checks the play-record store in LogicVar.mRCOp: saving and updating, lookups by album, by
 * episode and by album title, the cap on the list, and deletion. Each record belongs to a user,
 * here the empty string. rc names the video and album after their ids, so the lookups have text to
 * match.
 */
package org.velreren.android.video.database;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.video.LogicVar;

@RunWith(RobolectricTestRunner.class)
public class RCRecordOperatorTest {
	private final RCRecordOperator op = LogicVar.mRCOp;

	private static RC rc(int albumId, int tvId, String user, long addtime) {
		RC r = new RC();
		r.albumId = albumId;
		r.tvId = tvId;
		r.userId = user;
		r.addtime = addtime;
		r.videoName = "ep" + tvId;
		r.albumName = "album" + albumId;
		return r;
	}

	@Test
	public void savesUpdatesAndFindsRecords() {
		assertTrue(op.saveOrUpdate(rc(7, 70, "", 1), false) > 0);
		RC next = rc(7, 71, "", 2);
		next.videoPlayTime = 42;
		// Saving with true updates album 7's existing record in place and returns 1. The album
		// then holds episode 71 with play time 42, and 70 is no longer found.
		assertEquals(1, op.saveOrUpdate(next, true));
		assertEquals(1, op.getLocalRc("").size());
		RC found = op.getLocalRCByAlbumID(7, "");
		assertEquals(71, found.tvId);
		assertEquals(42, found.videoPlayTime);
		assertEquals("album7", found.albumName);
		assertNull(op.getLocalRcByTvID(70, ""));
		assertEquals(7, op.getLocalRcByTvID(71, "").albumId);
		assertEquals(71, op.getLocalRCByAlbumIDAndAlbumTitle(7, "", "album7").tvId);
		assertNull(op.getLocalRCByAlbumIDAndAlbumTitle(7, "", "other"));
		// Saving with false adds a second record for album 7 instead of replacing the first.
		op.saveOrUpdate(rc(7, 72, "", 3), false);
		assertEquals(2, op.getLocalRc("").size());
	}

	@Test
	public void listKeepsNewestTwentyAndDeleteRemovesOne() {
		// Twenty-three records with addtime 1 to 23 are saved. The list keeps the newest
		// MAX_RECORD with 123 first, so 101 to 103 drop out and 104 is the oldest kept. Deleting
		// 104 leaves 19.
		for (int i = 1; i <= 23; i++) {
			op.saveOrUpdate(rc(i, 100 + i, "", i), false);
		}
		List<RC> list = op.getLocalRc("");
		assertEquals(RCRecordOperator.MAX_RECORD, list.size());
		assertEquals(123, list.get(0).tvId);
		assertNull(op.getLocalRcByTvID(103, ""));
		assertNotNull(op.getLocalRcByTvID(104, ""));
		assertTrue(op.deleteRc("", 104));
		assertNull(op.getLocalRcByTvID(104, ""));
		assertEquals(19, op.getLocalRc("").size());
	}
}
