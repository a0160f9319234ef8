/*
 * Runs the app's HTTP layer end to end against TestServer, going through RemoteImpl for the typed
 * calls and through ConnectionUtil directly for the failure cases. Each test starts from reset
 * server data, with user 1001 set both in FlyApplication.USER_ID and in the saved userId
 * preference. The assertions check the parsed bean fields and also the per-user state the server
 * keeps, such as a points balance that grows as tasks are completed.
 */
package com.pridenix.hljtv.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pridenix.hljtv.AppTestRunner;

import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.ColumnItemsVo;
import com.pridenix.hljtv.beans.ColumnListVo;
import com.pridenix.hljtv.beans.NewsDetailsResponseVo;
import com.pridenix.hljtv.beans.ScoreVo;
import com.pridenix.hljtv.service.api.IRemote;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.exception.NoDataException;

/** The app's transport (ConnectionUtil, RemoteImpl) against the stand-in API server. */
@RunWith(AppTestRunner.class)
public class ConnectionUtilTest {

	/**
	 * All the typed calls go through the IRemote interface, so the app's URL building and JSON
	 * parsing are tested along with the transport.
	 */
	private final IRemote remote = RemoteImpl.getInstance();

	@BeforeClass
	public static void startServer() throws Exception {
		// Getting the server once before any test means each setUp only has to reset it.
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		// Resetting keeps points and once-a-day task marks from leaking between tests;
		// porFieldsArrive... counts on a starting balance of 120.
		TestServer.get().reset();
		// Both are set because some calls read the static USER_ID and completeTask reads the
		// preference.
		FlyApplication.USER_ID = "1001";
		SharedPreferenceUtil.saveString(FlyApplication.context, "userId", "1001");
	}

	@Test
	public void sendAndPostReturnTheParsedBeans() throws Exception {
		ColumnListVo cols = remote.getColumnList();
		assertEquals("200", cols.getCode());
		assertEquals("头条", cols.getDefCols().get(0).getCTitle());

		ColumnItemsVo col = remote.getIndexByOpt(false, "getIndexByOptSliders/2/230100/1");
		assertEquals("哈尔滨地铁3号线二期东南环全线贯通", col.getNewsInfo().get(0).getTitle());
		assertEquals("22℃", col.getWea().getTempertureNow());

		NewsDetailsResponseVo news = remote.getNewsInfoDetailNew("101", "1001");
		assertEquals("3", news.getRevCount());
		assertEquals("每年都去听，今年的露天舞台很期待！", news.getCommentList().get(0).getContent());

		// USER_ID is not restored, so the rest of this test runs as 1003 wherever a call reads the
		// static field; 2001 is the code the server gives for this user.
		FlyApplication.USER_ID = "1003";
		assertEquals("2001", remote.getAccusationStatus().getCode());

		// 120 is the reset balance that the task test builds on.
		assertEquals("120", remote.getScore(null).getJifen());
	}

	@Test
	public void errorStatusOrEmptyBodyGivesNoDataException() throws Exception {
		try {
			// An unknown path answers 404, which must surface as NoDataException rather than as a
			// body.
			ConnectionUtil.send(false, "getNoSuchThing/1", "get");
			fail("404 gave a body");
		} catch (NoDataException e) {
			// expected
		}
		Map<String, Object> form = new HashMap<String, Object>();
		// A form holding only por gets an empty answer, which post must also turn into
		// NoDataException.
		form.put("por", "1");
		try {
			ConnectionUtil.post(form);
			fail("an empty answer gave a body");
		} catch (NoDataException e) {
			// expected
		}
	}

	@Test
	public void porFieldsArriveAsTheServerReadsThem() throws Exception {
		// userId from the preferences, the task id from the caller: login task 13 is worth 10 points, once a day
		ScoreVo score = remote.completeTask("13", "1");
		// Worked numbers: 120 plus 10 for task 13 gives 130, with code 0 meaning the task counted.
		assertEquals("0", score.getCode());
		assertEquals("130", score.getJifen());
		// A second task 13 on the same day gives code 1 and no points; task 11 then lifts 130 to
		// 135, so it is worth 5, and getScore confirms that the server kept 135.
		assertEquals("1", remote.completeTask("13", "1").getCode());
		assertEquals("135", remote.completeTask("11", "1").getJifen());
		assertEquals("135", remote.getScore(null).getJifen());
	}
}
