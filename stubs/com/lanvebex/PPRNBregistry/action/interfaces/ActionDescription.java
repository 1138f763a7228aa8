// Stand-in for the portal server's API: an action a dialog offers.
package com.lanvebex.PPRNBregistry.action.interfaces;

public interface ActionDescription {
}
