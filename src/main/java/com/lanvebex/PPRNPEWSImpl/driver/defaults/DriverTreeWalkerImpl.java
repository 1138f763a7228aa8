package com.lanvebex.PPRNPEWSImpl.driver.defaults;

import com.lanvebex.PPRNBbase.interfaces.PPRRootContextIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTreeWalkerIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

import java.util.Enumeration;

/**
 * Default tree walker of the driver: no tree is walked.
 */
public class DriverTreeWalkerImpl implements PPRTreeWalkerIF
{  
	/**
     * Set the root context; ignored
     */
    public void setContext(PPRRootContextIF context) { }


    /**
     * Returns no context
     */
    public PPRRootContextIF getContext() {return null;}

    /**
     * GetRoot   returns the root(s) associated to a data set
     *  	Returns null here
     */
    public Enumeration getRoot(CATSession session, PortalUID uid, PortalUID rootUid) {return null; } 
	
	/**
     * ExpandCount  returns the number of children to be displayed
     *		Returns 0 here
     */
    public int expandCount(CATSession session, PPRRootContextIF context, PortalUID parentUid, int levelMax) {return 0; } 
    
    /**
     * Expand
     * 		returns the children of the supplied UID; null here
     */
    public Enumeration expand(CATSession session, PPRRootContextIF context, PortalUID parentUid,int levelMax){return null; } 
}
