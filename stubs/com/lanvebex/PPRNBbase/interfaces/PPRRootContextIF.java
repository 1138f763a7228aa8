// Stand-in for the portal server's API: the root context of a tree walk.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRRootContextIF {
}
