// Stand-in for the portal server's API: a dialog that the portal activates.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRActivateIF {
	void activate();

	void activateAgain();
}
