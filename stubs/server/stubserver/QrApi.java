/*
 * Stand-in API server, api.md (QR): por 925 sendQrResult keeps each scan {type, content, userId} in the
 * list "qrResults". The scan history the app shows is its own (local).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class QrApi extends ApiServer.Area {

	QrApi(ApiServer s) {
		super(s);
	}

	@Override
	JSONObject answer(ApiServer.Req r) throws Exception {
		if (r.php && "925".equals(r.op)) {
			JSONObject scan = new JSONObject();
			scan.put("type", r.f("type"));
			scan.put("content", r.f("content"));
			scan.put("userId", r.f("userId"));
			s.list("qrResults").add(scan);
			return r.ok();
		}
		return null;
	}
}
