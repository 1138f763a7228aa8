// Stand-in for the portal server's API: sorts the instances of a replica class by an attribute
// (unset values first when ascending).
package com.lanvebex.PPRNPEWS.utils;

import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import java.util.Comparator;

public class PPRReplicaSortServices {
	private final ClassDef classDef;

	public PPRReplicaSortServices(ReplicaHolder holder, String className) {
		classDef = holder.getValue().getClasses().getItem(className);
	}

	public void sort(String attributeName, boolean ascending) {
		Comparator<Instance> order = Comparator.comparing(instance -> (Comparable) PPRReplicaServices.getInstanceValue(instance, attributeName),
				Comparator.nullsFirst(Comparator.naturalOrder()));
		classDef.getInstances().sort(ascending ? order : order.reversed());
	}
}
