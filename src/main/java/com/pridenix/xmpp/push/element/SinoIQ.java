/*
 * Builds a custom IQ payload from an element name and namespace fixed at construction, plus a
 * key/value map set afterwards. setAttributes has to run before the stanza is serialized, because
 * getChildElementXML reads the map only at that point.
 */
package com.pridenix.xmpp.push.element;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

import java.util.Map;

/**
 * 推送服务器的自定义请求：&lt;element xmlns="namespace"&gt; 内每个参数一个子元素，
 * 如 &lt;user xmlns="user-devices"&gt;&lt;userid&gt;42&lt;/userid&gt;...&lt;/user&gt;
 */
public class SinoIQ extends IQ {

	private final String element;
	private final String namespace;
	private Map<String, String> attributes;

	public SinoIQ(String element, String namespace) {
		this.element = element;
		this.namespace = namespace;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	@Override
	public CharSequence getChildElementXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement(element).xmlnsAttribute(namespace).rightAngelBracket();
		// With no map set, the element is written with no children.
		if (attributes != null) {
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				// Children follow the map's own iteration order, so a HashMap gives no fixed
				// order.
				xml.element(entry.getKey(), entry.getValue());
			}
		}
		xml.closeElement(element);
		return xml;
	}
}
