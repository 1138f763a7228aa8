/*
 * Builds an options page that lists the adapters returned by the model, one tab per adapter, and
 * fills a tab's frame only when that tab is shown. onCreate builds the model from the session and
 * setting of _option, so _option must be assigned first. It then creates the tabs and records each
 * generated tab name against its adapter in tab2adapter. onTabActivated reads that table to
 * rebuild the selected frame through renderAdapterTabContent. Each rendered frame wires its check
 * box and buttons to handlers, which receive their target widgets as callback user data rather
 * than through fields.
 */
package com.lanvebex.PPRNPEWSImpl.settings;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.server.CATPPRNavServer;
import com.lanvebex.PPRNPEWSImpl.settings.model.PPRAdapterSettingsModel;
import com.lanvebex.PPRNPEWSImpl.settings.view.CATAdapterStatus;
import com.lanvebex.PPRNPEWSImpl.settings.view.PPRAdapterSecurityView;
import com.lanvebex.PPRNPEWSImpl.settings.view.PPRAdapterSettingsView;
import com.lanvebex.PPRNPEWSImpl.settings.view.PPRAdapterView;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Adapter Common settings
 * 
 * Lists the available adapters and shows the associated settings of each one in its own tab.
 */
public class PPRAdapterSettings extends CATUserDialog
{    
    private static final String COMPONENT_NAME = "PPRNPEWSImpl";
    
    
    /**
     * Parent of either the tab page or the no-adapter label, and the source of the session and
     * setting used to build the model.
     */
    public CATOptionPanel _option;
    public CATTabPage tabPage; 
    
    // Model
    private PPRAdapterSettingsModel model = null;
    
    /**
     * Maps generated tab names such as "tab0" to adapter internal names; it is created only when
     * at least one adapter exists.
     */
    private Hashtable tab2adapter;
    
    public PPRAdapterSettings(CATDialog iParent, String iName)
    {
        super(iParent, iName,"PPRAdapterSettingsBis");
    }
    
    public PPRAdapterSettings()
    {
    }
    
    /**
     * Delegates to onCreate, so both entry points build the same content.
     */
    public void onInit(CATDialog iDial, CATNotification iEvent, Object iUserData)
    {
        onCreate(iDial, iEvent, iUserData);
    }
    
    public void onCreate(CATDialog iDial, CATNotification iEvent, Object iUserData)
    {
        
        CATSession session = _option.getSession();
        
        //
        // 1. Create the model
        //
        model = new PPRAdapterSettingsModel(session, _option.getSetting());
        
        //
        // 2. Get the Adapter list from service
        //
        PPRNLSStringArrayIF adaptersIF = model.getAdapterList(session);
        
        int count = adaptersIF.getNameCount();
        
        // With no adapters only a label is shown, and the method returns before tab2adapter and
        // tabPage are created.
        if (count == 0) 
        {
            CATLabel noServerLabel = new CATLabel( _option, "noAdapterLabel"  );
            noServerLabel.setTitle(noServerLabel.getNLS("NoAdapterLabel", "No adapter available."));
            return;
        }
        
        tab2adapter = new Hashtable(count);
        
        //
        // 3. Create the tab page, one tab per adapter
        //
        tabPage = new CATTabPage(_option, "TabPage");
        // Every tab activation goes to onTabActivated, which rebuilds the frame of the newly
        // selected tab.
        tabPage.addCallback(tabPage.getTabActivatedNotification(), this, "onTabActivated", model);
                
        for (int i=0; i<count; i++)
        {            
            String adapterName = adaptersIF.getInternalName(i);
            // Tab names come from the index, not the adapter, e.g. i = 2 gives "tab2"; tab2adapter
            // maps that name back to the adapter.
            String tabTitle = new StringBuffer("tab").append(i).toString();
            CATFrame frameItem = new CATFrame(tabPage, tabTitle);
            tab2adapter.put(tabTitle, adapterName);
            tabPage.addTab(tabTitle);
            // The visible title is the adapter's localized name, while the internal tab name stays
            // "tab" plus the index.
            tabPage.setTabTitle(tabTitle, adaptersIF.getNLSName(session, i));
            
            // Only the first tab is selected and rendered here; the other frames stay empty until
            // they are activated.
            if (i == 0)
            {
                // render the first tab
                tabPage.setSelection(tabTitle);
                renderAdapterTabContent(frameItem, adapterName);
            }
        }
        
    }
    
