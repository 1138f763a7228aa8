// Stand-in for the portal server's API: a root that criteria search under.
package com.lanvebex.PPRNBbase.query;

public class PPRCriteriaContext {
	private final String rootId;

	PPRCriteriaContext(String rootId) {
		this.rootId = rootId;
	}

	public String getRootId() {
		return rootId;
	}
}
