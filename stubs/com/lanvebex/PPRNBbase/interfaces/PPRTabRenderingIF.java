// Stand-in for the portal server's API: the tab rendering of an object.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRTabRenderingIF {
}
