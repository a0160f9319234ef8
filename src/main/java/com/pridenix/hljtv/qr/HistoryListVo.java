/*
 * Wraps the history entries in the property json, which fastjson fills through setJson when
 * HistoryCodeActivity parses the stored string. A new instance starts with an empty list, so
 * getJson is non-null unless a setter passes null.
 */
package com.pridenix.hljtv.qr;

import java.util.ArrayList;
import java.util.List;

public class HistoryListVo{
	private List<HistoryMessageVo> json = new ArrayList<HistoryMessageVo>();;
	public List<HistoryMessageVo> getJson() {
		return json;
	}

	public void setJson(List<HistoryMessageVo> json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return "MessageVo [list=" + json + "]";
	}

	public void clear() {
		json.clear();
	}
}
