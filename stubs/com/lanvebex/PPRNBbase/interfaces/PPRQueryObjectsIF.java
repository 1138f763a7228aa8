// Stand-in for the portal server's API: the objects a query found.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRQueryObjectsIF {
	String getObjectID(int numInstance);

	Object getObjectAttributeValue(String id, String attribute);

	int getObjectsCount();
}
