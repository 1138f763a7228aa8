// Stand-in for the portal server's API: gives the engine that calls the adapters' web services.
package com.lanvebex.PPRNBregistry.controler;

public class PPREngineControler {
	private static final PPRWSEngine engine = new PPRWSEngine();

	public static PPRWSEngine getPPRWSEngine() {
		return engine;
	}
}
