/*
 * Parses an XML string and maps one element onto a new instance of the given class. It collects
 * the root and every descendant whose tag equals the class's simple name, ignoring case, and picks
 * the num-th match. Each child element's text is then written to the public field of the same
 * name.
 */
package com.melsanor.sdk.pay.yilian;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML报文转对象：取第num个与类同名（忽略大小写）的元素，子元素的文本写入同名字段
 */
public class XmlTool {

	public static Object xmlToObject(String xml, Class<?> cls, int num) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		List<Element> matches = new ArrayList<Element>();
		if (root.getTagName().equalsIgnoreCase(cls.getSimpleName())) {
			matches.add(root);
		}
		// Descendants come in document order, so num counts matches from the top down. For
		// example, with two upPay elements and cls UpPay, num 2 picks the second.
		NodeList all = root.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			if (((Element) all.item(i)).getTagName().equalsIgnoreCase(cls.getSimpleName())) {
				matches.add((Element) all.item(i));
			}
		}
		if (matches.size() < num) {
			return null;
		}
		// num is 1-based and must be at least 1; num 1 takes matches.get(0).
		Element target = matches.get(num - 1);
		Object obj = cls.newInstance();
		NodeList children = target.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			try {
				// Field lookup is case-sensitive and sees only public fields, and set needs a
				// String field. Child names with no matching field are skipped.
				Field field = cls.getField(child.getNodeName());
				field.set(obj, child.getTextContent());
			} catch (NoSuchFieldException e) {
				// 报文中多余的元素
			}
		}
		return obj;
	}
}
