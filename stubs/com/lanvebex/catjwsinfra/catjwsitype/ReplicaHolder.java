// Stand-in for the portal server's API: a holder for a web service's Replica answer.
package com.lanvebex.catjwsinfra.catjwsitype;

import com.lanvebex.catjsystem.catjsyreplica.Replica;

public class ReplicaHolder {
	private Replica value;

	public Replica getValue() {
		return value;
	}

	public void setValue(Replica value) {
		this.value = value;
	}
}
