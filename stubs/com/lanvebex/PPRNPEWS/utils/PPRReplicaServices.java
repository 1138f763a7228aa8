// Stand-in for the portal server's API: reads and writes replica instance values by attribute name.
package com.lanvebex.PPRNPEWS.utils;

import com.lanvebex.catjsystem.catjsyreplica.AttributeDefList;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

public class PPRReplicaServices {
	/** The value of the attribute, or null when the class does not define it or it is unset. */
	public static Object getInstanceValue(Instance instance, String attributeName) {
		int index = getAttributeIndex(instance.getClassDef().getAttributes(), attributeName);
		return index < 0 ? null : instance.getValue(index);
	}

	/** Sets the value of the attribute; an attribute the class does not define is ignored. */
	public static void setInstanceValue(Instance instance, String attributeName, Object value) {
		int index = getAttributeIndex(instance.getClassDef().getAttributes(), attributeName);
		if (index >= 0)
			instance.setValue(index, value);
	}

	/** The index of the attribute in the list, or -1. */
	public static int getAttributeIndex(AttributeDefList attributes, String attributeName) {
		for (int index = 0; index < attributes.getCount(); index++)
			if (attributes.getItem(index).getName().equals(attributeName))
				return index;
		return -1;
	}

	/** Whether the replica of the holder defines the class. */
	public static boolean checkReplicaModels(ReplicaHolder holder, String className) {
		return holder.getValue() != null && holder.getValue().getClasses().getItem(className) != null;
	}
}
