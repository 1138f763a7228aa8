// Stand-in for the portal server's API: an XML element with its attributes and child elements,
// read through the JDK's XML parser and written back as XML text.
package com.lanvebex.catjsystem;

import java.io.Reader;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CATXMLNode {
	private final String tag;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final Vector<CATXMLNode> children = new Vector<>();

	public CATXMLNode(String tag) {
		this.tag = tag;
	}

	/** Reads a whole XML document and answers its root element. */
	public static CATXMLNode createNode(Reader reader) throws Exception {
		return fromElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(reader)).getDocumentElement());
	}

	private static CATXMLNode fromElement(Element element) {
		CATXMLNode node = new CATXMLNode(element.getTagName());
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			node.setAttr(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				node.addChild(fromElement((Element) child));
		return node;
	}

	public String getTag() {
		return tag;
	}

	public CATXMLNode getFirstChild() {
		return children.isEmpty() ? null : children.firstElement();
	}

	public Enumeration getChildren() {
		return new Vector<>(children).elements();
	}

	public void addChild(CATXMLNode child) {
		children.addElement(child);
	}

	public String getAttributeValue(String name) {
		return attributes.get(name);
	}

	public String getAttr(String name, String defaultValue) {
		return attributes.getOrDefault(name, defaultValue);
	}

	public void setAttr(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttr(String name, int value) {
		setAttr(name, Integer.toString(value));
	}

	public String toString() {
		StringBuilder xml = new StringBuilder("<").append(tag);
		attributes.forEach((name, value) -> xml.append(' ').append(name).append("=\"").append(escape(value)).append('"'));
		if (children.isEmpty())
			return xml.append("/>").toString();
		xml.append('>');
		children.forEach(xml::append);
		return xml.append("</").append(tag).append('>').toString();
	}

	private static String escape(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
