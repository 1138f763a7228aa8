/*
 * Builds a web-part panel showing the portal security of one adapter. The constructor sets a
 * localized title, creates the inner frame, stores the adapter id and then calls init. init asks
 * the session manager for the session type: portal sessions get a caption plus a table fed by
 * PPRAdapterSecurityModel, and other sessions get a single explanatory label. Every text falls
 * back to an English string when the message catalog returns null.
 */
package com.lanvebex.PPRNPEWSImpl.settings.view;

import com.lanvebex.PPRNPEWSImpl.settings.model.PPRAdapterSecurityModel;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;

/**
 * WebPart Frame that shows the portal security of an adapter.
 */
public class PPRAdapterSecurityView extends CATWebPartFrame implements PPRAdapterView
{
  private CATFrame    _frame;
  
  private String      _adapterId;
 
  
  private CATLabel          _label;
  private CATMessageCatalog msgCat;

	private CATTable    _table;
  

  /**
   * Main constructor.
   */
  public PPRAdapterSecurityView(CATFrame father, String adapterId)
  {
    super(father, "securityWPF");

    msgCat = getSession().getMessageCatalog();
    
    String title = msgCat.get("PPRAdapterSettings", "Security");
    if(title == null)
      title = "Security";
    setTitle(title);
    
    _frame = new CATFrame(this, "Security");
    // Set before init runs, because init passes it to the table model.
    _adapterId  = adapterId;
    
    init();
  }

  private void init()
  {
    // Each widget takes the next row, so in the portal case the caption sits on row 0 and the
    // table on row 1.
    int row = 0;
    
    // A null session manager is handled by the else branch, as a session without portal security.
    CATSessionManager smgr  = CATSessionManager.getSessionManager(getSession());
    
    // Bit 1 of the session type marks a portal session
    if(smgr != null && (smgr.getSessionType() & 1) != 0)
    {
      _label  = new CATLabel(_frame, "PortalListLbl");
      String title  = msgCat.get("PPRAdapterSettings", "PortalListLbl");
      if(title == null)
        title = "Portal List";
      
      _label.setTitle(title);
      _frame.setConstraints(_label, new GC(0, row++, 1, 1, 1, 0));
      
      _table  = new CATTable(_frame, "portals");
      // The model receives both the table and the adapter id, and is then installed as the table's
      // key model.
      PPRAdapterSecurityModel model = new PPRAdapterSecurityModel(_table, _adapterId);
      _table.setKeyModel(model);
      _table.setSelectionMode(0);
      _frame.setConstraints(_table, new GC(0, row++, 1, 1, 1, 0));
    }
    else
    {
      _label  = new CATLabel(_frame, "NoPortalSecurity");
      String title  = msgCat.get("PPRAdapterSettings", "NoPortalSecurity");
      if(title == null)
        title = "No Portal security is available.";
      
      _label.setTitle(title);
      
      _frame.setConstraints(_label, new GC(0, row++, 1, 1, 1, 0));
      
    }
    

    
    
    
  }



  @Override
  public void setEnable(boolean enable)
  {
    
  }
  
  

}