	public void onTabActivated(CATDialog iDial, CATNotification iEvent, Object iUserData) 
    {
        if (iDial instanceof CATTabPage) 
        {
            CATTabPage tabPage = (CATTabPage)iDial;
            // The selection is the tab name, used both to find the child frame and to look up the
            // adapter name.
            String tabTitle = (String)tabPage.getSelection();
            CATDialog tabC = tabPage.getChild(tabTitle);
            // Stops when no child has that name or the child is not a frame.
            if (tabC == null || !(tabC instanceof CATFrame)) return;
            String adapterName = (String)tab2adapter.get(tabTitle);
            // Rendering clears the frame first, so returning to a tab rebuilds its widgets from
            // the current model state.
            renderAdapterTabContent((CATFrame) tabC, adapterName);
        }
        
    }
    
    
    /**
     * Render the adapter tab contents
     * @param iFrame
     * @param iAdapterName
     */
    public void renderAdapterTabContent(CATFrame iFrame, String iAdapterName)
    {
        // Destroys the existing widgets so repeated activation does not stack duplicate content in
        // the frame.
        removeAllKids(iFrame);
    	    	
        // vpos is the next grid row; each post-increment places the check box, button row, general
        // view and security view in rows 0 to 3.
        int vpos = 0;
        
        boolean isInnerAdapter = CATPPRNavServer.isInnerAdapter(iAdapterName);
        
    	// Inner adapters count as configured whatever the model holds.
    	boolean isAdapterConfigured = isInnerAdapter ||  model.isAdapterConfigured(iAdapterName);
    	
    	CATCheckBox isAdapterEnabled = new CATCheckBox(iFrame, "activationCheckBox");
    	isAdapterEnabled.setTitle(tabPage.getNLS("Enabled", "Enabled"));
    	iFrame.setConstraints( isAdapterEnabled, new GC(0, vpos++, 1, 1, 1, 0) );
    	isAdapterEnabled.setState( isAdapterConfigured);
    	// Inner adapters cannot be disabled
    	isAdapterEnabled.setEnable(!isInnerAdapter);
    	
        // Build Buttons Frame 
    	CATFrame buttonFrame = new CATFrame(iFrame, "buttonFrame");
    	CATButton defaultButton = new CATButton(buttonFrame, "defaultButton");
    	defaultButton.setTitle(tabPage.getNLS("Defaults", "Defaults"));
        // Buttons sit left to right in columns 0 to 2, and the status indicator sits in column 3.
        buttonFrame.setConstraints(defaultButton, new GC(0, 0, 1, 1, 1, 0 ) );
    	CATButton validateButton = new CATButton(buttonFrame, "validateButton");
        validateButton.setTitle(tabPage.getNLS("Validate", "Validate"));
        buttonFrame.setConstraints(validateButton, new GC(1, 0, 1, 1, 1, 0) );
    	CATButton checkButton = new CATButton( buttonFrame, "checkButton");
        checkButton.setTitle(tabPage.getNLS("Check", "Check"));
        buttonFrame.setConstraints(checkButton, new GC(2, 0, 1, 1, 1, 0) );
    	// CheckButton status
    	CATAdapterStatus adapterStatus = new CATAdapterStatus(buttonFrame, "adapterStatus");
    	buttonFrame.setConstraints(adapterStatus, new GC( 3, 0, 1, 1, 1, 0));
    	// Set buttonFrame
    	iFrame.setConstraints(buttonFrame, new GC(0, vpos++, 1, 1, 1, 0) );
    	
        // General Settings 
        PPRAdapterSettingsView  generalSettingsView = new PPRAdapterSettingsView (model, iFrame, iAdapterName);
        iFrame.setConstraints(generalSettingsView, new GC(0, vpos++, 1, 1, 1, 1));
        
        // Security Settings
        PPRAdapterSecurityView  securitySettingsView = new PPRAdapterSecurityView (iFrame, iAdapterName);
        iFrame.setConstraints(securitySettingsView, new GC(0, vpos++, 1, 1, 1, 1));
    	
        // update the frame (to update button's status)
    	updateFrame(iFrame, isAdapterConfigured);
    	
        // The user data carries the adapter name and this frame, so the handler can update both
        // the model and the frame.
        isAdapterEnabled.addCallback( isAdapterEnabled.getStateChangedNotification()
        				, this, "onAdapterStateChanged", new Object[] {iAdapterName, iFrame});
        
        // Validate and Check both receive the general settings view; Check also receives the
        // status widget so it can show the result.
        validateButton.addCallback( validateButton.getButtonActivatedNotification()
         	, this, "saveAdapterSettings" , generalSettingsView);
        
        checkButton.addCallback( checkButton.getButtonActivatedNotification()
         	, this, "saveAndCheckAdapterSettings", new Object[] {generalSettingsView, adapterStatus} );
        
        defaultButton.addCallback( defaultButton.getButtonActivatedNotification()
         	, this, "resetAdapterSettings" , generalSettingsView);
    }

