/*
 * Checks the text that builder renders from the collected statistics, one tab-separated line per
 * entry of type, value and a number. It also checks that send uploads this text to the backend and
 * then leaves builder empty.
 */
package org.velreren.android.video.database.adapter;

import static org.junit.Assert.*;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilTest {
	@Test
	public void builderGathersTheStartUpStatisticAndKeepsWhatItHolds() {
		String first = StatisticsUtil.builder();
		// Startup has already recorded one or more UPTIME 0 lines. Building twice gives the same
		// text, so builder does not consume the entries.
		assertTrue(first, first.matches("(UPTIME\t0\t\\d+\n)+"));
		assertEquals(first, StatisticsUtil.builder());
		StatisticsUtil.statistics(StatisticsUtil.Type.UPTIME, 3);
		String second = StatisticsUtil.builder();
		// The new entry is appended after everything collected earlier.
		assertTrue(second, second.startsWith(first) && second.matches("(?s).*\nUPTIME\t3\t\\d+\n"));
	}

	@Test
	public void sendUploadsTheStatisticsAndClearsThem() {
		BackendServer backend = AppHost.backend();
		String stat = StatisticsUtil.builder();
		StatisticsUtil.send();
		// The backend received exactly the text that builder gave before the send.
		assertEquals(stat, backend.statistics.get(backend.statistics.size() - 1).get("stat"));
		assertEquals("", StatisticsUtil.builder());
	}
}
