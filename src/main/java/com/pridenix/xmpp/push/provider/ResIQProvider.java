/*
 * Turns a response-bind reply into a ResIQ. It reads the parser forward from the response start
 * tag and copies the text of the bind, flag and code children into the matching setters.
 */
package com.pridenix.xmpp.push.provider;

import com.pridenix.xmpp.push.element.ResIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 &lt;response xmlns="response-bind"&gt; 回执为 ResIQ
 */
public class ResIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ResIQ iq = new ResIQ();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("bind".equals(name)) {
					iq.setBind(parser.nextText());
				} else if ("flag".equals(name)) {
					iq.setFlag(parser.nextText());
				} else if ("code".equals(name)) {
					iq.setCode(parser.nextText());
				}
			} else if (event == XmlPullParser.END_TAG && ResIQ.ELEMENT.equals(parser.getName())) {
				return iq;
			}
		}
	}
}
