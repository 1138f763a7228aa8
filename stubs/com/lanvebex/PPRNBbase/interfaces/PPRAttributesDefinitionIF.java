// Stand-in for the portal server's API: the attribute definitions of a type.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRAttributesDefinitionIF {
	int getAttributesCount();

	String getAttributeInternalName(int index);

	PPRNLSStringIF getAttributeName(int index);

	int getAttributeType(int index);

	PPRNLSStringArrayIF getAttributeOperators(int index);

	boolean isAttributeValueTranslatable(int index);

	PPRNLSStringArrayIF getAttributeAuthorizedValues(int index);

	PPRNLSStringArrayIF getAttributeHelpValues(int index);

	PPRNLSStringIF getAttributeDefaultOperator(int index);
}
