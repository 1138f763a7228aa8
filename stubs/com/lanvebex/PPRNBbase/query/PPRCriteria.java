// Stand-in for the portal server's API: a query's criteria (environment, type, a search string or
// conditions on attributes, root contexts, sorts) and their XML form.
package com.lanvebex.PPRNBbase.query;

import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjwsinfra.CATServiceException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

public class PPRCriteria {
	public static final int SIMPLE = 1;
	/** Search on the conditions of attributes. */
	private static final int CONDITIONS = 6;

	private final String environment;
	private final String typeName;
	private int searchType;
	private String searchString;
	private final Vector<PPRCriteriaCondition> conditions = new Vector<>();
	private final Vector<PPRCriteriaContext> contexts = new Vector<>();
	private final Vector<PPRCriteriaSort> sorts = new Vector<>();

	public PPRCriteria(String environment, String typeName) {
		this.environment = environment;
		this.typeName = typeName;
	}

	public static PPRCriteriaXmlApplication getXmlApplication() {
		return new PPRCriteriaXmlApplication();
	}

	/** Reads the XML form that getXmlApplication().getXml writes. */
	public static PPRCriteria readCriteria(Reader reader) throws CATServiceException {
		CATXMLNode root;
		try {
			root = CATXMLNode.createNode(reader);
		} catch (Exception e) {
			throw new CATServiceException("Unreadable criteria", e);
		}
		PPRCriteria criteria = new PPRCriteria(root.getAttributeValue("environment"), root.getAttributeValue("type"));
		criteria.searchType = Integer.parseInt(root.getAttr("searchType", "0"));
		criteria.searchString = root.getAttributeValue("searchString");
		for (Enumeration e = root.getChildren(); e.hasMoreElements();) {
			CATXMLNode node = (CATXMLNode) e.nextElement();
			if (node.getTag().equals("Condition"))
				criteria.conditions.add(new PPRCriteriaCondition(node.getAttributeValue("attribute"), node.getAttributeValue("operator"), node.getAttributeValue("operand")));
			else if (node.getTag().equals("Context"))
				criteria.contexts.add(new PPRCriteriaContext(node.getAttributeValue("rootId")));
			else if (node.getTag().equals("Sort"))
				criteria.sorts.add(new PPRCriteriaSort(node.getAttributeValue("attribute"), Boolean.parseBoolean(node.getAttributeValue("ascending"))));
		}
		return criteria;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
		searchType = SIMPLE;
	}

	public void addCondition(String attributeName, String operator, String operand) {
		conditions.add(new PPRCriteriaCondition(attributeName, operator, operand));
		searchType = CONDITIONS;
	}

	public void addContext(String rootId) {
		contexts.add(new PPRCriteriaContext(rootId));
	}

	public void addSort(String attributeName, boolean ascending) {
		sorts.add(new PPRCriteriaSort(attributeName, ascending));
	}

	public String getEnvironment() {
		return environment;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getSearchType() {
		return searchType;
	}

	public String getSearchString() {
		return searchString;
	}

	/** The conditions on that attribute, in order. */
	public Vector getConditionsOn(String attributeName) {
		Vector<PPRCriteriaCondition> on = new Vector<>();
		for (PPRCriteriaCondition condition : conditions)
			if (condition.getAttributeName().equals(attributeName))
				on.add(condition);
		return on;
	}

	public int getNumContexts() {
		return contexts.size();
	}

	public PPRCriteriaContext getContextAt(int index) {
		return contexts.elementAt(index);
	}

	public int getNumSorts() {
		return sorts.size();
	}

	public PPRCriteriaSort getSortAt(int index) {
		return sorts.elementAt(index);
	}

	CATXMLNode toXML() {
		CATXMLNode root = new CATXMLNode("Criteria");
		root.setAttr("environment", environment);
		root.setAttr("type", typeName);
		root.setAttr("searchType", searchType);
		if (searchString != null)
			root.setAttr("searchString", searchString);
		for (PPRCriteriaCondition condition : conditions) {
			CATXMLNode node = new CATXMLNode("Condition");
			node.setAttr("attribute", condition.getAttributeName());
			node.setAttr("operator", condition.getOperator());
			node.setAttr("operand", condition.getOperand());
			root.addChild(node);
		}
		for (PPRCriteriaContext context : contexts) {
			CATXMLNode node = new CATXMLNode("Context");
			node.setAttr("rootId", context.getRootId());
			root.addChild(node);
		}
		for (PPRCriteriaSort sort : sorts) {
			CATXMLNode node = new CATXMLNode("Sort");
			node.setAttr("attribute", sort.getAttributeName());
			node.setAttr("ascending", String.valueOf(sort.getAscending()));
			root.addChild(node);
		}
		return root;
	}

	public String toString() {
		return toXML().toString();
	}
}