    /**
     * Requests destruction of every child; a null enumeration means there is nothing to remove.
     */
    private static void removeAllKids(CATDialog iFrame)
    {
        Enumeration kids = iFrame.getChildren();
        
        if (kids == null )
            return;
        
        while ( kids.hasMoreElements() )
        {
            CATDialog kid = (CATDialog)kids.nextElement();
            kid.requestDestruction();
        }
    }
    /**
     * Enable or Disable the frame Items
     * @param iDial
     * @param iEvent
     * @param usrData
     */
    public void onAdapterStateChanged(CATDialog iDial, CATNotification iEvent, Object usrData)
    {
    	// Ignores events whose source or data do not have the shape registered in
    	// renderAdapterTabContent.
    	if ( ! (usrData instanceof Object[]) || !(iDial instanceof CATCheckBox) ) return;
    		
    	Object[] userDatas = (Object[])usrData;
    	
    	boolean state = ((CATCheckBox)iDial).getState();
    	String adapterId = null;
    	if (userDatas[0] instanceof String ) 
    		adapterId = (String)userDatas[0];
    	// The frame widgets are enabled or disabled before the model stores the new status.
    	if (userDatas[1] instanceof CATFrame ) 
    		updateFrame((CATFrame)userDatas[1], state);
    	
    	// The model updates its adapter group and saves it into the setting at once.
    	model.setAdapterCfgStatus(adapterId, state);
    }

    /**
     * update the Frame with the iEnable status
     */
    private void updateFrame(CATFrame iFrame, boolean iEnable)
    {
    	// Walks the frame recursively: adapter views and buttons take the flag, nested frames are
    	// descended into, and other kinds of widgets are left unchanged.
    	Enumeration kids = iFrame.getChildren();
    	while ( kids.hasMoreElements() )
    	{
    		CATDialog      kid = (CATDialog)kids.nextElement();
    		if (kid instanceof PPRAdapterView)
    		{
    			((PPRAdapterView)kid).setEnable(iEnable);
    		}
    		else if (kid instanceof CATButton)
    			((CATButton)kid).setEnable(iEnable);
    		else if (kid instanceof CATFrame)
    			updateFrame((CATFrame)kid,  iEnable);
    		
    	}
    }
    
    /**
     * Save the settings of the adapter view
     * @param iDial
     * @param iEvent
     * @param iUserData
     */
    public void saveAdapterSettings (CATDialog iDial, CATNotification iEvent, Object iUserData)
    {
    	// Does nothing unless the user data is the general settings view registered for this tab.
    	if (iUserData instanceof PPRAdapterSettingsView)
    	{
	    	PPRAdapterSettingsView generalSettings = (PPRAdapterSettingsView)iUserData;
	    	generalSettings.saveAdapterSettings(false);
    	}

    }
    /**
     * Save the settings, check the adapter and show the result in the status
     * @param iDial
     * @param iEvent
     * @param iUserData
     */
    public void saveAndCheckAdapterSettings (CATDialog iDial, CATNotification iEvent, Object iUserData)
    {
    	if (!(iUserData instanceof Object[]) ) return;
    	// Starts as failure, so a missing or wrongly typed view leads to STATUS_KO.
    	boolean isAdapterReady = false;
    	Object[] userData = (Object[])iUserData;
    	
    	// General Settings Save checking
    	if ( userData[0] instanceof PPRAdapterSettingsView)
    	{
	    	PPRAdapterSettingsView generalSettings = (PPRAdapterSettingsView)userData[0];
	    	// Because && short-circuits, checkAdapter runs only when the save returns true.
	    	isAdapterReady = generalSettings.saveAdapterSettings(false)
	    			&& generalSettings.checkAdapter();
    	}
    	// Status settings
    	if (userData[1] instanceof CATAdapterStatus)
    	{
    		CATAdapterStatus adapterStatus = (CATAdapterStatus)userData[1];
    		if (isAdapterReady)
    			adapterStatus.setStatus(CATAdapterStatus.STATUS_OK);
    		else
    			adapterStatus.setStatus(CATAdapterStatus.STATUS_KO);
    	}
  	
    }
    
    
    /**
     * Reset the settings of the adapter view
     */
    public void resetAdapterSettings (CATDialog iDial, CATNotification iEvent, Object iUserData)
    {
    	// Ignored unless the user data is a general settings view.
    	if (iUserData instanceof PPRAdapterSettingsView)
    	{
	    	PPRAdapterSettingsView generalSettings = (PPRAdapterSettingsView)iUserData;
	    	generalSettings.resetAdapterSettings();
    	}
    }
}
