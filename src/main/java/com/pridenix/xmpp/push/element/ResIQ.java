/*
 * Holds the push server's reply to a bind request as three text fields. ResIQProvider fills them
 * through the setters while parsing, and getChildElementXML writes them back as the response child
 * in the response-bind namespace.
 */
package com.pridenix.xmpp.push.element;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 推送服务器对 SinoIQ 的回执：&lt;response xmlns="response-bind"&gt;，
 * bind 为请求的类别（"user-devices" 或 "tag"），flag 为 add/remove，code 含 success 或 exist 时成功
 */
public class ResIQ extends IQ {

	public static final String ELEMENT = "response";
	public static final String NAMESPACE = "response-bind";

	private String bind;
	private String flag;
	private String code;

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public CharSequence getChildElementXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement(ELEMENT).xmlnsAttribute(NAMESPACE).rightAngelBracket();
		// optElement writes a child only when its field is non-null, so a field that was never set
		// leaves no empty tag.
		xml.optElement("bind", bind).optElement("flag", flag).optElement("code", code);
		xml.closeElement(ELEMENT);
		return xml;
	}
}
