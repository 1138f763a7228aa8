// Stand-in for the portal server's API: a sort of criteria on one attribute.
package com.lanvebex.PPRNBbase.query;

public class PPRCriteriaSort {
	private final String attributeName;
	private final boolean ascending;

	PPRCriteriaSort(String attributeName, boolean ascending) {
		this.attributeName = attributeName;
		this.ascending = ascending;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public boolean getAscending() {
		return ascending;
	}
}
