/*
 * Checks the lower layers directly, without screens: the request client against the test server,
 * ResponseUtils.isOk, JsonUtils field naming, and the DbCache tables and key-value store. Each
 * test builds its own objects; only the client test changes global state, the server URL system
 * property, and it restores that property in finally.
 */
package com.obveRia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.obveRia.AppTest;
import com.obveRia.model.CityInfo;
import com.obveRia.model.DistrictInfo;
import com.obveRia.request.HomeListRequest;
import com.obveRia.request.SearchHotRequest;
import com.obveRia.response.BaseResponse;
import com.obveRia.response.ModelResponse;
import com.obveRia.response.ProductBaseResponse;
import com.obveRia.util.JsonUtils;
import com.obveRia.util.ResponseUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

/** The rules the screens rest on: the client, isOk, the json names, the local cache. */
public class CoreRulesTest extends AppTest {

	@Test
	public void clientReadsStatusAndThrowsOnErrorStatusOrNoServer() throws Exception {
		KplusClient client = new KplusClient();
		BaseResponse ok = client.execute(new SearchHotRequest("0"));
		// Status 1 is the success status, and isOk accepts the parsed params.
		assertEquals(Integer.valueOf(1), ok.getStatus());
		assertTrue(ResponseUtils.isOk(new Gson().fromJson(ok.getParams(), ModelResponse.class)));
		try {
			// The anonymous subclass only changes the method name, so the server answers with an
			// error status and the client must throw IOException.
			client.execute(new HomeListRequest() {
				@Override
				public String getApiMethodName() {
					return "no/such/call";
				}
			});
			fail("an error status must throw");
		} catch (IOException expected) {
		}
		int closed;
		// Binding port 0 and closing the socket at once yields a port with no listener, so the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty(Constants.SERVER_URL_KEY, "http://127.0.0.1:" + closed + "/api/");
		try {
			client.execute(new SearchHotRequest("0"));
			fail("no server must throw");
		} catch (IOException expected) {
		} finally {
			// Restored even when an assertion fails, so later tests still reach the server.
			System.setProperty(Constants.SERVER_URL_KEY, serverUrl());
		}
	}

	@Test
	public void isOkRefusesFailedAndNullResponses() {
		assertFalse(ResponseUtils.isOk(null));
		// Status 0 with an error code is a failed response, which isOk refuses even when given the
		// application context.
		ModelResponse failed = new Gson().fromJson("{\"status\":0,\"errorCode\":2,\"errorMessage\":\"x\"}", ModelResponse.class);
		assertFalse(ResponseUtils.isOk(failed, RuntimeEnvironment.getApplication()));
		assertEquals(Integer.valueOf(2), failed.getErrorCode());
	}

	@Test
	public void jsonUtilsReadsTheAnnotatedName() {
		// The JSON key "shareImage" must land in getShareImages, so JsonUtils maps by the field's
		// annotated name and not by the field name.
		ProductBaseResponse r = JsonUtils.fromJson("{\"status\":1,\"shareImage\":[\"a.png\"]}", ProductBaseResponse.class);
		assertEquals(Arrays.asList("a.png"), r.getShareImages());
	}

	@Test
	public void dbCacheTablesReadBackById() {
		DbCache db = new DbCache(RuntimeEnvironment.getApplication());
		Gson gson = new Gson();
		db.putProvince(Arrays.asList(gson.fromJson("{\"id\":\"1\",\"name\":\"P\"}", CityInfo.class)));
		db.putCity(Arrays.asList(gson.fromJson("{\"id\":\"1\",\"name\":\"C\",\"provinceId\":\"1\"}", CityInfo.class)));
		db.putDistrict(Arrays.asList(gson.fromJson("{\"id\":\"1\",\"name\":\"D\",\"cityId\":\"1\"}", DistrictInfo.class)));
		assertEquals("P", db.getProvinceById("1"));
		assertEquals("C", db.getCityById("1"));
		assertEquals("D", db.getDistrictById("1"));
		// cleanCity empties only the city table, so the lookup returns null.
		db.cleanCity();
		assertNull(db.getCityById("1"));
		db.putValue("isGuide", "true");
		// A second put on the same key replaces the first, so the later value is read back.
		db.putValue("isGuide", "false");
		assertEquals("false", db.getValue("isGuide"));
	}
}
