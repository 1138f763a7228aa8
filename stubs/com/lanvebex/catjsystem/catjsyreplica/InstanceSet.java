// Stand-in for the portal server's API: the instances of a replica class, in order.
package com.lanvebex.catjsystem.catjsyreplica;

import java.util.Comparator;
import java.util.Vector;

public class InstanceSet {
	private final Vector<Instance> instances = new Vector<>();

	void add(Instance instance) {
		instances.addElement(instance);
	}

	public int getCount() {
		return instances.size();
	}

	public Instance getItem(int index) {
		return instances.elementAt(index);
	}

	public void sort(Comparator<Instance> order) {
		instances.sort(order);
	}
}
