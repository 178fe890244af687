/*
 * Stand-in for kSOAP2's org.ksoap2.SoapEnvelope.
 * Own small implementation with only what the library calls: VER10, bodyOut, bodyIn; it writes
 * bodyOut as a SOAP 1.1 envelope and reads the reply's body into bodyIn.
 */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapEnvelope {

	/** SOAP 1.1 with the 1999 XML Schema namespaces */
	public static final int VER10 = 100;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** 要发送的请求体（SoapObject） */
	public Object bodyOut;
	/** 收到的回复体（SoapObject），出错时为 null */
	public Object bodyIn;

	protected final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	protected boolean qualifiedProperties() {
		return false;
	}

	/** 把 bodyOut 写成完整的 SOAP 信封 */
	public String writeEnvelope() {
		String year = version == VER10 ? "1999" : "2001";
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV)
				.append("\" xmlns:i=\"http://www.w3.org/").append(year).append("/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/").append(year).append("/XMLSchema\">");
		sb.append("<v:Header/><v:Body>");
		if (bodyOut instanceof SoapObject)
			((SoapObject) bodyOut).write(sb, qualifiedProperties());
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	/** 读取回复信封：Body 的第一个元素成为 bodyIn；Fault 或无法解析时抛出 IOException */
	public void readEnvelope(InputStream in) throws IOException {
		bodyIn = null;
		Element body = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setExpandEntityReferences(false);
			Document doc = factory.newDocumentBuilder().parse(in);
			for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && "Body".equals(n.getLocalName()))
					body = (Element) n;
		} catch (Exception e) {
			throw new IOException("bad SOAP reply: " + e, e);
		}
		if (body == null)
			throw new IOException("bad SOAP reply: no Body");
		for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			if ("Fault".equals(n.getLocalName()))
				throw new IOException("SOAP fault: " + n.getTextContent().trim());
			bodyIn = SoapObject.read((Element) n);
			return;
		}
		throw new IOException("bad SOAP reply: empty Body");
	}
}
