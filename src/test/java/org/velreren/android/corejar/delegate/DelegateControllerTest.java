/*
 * Drives DelegateController's request methods against the backend and a throwaway HTTP server,
 * then checks their return values and what they stored through QYVedioLib's record agents. The
 * request helper builds the category's URI with Utility.uri and passes the three agents that
 * receive the album id list, the albums and the categories. An unknown album, an empty reply and a
 * missing network must each come back as ERROR, -2 or null rather than an exception.
 */
package org.velreren.android.corejar.delegate;

import static org.junit.Assert.*;

import android.app.Activity;

import com.prisafen.xvideo.tiantianxiangshang.AppHost;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.LogicVar;

@RunWith(RobolectricTestRunner.class)
public class DelegateControllerTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private final Category category = new Category("6,s50177", "天天向上", 5700);

	/**
	 * The success test and the no-network test share this helper, so both send the same request
	 * and only the network state differs.
	 */
	private Object request() {
		QYVedioLib lib = QYVedioLib.getInstance();
		return new DelegateController(activity, null).delegateRequest(Utility.uri(activity, category, true),
				category.toStringArray(), "", (byte) 1, 0, lib.getAlbumIdListRecordAgent(), lib.getAlbumRecordAgent(),
				lib.getObjectRecordAgent(), true);
	}

	@Test
	public void requestStoresTheIdListAlbumsAndCategories() {
		AppHost.device();
		assertNotNull(request());
		// Row 0 of the stored id list holds the album ids in the backend's order, 1004 down to
		// 1001.
		assertEquals(Arrays.asList("1004", "1003", "1002", "1001"),
				LogicVar.mAlbumListOp.getAlbumIdList("6,s50177", 5, 1).get(0).get("idlist"));
		assertEquals("天天向上 2011", LogicVar.mAlbumOp.get_A(1002, null, false)._t);
		assertEquals("6", LogicVar.mObjectOp.getCategoryInfo().get(0)._id);
	}

	@Test
	public void aNullReplyIsAFailedRequest() throws Exception {
		AppHost.device();
		QYVedioLib lib = QYVedioLib.getInstance();
		// This one controller serves every failure call below, and each call is checked only by
		// its own return.
		DelegateController controller = new DelegateController(activity, null);
		// the backend has no album 9999
		assertEquals(DelegateController.ERROR, controller.delegateGetAlbum(Utility.uri(activity, category, true), "9999",
				null, null, null, null, lib.getAlbumRecordAgent(), lib.getTvRecordAgent(), 0));
		// a service that replies null to every call
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets status 200 and the same fixed five-byte body, with the body length as
		// the content length. Whatever the controller asks for, it gets the same reply.
		server.createContext("/", ex -> {
			byte[] reply = { 'r', 1, 0, 'N', 'z' };
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		try {
			// Port 0 at create lets the system choose a free port, which is read back here to
			// build the URL.
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/?key=1";
			// On this reply the async-task variant returns -2, both delegateRequest overloads
			// return ERROR, and the category-tag call returns null.
			assertEquals(-2, controller.delegateRequestForAsyncTask(url, category.toStringArray(),
					lib.getAlbumIdListRecordAgent(), lib.getAlbumRecordAgent(), lib.getObjectRecordAgent()));
			assertEquals(DelegateController.ERROR, controller.delegateRequest(url, category.toStringArray(), "", (byte) 1, 0,
					lib.getAlbumIdListRecordAgent(), lib.getAlbumRecordAgent(), lib.getObjectRecordAgent(), true));
			assertEquals(DelegateController.ERROR, controller.delegateRequest(url, 6, 30, 1, 0, ""));
			assertNull(controller.delegateGetCategoryTags(url, lib.getObjectRecordAgent()));
		} finally {
			// Stopping in finally with no delay frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void withoutNetworkTheControllerReturnsItsErrorValue() {
		// The backend is up, but network(null, 0) leaves the device without a connection. The list
		// request then returns ERROR and the album lookup returns null.
		AppHost.backend();
		AppHost.network(null, 0);
		assertEquals(DelegateController.ERROR, request());
		assertNull(new DelegateController(activity, null).delegateGetAlbum(Utility.uri(activity, category, true), "1004",
				null, QYVedioLib.getInstance().getAlbumRecordAgent(), QYVedioLib.getInstance().getTvRecordAgent()));
	}
}
