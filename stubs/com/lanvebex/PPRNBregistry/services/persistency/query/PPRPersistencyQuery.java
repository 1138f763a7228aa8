// Stand-in for the portal server's API: a persistent criteria query of a user on an adapter.
package com.lanvebex.PPRNBregistry.services.persistency.query;

import com.lanvebex.PPRNBbase.query.PPRCriteria;

public class PPRPersistencyQuery {
	private final String adapterId;
	private final String userName;
	private final PPRCriteria criteria;

	public PPRPersistencyQuery(String adapterId, String userName, PPRCriteria criteria) {
		this.adapterId = adapterId;
		this.userName = userName;
		this.criteria = criteria;
	}

	public String getAdapterId() {
		return adapterId;
	}

	public String getUserName() {
		return userName;
	}

	public PPRCriteria getCriteria() {
		return criteria;
	}
}
