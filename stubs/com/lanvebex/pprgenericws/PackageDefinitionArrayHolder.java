// Stand-in for the portal server's API: a holder for a web service's PackageDefinition list.
package com.lanvebex.pprgenericws;

public class PackageDefinitionArrayHolder {
	private PackageDefinition[] value;

	public PackageDefinition[] getValue() {
		return value;
	}

	public void setValue(PackageDefinition[] value) {
		this.value = value;
	}
}
