/*
 * Shows a status row made of a fixed caption and an image label whose icon and text reflect one of
 * three states. setStatus stores the state, has updateLabel pick the icon and text, then asks the
 * image label to refresh asynchronously. The text is the trace argument when given, otherwise the
 * catalog entry for the state, otherwise a built-in English default.
 */
package com.lanvebex.PPRNPEWSImpl.settings.view;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;

public class CATAdapterStatus extends CATFrame
{
  
  public static final int STATUS_OK         = 0;
  public static final int STATUS_KO         = 1;
  
  public static final int STATUS_NOT_TESTED = 2;
  
  
  /**
   * Any value other than STATUS_OK or STATUS_KO is displayed the same way as STATUS_NOT_TESTED,
   * through the default branch.
   */
  private int         status    = STATUS_NOT_TESTED;
  private CATLabel    imageLabel;
  private CATMessageCatalog msgCat;
  
  public CATAdapterStatus(CATDialog father, String iName)
  {
    super(father, iName);
    
    msgCat  = getSession().getMessageCatalog();
    
    CATLabel label = new CATLabel(this, "label");
    String title = msgCat.get("PPRAdapterSettings", "Status"  );
    if(title == null)
      title  = "Status :";
    label.setTitle(title );
    setConstraints(label, new GC(0, 0, 1, 1, 2, 0));
    
    imageLabel  = new CATLabel(this, "img");
    
    // Must come after imageLabel is created, because updateLabel writes its title and image.
    setStatus(STATUS_NOT_TESTED);
    setConstraints(imageLabel, new GC(1, 0, 1, 1, 2, 0));
    
    
  }
  
  public void setStatus(int newStatus)
  {
    setStatus(newStatus, null);
  }
  
  public void setStatus(int newStatus, String trace)
  {
    status  = newStatus;
    
    updateLabel(trace);
    
    // Without this request the new icon and text may not reach the display.
    imageLabel.requestAsyncRefresh();
  }
  
	private void updateLabel(String trace)
	{
	  // Stays null in the default branch, so a not-tested or unknown status shows text with no
	  // image.
	  String icon = null;
	  switch(status)
    {
	    case STATUS_OK :
	      icon  = "icons/small/I_PNRResultOK.gif";
	      if(trace == null)
	        trace = msgCat.get("PPRAdapterSettings", "StatusOK");
	      if(trace == null)
          trace ="Status OK";
	      break;
	    case STATUS_KO :
	      icon  = "icons/small/I_PNRResultKO.gif";
	      if(trace == null)
          trace =  msgCat.get("PPRAdapterSettings", "StatusKO");
        if(trace == null)
          trace ="Status KO";
	      break;
      default         :
        if(trace == null)
          trace =  msgCat.get("PPRAdapterSettings", "StatusNotTested");
        if(trace == null)
          trace ="Not Tested";
        
        break;
    }
	  
	  imageLabel.setTitle(trace);
	  imageLabel.setImage(icon);
	}
}
