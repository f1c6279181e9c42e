/*
 * Tests the three program searches against three programmes seeded on the backend. Every handler
 * funnels into keep, which writes code, description and data into one shared array. names waits
 * for a code, requires SUCCESS, pulls the name of each entry in the data's "programs" array, and
 * clears the code so that the next search can be awaited. Searches with empty terms are refused
 * synchronously, with null data.
 */
package cn.valrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.telephony.TelephonyManager;

import cn.valrerex.sdk.program.ValreRexProgramSdk;
import cn.valrerex.sdk.program.bean.MediaPlaybillSearchInfo;
import cn.valrerex.sdk.program.bean.OpenSearchInfo;
import cn.valrerex.sdk.program.handler.MediaPlayBillSearchHandler;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.program.handler.OpenSearchHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProgramTest extends SdkTestCase {

	private final ValreRexProgramSdk programSdk = new ValreRexProgramSdk();
	/**
	 * Holds code, description and data, in that order, of the latest reply from any of the
	 * handlers.
	 */
	private final String[] result = new String[3];

	private final MediaProgramSearchHandler programHandler = new MediaProgramSearchHandler() {
		@Override
		public void onResult(String resultCode, String resultDesc, String data) {
			keep(resultCode, resultDesc, data);
		}
	};

	private final MediaPlayBillSearchHandler playbillHandler = new MediaPlayBillSearchHandler() {
		@Override
		public void onResult(String resultCode, String resultDesc, String data) {
			keep(resultCode, resultDesc, data);
		}
	};

	private final OpenSearchHandler openHandler = new OpenSearchHandler() {
		@Override
		public void onResult(String resultCode, String resultDesc, String data) {
			keep(resultCode, resultDesc, data);
		}
	};

	private void keep(String resultCode, String resultDesc, String data) {
		result[0] = resultCode;
		result[1] = resultDesc;
		result[2] = data;
	}

	/**
	 * Seeds two News programmes, one for each date, each in its own pack and display type, and
	 * Football in pack-2 with display type 1001.
	 */
	private void start() {
		backend.addProgram(JSON.parseObject("{name:'Evening News',date:'2026-12-15',packId:'pack-1',contDisplayType:'1001'}"));
		backend.addProgram(JSON.parseObject("{name:'Morning News',date:'2026-12-16',packId:'pack-2',contDisplayType:'1002'}"));
		backend.addProgram(JSON.parseObject("{name:'Football',date:'2026-12-16',packId:'pack-2',contDisplayType:'1001'}"));
		// No SIM and no line number are needed for program searches.
		setSim(TelephonyManager.SIM_STATE_ABSENT, null);
		init("product-1", new AppHandler());
	}

	/** Waits for the reply and gives the names of the programmes that it holds. */
	private List<String> names() {
		await(() -> result[0] != null);
		assertEquals("SUCCESS", result[0]);
		List<String> names = new ArrayList<>();
		JSONArray programs = JSON.parseObject(result[2]).getJSONArray("programs");
		for (int i = 0; i < programs.size(); i++) {
			names.add(programs.getJSONObject(i).getString("name"));
		}
		// Clearing the code lets the next search in the same test be awaited afresh.
		result[0] = null;
		return names;
	}

	@Test
	public void mediaProgramSearchFindsProgrammesByKey() {
		start();
		programSdk.mediaProgramSearch(activity, "News", programHandler);
		// Both names containing "News" come back in the order they were added; Football does not.
		assertEquals(Arrays.asList("Evening News", "Morning News"), names());
	}

	@Test
	public void mediaPlaybillSearchFiltersByDateWhenGiven() {
		start();
		MediaPlaybillSearchInfo info = new MediaPlaybillSearchInfo();
		info.setKey("News");
		info.setDate("2026-12-15");
		programSdk.mediaPlaybillSearch(activity, info, playbillHandler);
		// Of the two News programmes, only the one on the given date remains.
		assertEquals(Arrays.asList("Evening News"), names());
	}

	@Test
	public void openSearchFiltersByPackAndDisplayTypeAndPages() {
		start();
		OpenSearchInfo info = new OpenSearchInfo();
		// "o" matches Morning News and Football, and pack-2 holds both of them. Page size 1 with
		// start 1 gives the second match, Football, so start counts from 0.
		info.setKeyword("o");
		info.setPackId(Arrays.asList("pack-2"));
		info.setPageSize(1);
		info.setPageStart(1);
		programSdk.openSearch(activity, info, openHandler);
		assertEquals(Arrays.asList("Football"), names());

		// Adding display type 1002 leaves only Morning News, which is the first page at start 0.
		info.setContDisplayType(Arrays.asList("1002"));
		info.setPageStart(0);
		programSdk.openSearch(activity, info, openHandler);
		assertEquals(Arrays.asList("Morning News"), names());
	}

	@Test
	public void emptySearchTermsAreRefusedBeforeAnyRequest() {
		start();
		programSdk.mediaProgramSearch(activity, "", programHandler);
		// An empty key is refused before any request, so the code is set without await.
		assertEquals("ERR_NOT_VALID_PARAMETERS", result[0]);
		assertEquals("miss info [key]", result[1]);
		assertNull(result[2]);

		programSdk.mediaPlaybillSearch(activity, new MediaPlaybillSearchInfo(), playbillHandler);
		// A new MediaPlaybillSearchInfo has no key, so it is refused the same way.
		assertEquals("miss info [mMediaPlaybillSearchInfo.getKey]", result[1]);

		OpenSearchInfo noPack = new OpenSearchInfo();
		noPack.setKeyword("News");
		// An empty pack list is refused, just as a missing one would be.
		noPack.setPackId(new ArrayList<String>());
		programSdk.openSearch(activity, noPack, openHandler);
		assertEquals("ERR_NOT_VALID_PARAMETERS", result[0]);
		assertEquals("miss info [mOpenSearchInfo.getPackId] or mOpenSearchInfo.getPackId size is zero", result[1]);
	}
}
