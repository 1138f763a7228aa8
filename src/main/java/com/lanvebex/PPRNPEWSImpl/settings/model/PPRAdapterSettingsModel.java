package com.lanvebex.PPRNPEWSImpl.settings.model;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.server.CATPPRNavServer;
import com.lanvebex.PPRNBregistry.services.adapter.PPRAdapterServices;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapterGroup;
import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;

import java.util.Vector;

/** A model for the adapters configuration tab.
 */
public class PPRAdapterSettingsModel 
{
    private CATSetting _settings;
    private PPRSettingAdapterGroup _enabledAdapters;

    
    public PPRAdapterSettingsModel(CATSession session) 
    {
        this(session, null);
    }
    /**
     * Constructs an adapter model on iSetting if not null
     */
    public PPRAdapterSettingsModel(CATSession session, CATSetting iSetting) 
    {
        // The one-argument constructor always takes this path and creates its own setting.
        if ( iSetting == null )
        {
        // a private setting as a default one is required for this case
            iSetting = new CATSetting(session.getEnv(), true);
        }
        _settings = iSetting;

        try
        {
            // try to load the AdapterGroup we will create an empty list on throw
            _enabledAdapters = PPRSettingAdapterGroup.loadAdapterGroup(iSetting);
        }
        catch (CATPPRAccessError e)
        {
            // If loading fails, the model starts with an empty group rather than failing.
            _enabledAdapters = PPRSettingAdapterGroup.createEmptyGroup();
        }        
    }


    public CATSetting getSettings()
    {
        return _settings;
    }
    /**
     * Returns the available adapters ID and names
     */
    public PPRNLSStringArrayIF getAdapterList(CATSession iSession)
    {
        // get available adapters as a vector of String (adapter names)
        Vector adaptersAvailable = getAdapters(iSession);

        //Get NLS Name of Adapters
        Vector v = new Vector();
        // The NLS names are built in the same order as the adapter names; PPRNLSStringArray pairs
        // them by index.
        for (int i=0; i<adaptersAvailable.size(); i++)
        {
        	String val = PPRAdapterServices.getAdapterNLSName(iSession, (String)adaptersAvailable.elementAt(i));
        	v.addElement(val);
        }
         return new PPRNLSStringArray(adaptersAvailable, v);
    }

    /**
     * Gets the available adapter deployed in the common PPR server as a
     * vector of String. 
     *
     * @param aSession the current session
     *
     */
    private Vector getAdapters(CATSession aSession)
    {
        // Never null: no session, no server or no raw adapters gives an empty vector.
        Vector adapters = new Vector();
        if (aSession != null)
        {
            CATPPRNavServer navSrv = getPPRNavServer(aSession);
            if (navSrv != null)
            {
                String [] adaps = navSrv.getRawAdapters(aSession);
                if (adaps != null)
                {
                    for (int i = 0; i < adaps.length; i++)
                    {
                        // Inner adapters are listed only when the server gives them a settings
                        // layout; all other adapters are always listed.
                        if ( !CATPPRNavServer.isInnerAdapter(adaps[i]) ||
                                navSrv.getSettingsLayout(aSession, adaps[i]) != null )
                            
                        {
                            adapters.addElement(adaps[i]);                            
                        }
                    }
                }
            }
        }
        return adapters;
    }
    
    
    /** Gets the PPR server.
     * @param iSession the current session
     */
    private static final CATPPRNavServer getPPRNavServer(CATSession iSession)
    {
        CATPPRNavServer result = null;
        if (iSession != null)
            result = (CATPPRNavServer)CATServerManager.getServer(
                iSession.getEnv(), "CATPPRNavigator");
        return result;
    }

    /** Check for the client licensing  
     */
    private boolean checkLicensing(CATSession iSession)
    {
        // by default we should reject adapter connection.
        boolean authorization = false;
        // Check if the client is properly licenced for querying
		CATLM lm = CATLicenseServer.getLM(iSession);
		if ( lm == null){
			System.err.println("checkLicensing LicenseManager is null");
		}
		else
		{
			// Let's request a context
			CATLMContext context = CATLicenseServer.getContext(iSession);
			// Any one of the three products authorizes the client.
			authorization = lm.isProductAuthorized (context, "W3N.prd")
					|| lm.isProductAuthorized (context, "LCN.prd")				
					|| lm.isProductAuthorized (context, "InternalDS.prd")
				;
			// The license context is reset only when a license manager was found.
			CATLicenseServer.reset(iSession);
		}
		return authorization;
    }
    /**
     * Check an adapter from settings
     * @param iSession
     * @param iAdapter
     * @return is adapter ok
     */
    public boolean checkAdapter (CATSession iSession, PPRSettingAdapter iAdapter)
    {
    	// Licensing is checked before the server is contacted; if the server or the adapter is
    	// null, the result is the licensing result alone.
    	boolean isAdapterOk = checkLicensing(iSession);
    	
    	if (isAdapterOk)
    	{
    		CATPPRNavServer navSrv = getPPRNavServer(iSession);
            	
    		if (navSrv != null && iAdapter != null)
    			isAdapterOk = navSrv.checkAdapter(iSession, iAdapter.getName());
    	}
    	return isAdapterOk;
    }
    /**
     * Return the enabled status
     */
    public boolean isAdapterConfigured(String iAdapterId) 
    {
        if ( _enabledAdapters == null ) return false;
        else
        {
        	return _enabledAdapters.isAdapterInGroup(iAdapterId);
        }
    }
    /**
     * Set the enabled status of an adapter id and immediately update the settings
     */
    public void setAdapterCfgStatus(String iAdapterId, boolean iCfgStatus) 
    {
        // Without a group nothing is changed or saved.
        if ( _enabledAdapters == null ) return;
        else
        {
	        _enabledAdapters.setAdapterStatus(iAdapterId, iCfgStatus);
	        try
	        {
		        // Saved with force false; a failed save is ignored and the in-memory group keeps
		        // the new status.
		        _enabledAdapters.saveAdapterGroup(_settings, false);
	        }
	        catch( CATPPRAccessError e)
	        {
	        }
        }
    }
    
    /**
     * Return the configured adapter group
     */
    public PPRSettingAdapterGroup getConfiguredAdapters() 
    {
        return _enabledAdapters;
    }
    /**
     * Save the adapter group to the settings, false when it could not be saved
     */
    public boolean saveInSettings(boolean force) 
    {
    	try 
    	{
			_enabledAdapters.saveAdapterGroup(_settings, force);
		} 
		catch (CATPPRAccessError e) 
		{
			// Only CATPPRAccessError is turned into false.
			return false;
		}
		return true;
    }
}
