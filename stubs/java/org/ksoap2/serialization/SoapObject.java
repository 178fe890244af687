/*
 * Stand-in for kSOAP2's org.ksoap2.serialization.SoapObject.
 * Own small implementation: a named element in a namespace with ordered
 * properties; addProperty and getProperty(int) are the members the library calls.
 */
package org.ksoap2.serialization;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** 第 index 个属性：文本元素为其文本，带子元素的为 SoapObject */
	public Object getProperty(int index) {
		return values.get(index);
	}

	/** 以 n0 前缀写出本元素及其属性 */
	public void write(StringBuilder sb, boolean qualified) {
		String prefix = qualified ? "n0:" : "";
		sb.append("<n0:").append(name).append(" xmlns:n0=\"").append(escape(namespace)).append("\">");
		for (int i = 0; i < names.size(); i++) {
			Object value = values.get(i);
			if (value instanceof SoapObject) {
				((SoapObject) value).write(sb, qualified);
				continue;
			}
			sb.append('<').append(prefix).append(names.get(i));
			if (value == null)
				sb.append(" i:null=\"true\"/>");
			else
				sb.append(" i:type=\"d:string\">").append(escape(value.toString()))
						.append("</").append(prefix).append(names.get(i)).append('>');
		}
		sb.append("</n0:").append(name).append('>');
	}

	/** 由回复中的元素建立 SoapObject */
	public static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			boolean hasChildElement = false;
			for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
				hasChildElement |= c instanceof Element;
			object.addProperty(n.getLocalName(), hasChildElement ? read((Element) n) : n.getTextContent());
		}
		return object;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
