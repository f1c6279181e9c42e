package cn.valrerex.sdk.common.statistics;

import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 统计事件: each event is recorded with its map through Logg, so it is uploaded with the log files.
 */
public class Statistics {

	public static void logEvent(String event, Map<String, String> content) {
		Logg.i(LogFormat.format("statistics", event + "=" + JSON.toJSONString(content)));
	}
}
