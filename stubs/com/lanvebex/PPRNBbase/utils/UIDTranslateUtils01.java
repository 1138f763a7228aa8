// Stand-in for the portal server's API: the XML message that tells the viewer how to open a document:
// by URL, through a DMU tool with parameters, or by path; an error until one of them is set.
package com.lanvebex.PPRNBbase.utils;

import com.lanvebex.catjsystem.CATXMLNode;
import java.util.Hashtable;
import java.util.TreeMap;

public class UIDTranslateUtils01 {
	private final String nickname;
	private final String portalUid;
	private final String type;
	private CATXMLNode definition;

	public UIDTranslateUtils01(String nickname, String portalUid, String type) {
		this.nickname = nickname;
		this.portalUid = portalUid;
		this.type = type;
		errorMessage("ErrorTranslate", "No translation");
	}

	public void errorMessage(String key, String defaultText) {
		definition = new CATXMLNode("Error");
		definition.setAttr("key", key);
		definition.setAttr("text", defaultText);
	}

	public void initWithDefTypeUrl(String url) {
		definition = new CATXMLNode("URL");
		definition.setAttr("value", url);
	}

	public void initWithDefTypeDMU(String os, String tool, Hashtable params) {
		definition = new CATXMLNode("DMU");
		definition.setAttr("os", os);
		definition.setAttr("tool", tool);
		new TreeMap<Object, Object>(params).forEach((name, value) -> {
			CATXMLNode parameter = new CATXMLNode("Parameter");
			parameter.setAttr("name", (String) name);
			parameter.setAttr("value", (String) value);
			definition.addChild(parameter);
		});
	}

	public void initWithDefTypePath(String os, String path) {
		definition = new CATXMLNode("Path");
		definition.setAttr("os", os);
		definition.setAttr("value", path);
	}

	public String getXMLStream() {
		CATXMLNode message = new CATXMLNode("TranslateMessage");
		message.setAttr("nickname", nickname);
		message.setAttr("portalUID", portalUid);
		message.setAttr("type", type);
		message.addChild(definition);
		return message.toString();
	}
}
