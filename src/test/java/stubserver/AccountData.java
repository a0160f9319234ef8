package stubserver;

import com.alibaba.fastjson.JSONArray;

/** For the account tests: the data the stand-in keeps (users, the SMS codes it "sent", collections, comments, clues). */
public final class AccountData {

	public static JSONArray list(ApiServer s, String name) {
		return s.list(name);
	}
}
