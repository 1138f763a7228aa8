// Stand-in for the portal server's API: writes criteria in their XML form.
package com.lanvebex.PPRNBbase.query;

public class PPRCriteriaXmlApplication {
	/** The XML form of the criteria; the flag is the portal's and does not change the form. */
	public String getXml(PPRCriteria criteria, boolean flag) {
		return criteria.toString();
	}
}
