/*
 * Supplies a one-column table of the portals an adapter supports, fetched once from the navigator
 * server while the model is built. init copies the server's enumeration into _portals. When that
 * enumeration is empty, it substitutes a single localized "all" entry, falling back to "ALL". When
 * the session, server, adapter id or enumeration is missing, it leaves an empty array instead. The
 * table then addresses rows by string keys that are decimal indexes into _portals: getKeys
 * produces them and getCell parses them back.
 */
package com.lanvebex.PPRNPEWSImpl.settings.model;

import com.lanvebex.PPRNBbase.server.CATPPRNavServer;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;

import java.util.Enumeration;
import java.util.Vector;

public class PPRAdapterSecurityModel extends CATKeyTableModel {

	private CATTable  _table;
	private String    _adapterId;
	/**
	 * Filled by init and non-null after construction.
	 */
	private String [] _portals = null;
	
	/**
     * Construct an adapter security model from an adapter name.
     */
    public PPRAdapterSecurityModel(CATTable aTable, String aAdapterId)
    {
    	// Both fields must be set before init, which reads the session from the table and the
    	// adapter id.
    	_table = aTable;
    	_adapterId = aAdapterId;
        init();
    }
    /**
     * Initializes the model
     */
    private void init()
    {
        CATPPRNavServer  server = getPPRNavServer(_table.getSession());
        if ( server != null && _adapterId != null )
        {
            Enumeration portalsEnum = server.getSupportedPortals(_table.getSession(), _adapterId);
            if ( portalsEnum != null )
            {
                Vector portals = new Vector();
                while ( portalsEnum.hasMoreElements() )
                {
                    portals.addElement(portalsEnum.nextElement());
                }
                // An empty but non-null enumeration becomes one all-portals row, whereas a null
                // enumeration leaves zero rows.
                if ( portals.size() == 0 )
                {
                    String allString =
                            _table.getSession().getMessageCatalog().get(
                            "PPRAdapterSettings","AllPortals");
                    if ( allString == null ) allString = "ALL";
                    portals.addElement(allString);
                }
                _portals = new String[portals.size()];
                portals.copyInto(_portals);
            }
        }
        if ( _portals == null )
        {
            _portals = new String[0];
        }
    }

    	
    /**
     * Looks up the navigator server by name in the session's environment; a null session gives
     * null.
     */
    private static final CATPPRNavServer getPPRNavServer(CATSession iSession)
  	{
  		CATPPRNavServer        result = null;
  		if (iSession != null)
  			result = (CATPPRNavServer)CATServerManager.getServer(
  				iSession.getEnv(), "CATPPRNavigator");
  		return result;
  	}
    
    /**
     * Returns the cell content as a String.
     */
    public String getCell(String key, int iCol)
    {
    	// Key "2" selects _portals[2]; iCol is not used, as there is only one column.
    	int row = Integer.parseInt(key);
        return _portals[row];
    }
    /**
     * Returns the number of columns.
     */
    public int getColumnCount() 
    {
        return 1;
    }

    /**
     * Returns the column title.
     */
    public String getColumnTitle(int iCol) 
    {
        String result =
                _table.getSession().getMessageCatalog().get(
                        "PPRAdapterSettings","PortalName");
        // Falls back to the catalog key itself when the message catalog has no entry.
        if ( result == null ) result = "PortalName";
        return result;
    }
    /**
     * Returns the number of keys.
     */
    public int getKeyCount() 
    {
        return _portals.length;
    }
    /**
     * Returns the keys.
     * (keys are the index in the _portals array)
     */
    public void  getKeys(int iFirst, String[] iKeys) 
    {
        // Fills the whole array with consecutive indexes from iFirst, e.g. iFirst 3 and length 2
        // give "3" and "4".
        for ( int i = 0 ; i < iKeys.length ; i ++)
        {
            iKeys[i] = Integer.toString(i+iFirst);
        }
    }
}
