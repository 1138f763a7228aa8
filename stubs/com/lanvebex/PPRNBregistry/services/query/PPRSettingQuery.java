// Stand-in for the portal server's API: the queries the portal saved, found by their UID: a dialog query
// (its tag and dialog XML), a persistent criteria query (type 2) or a find-in query (type 3).
package com.lanvebex.PPRNBregistry.services.query;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import java.util.Hashtable;

public class PPRSettingQuery {
	private static final Hashtable<String, PPRSettingQuery> saved = new Hashtable<>();

	private final String tag;
	private final String xmlDlg;
	private int settingQueryType;
	private PPRPersistencyQuery persistentQuery;
	private String findInPortalUid;

	public PPRSettingQuery(String tag, String xmlDlg) {
		this.tag = tag;
		this.xmlDlg = xmlDlg;
	}

	/** Keeps the query under that UID. */
	public static void save(PortalUID uid, PPRSettingQuery query) {
		saved.put(uid.toStringWithoutParameters(), query);
	}

	/** The query saved under that UID, or null. */
	public static PPRSettingQuery getSettingQuery(PortalUID uid) {
		return saved.get(uid.toStringWithoutParameters());
	}

	public void setPersistentQuery(PPRPersistencyQuery query) {
		persistentQuery = query;
		settingQueryType = 2;
	}

	public void setFindInPortalUid(String uid) {
		findInPortalUid = uid;
		settingQueryType = 3;
	}

	public String getTag() {
		return tag;
	}

	public String getXmlDlg() {
		return xmlDlg;
	}

	public int getSettingQueryType() {
		return settingQueryType;
	}

	public PPRPersistencyQuery getPersistentQuery() {
		return persistentQuery;
	}

	public String getFindInPortalUid() {
		return findInPortalUid;
	}
}
