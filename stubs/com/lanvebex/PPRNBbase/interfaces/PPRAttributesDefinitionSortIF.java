// Stand-in for the portal server's API: attribute definitions that tell which attributes sort.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRAttributesDefinitionSortIF {
	boolean isAttributeValueSortable(int index);
}
