/*
 * Builds an editable form for one adapter's settings from the XML layout of a PPRSettingAdapter,
 * and writes edited values back. init walks the layout's top-level children: each visible Setting
 * gets its own row, and each SettingsGroup becomes a nested frame with its settings side by side
 * on one row. processParam creates a label and an input widget per setting and records the widget
 * under the setting name in _param2widget. saveAdapterSettings reads those widgets back into the
 * layout nodes before saving, and resetAdapterSettings reloads the adapter, destroys the widgets
 * and calls init again.
 */
package com.lanvebex.PPRNPEWSImpl.settings.view;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBregistry.services.adapter.PPRAdapterServices;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNPEWSImpl.settings.model.PPRAdapterSettingsModel;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Hashtable;

public class PPRAdapterSettingsView extends CATWebPartFrame implements PPRAdapterView
{
  private PPRAdapterSettingsModel _model;
  private PPRSettingAdapter       _settingAdapter;
  private String                  _catalogName;
  private String                  _adapterID;
 
  /**
   * Setting name to input widget; a later setting with the same name replaces the earlier entry.
   */
  private Hashtable               _param2widget;
  
  
  private CATFrame                _frame;
  
  private CATMessageCatalog       msgCat;
  
  /**
   * Items of the combo box used for settings of type "OS"; a stored value selects the item with
   * the same text.
   */
  private static String           OSName[]	= {"Windows", "Unix"};
  
  public PPRAdapterSettingsView(PPRAdapterSettingsModel iModel, CATFrame main, String iAdapterId)
  {
  	super(main, "settingsWPF");
  	
    _model  = iModel;
    
    msgCat = getSession().getMessageCatalog();
    String title = msgCat.get("PPRAdapterSettings", "Settings");
    if(title == null)
      title = "Settings";
    setTitle(title);
    
    _frame = new CATFrame(this, "Settings");
    
    _adapterID  = iAdapterId;
    
    try
    {
      // If loading fails, _settingAdapter stays null and init is skipped, so the form stays empty.
      _settingAdapter = PPRSettingAdapter.loadSettingAdapter(main.getSession(), iAdapterId, iModel.getSettings());
    }
    catch(CATPPRAccessError err)
    {
      // No settings to show: saving and checking fail, a reset loads them again
      _param2widget  = new Hashtable();
      return;
    }
    
    // Used by processParam to look up "Setting.<key>" titles and tooltips.
    _catalogName  = PPRAdapterServices.getMessageCatalogNameForAdapter(main.getSession(), iAdapterId);
    
  	init();
	}
  
  private void init()
  {
    _param2widget  = new Hashtable();
    
    CATXMLNode layout = _settingAdapter.getSettingsLayout();
    
    int row     = 0;
    int col     = 0;
    int maxCol  = 0;
    int groupId = 0;
    for(Enumeration e = layout.getChildren(); e.hasMoreElements();)
    {
      CATXMLNode node = (CATXMLNode)(e.nextElement());
      if(    "Setting".equals(node.getTag()) 
          && "visible".equals(node.getAttr("visibility", "visible")))
      {
        // row is passed both as the grid row and as the name index, so top-level widgets are named
        // "param-<row>-0" and "param-<row>-1"; with col 0 no spacer is added and 2 is returned.
        int inc = processParam(node, _frame, row, col, row);
        if(inc > maxCol)  maxCol  = inc;
        
        row++;
      }
      else if("SettingsGroup".equals(node.getTag()))
      {
        Enumeration settings = node.getChildren();
        // The group's settings are placed on row 0 of this nested frame, and the frame itself
        // takes one row of the outer frame.
        CATFrame    frame = new CATFrame(_frame, "group" + groupId);
        int c = 0;
        while( settings.hasMoreElements())
        {
          CATXMLNode setting  = (CATXMLNode)settings.nextElement();
          if(    "Setting".equals(setting.getTag()) 
              && "visible".equals(setting.getAttr("visibility", "visible")))
          {
            // c accumulates the columns used: a first setting fills columns 0 and 1 and returns 2,
            // and a second gets a spacer at 2, label at 3 and widget at 4, returning 3, so c
            // becomes 5.
            c += processParam(setting, frame, 0, c, row);
            // The group frame spans two outer columns, so groups count as at least two columns
            // wide.
            if(2 > maxCol) 
              maxCol  = 2;
          }
        }
        
        _frame.setConstraints(frame, new GC(0 , row, 2, 1, 1, 0));
        
        row++;
        groupId++;
      }
    }
    
    // For example maxCol 2 makes column 1, the input column, absorb extra width.
    if(maxCol > 0)
      _frame.setColumnResizable(maxCol-1, 1);
    
    if(row > 0)
      _frame.setRowResizable(row-1, 1);
    
    
    // A SettingsGroup with no visible settings still advances row, so this label appears only when
    // the layout has no visible Setting and no SettingsGroup.
    if(row == 0)
    {
      CATLabel noSetLbl = new CATLabel(_frame, "NoSettingLabel");
      
      String title = getSession().getMessageCatalog().get("PPRAdapterSettings", "NoSettingLabel");
      if(title == null)
        title = "No settings for this adapter";
      
      noSetLbl.setTitle(title);
      
      _frame.setConstraints(noSetLbl, new GC(0, 0, 1, 1, 1, 0));
    }
  }

  /**
   * Requests destruction of each direct child only; a null enumeration means nothing to remove.
   */
  private static void removeAllKids(CATDialog p)
  {
      Enumeration kids = p.getChildren();
      if (kids == null)
          return;

      while (kids.hasMoreElements())
      {
          CATDialog kid = (CATDialog)kids.nextElement();

          kid.requestDestruction();
      }
    }
  
  /**
   * Returns the number of grid columns used: 2 for label plus widget, or 3 when col is positive
   * and a spacer label goes first.
   */
  private int processParam(CATXMLNode param, CATFrame frame, int row, int col, int idx)
  {
    int colCount  = 0;
    String type   = param.getAttr("type", "String");

    // An absent value attribute falls back to the node's default attribute.
    String value  = param.getAttr("value", param.getAttributeValue("default"));
    String paramName  = param.getAttr("name", "");

    String widgetName = "param-" + idx + "-" + col;
    // The catalog key defaults to the setting name, and the title falls back to that key when the
    // catalog has no entry.
    String nlsName    = param.getAttr("nlsKey", paramName);

    CATMessageCatalog   catalog = getSession().getMessageCatalog();
    String title    = catalog.get(_catalogName, "Setting."    + nlsName);
    String tooltip  = catalog.get(_catalogName, "Setting."    + nlsName + ".Tooltip");
    
    if(title == null)
      title   = nlsName;

    CATDialog widget = null;

    
    // col > 0 only occurs for the second and later settings of a group.
    if (col > 0)
    {
      //For alignment purpose when putting it in a group
      CATLabel inglabel = new CATLabel(frame, widgetName);
      colCount++;
      inglabel.setTitle("    ");
      frame.setConstraints(inglabel, new GC(col, row, 1, 1, 1, 0));
      col     = col + 1;
      widgetName  = "param-" + idx + "-" + col;
    }

    if("Boolean".equals(type))
    {
      //Label
      colCount  += 2;
      CATLabel label = new CATLabel(frame, widgetName);
      label.setTitle(title);
      if(tooltip != null)
        label.setTooltip(tooltip);

      frame.setConstraints(label, new GC(col, row, 1, 1, 1, 0));

      col         = col + 1;
      widgetName  = "param-" + idx + "-" + col;

      CATCheckBox ckBox = new CATCheckBox(frame, widgetName);
      ckBox.setTitle("");
      
      // Checked only when the value equals "true" in any letter case; null or anything else leaves
      // it unchecked.
      if((value != null) && (value.toLowerCase().equals("true")))
        ckBox.setState( true );
      else
        ckBox.setState(false );
      

      frame.setConstraints(ckBox, new GC(col, row, 1, 1, 1, 0));
      widget  = ckBox;
    }
    // si c'est un window/Unix
    else if ( "OS".equals(type))
    {
    	//Label
      colCount  += 2;
      CATLabel label = new CATLabel(frame, widgetName);
      label.setTitle(title);

      if(tooltip != null)
          label.setTooltip(tooltip);
      
      frame.setConstraints(label, new GC(col, row, 1, 1, 1, 0));
      col         = col + 1;
      widgetName  = "param-" + idx + "-" + col;
      
      //New combo box
      CATComboBox cmbBox = new CATComboBox(frame, widgetName);
      cmbBox.setItemList(OSName);  
  		
      // A stored value selects by item text; without one the first item, "Windows", is selected.
      if (value != null)
      	cmbBox.setSelection(value);
      else
          cmbBox.setSelection(0);

      frame.setConstraints(cmbBox, new GC(col, row, 1, 1, 1, 0));
      widget  = cmbBox;  
    }
    else
    {
    	//Label
      colCount  += 2;
      CATLabel label = new CATLabel(frame, widgetName);
      label.setTitle(title);

      if(tooltip != null)
          label.setTooltip(tooltip);
      
      frame.setConstraints(label, new GC(col, row, 1, 1, 1, 0));
      col         = col + 1;
      widgetName  = "param-" + idx + "-" + col;
      
      CATTextField field = new CATTextField(frame, widgetName);
      if("Password".equals(type))
        field.setPassword( true );
      else if("Number".equals(type))
      {
        // Accepts only digits, including the empty string.
        field.setExpectedFormat("^(\\d)*$");
      }
      
      if(value != null)
      {
        field.setText(value);
      }
      if(tooltip != null)
        field.setTooltip(tooltip);
      
      frame.setConstraints(field, new GC(col, row, 1, 1, 1, 0));
      widget  = field;
    }
      
    // Hidden settings never get an entry, so saveAdapterSettings keeps their stored values.
    _param2widget.put(paramName, widget);
    
    
    return colCount;
  }

  
  public boolean checkAdapter()
  {
    // False without any call to the model when no setting adapter was loaded.
    return _settingAdapter != null && _model.checkAdapter(getSession(), _settingAdapter);
  }
  
  /**
   * Copies widget values into the matching layout nodes, then saves through the setting adapter,
   * passing load through; returns false when no adapter is loaded or the save throws
   * CATPPRAccessError.
   */
  public boolean saveAdapterSettings(boolean load)
  {
    if(_settingAdapter == null)
      return false;
    for(Enumeration e = _settingAdapter.getSettingsLayout().getChildren(); e.hasMoreElements();)
    {
      CATXMLNode node = (CATXMLNode)(e.nextElement());
      if("Setting".equals(node.getTag()))
      {
        String name = node.getAttributeValue("name");
        CATDialog w = (CATDialog)_param2widget.get(name);
        if(w != null)
        {
          String val  = getValueFromWidget(w);
          // null only for a widget type getValueFromWidget does not handle, leaving the node's
          // value unchanged.
          if(val != null)
            node.setAttr("value", val);
        }
      }
      else if("SettingsGroup".equals(node.getTag()))
      {
        Enumeration settings = node.getChildren();
        while( settings.hasMoreElements())
        {
          CATXMLNode setting  = (CATXMLNode)settings.nextElement();
          if("Setting".equals(setting.getTag()))
          {
            String name = setting.getAttributeValue("name");
            CATDialog w = (CATDialog)_param2widget.get(name);
            if(w != null)
            {
              String val  = getValueFromWidget(w);
              if(val != null)
                setting.setAttr("value", val);
            }
          }

        }
      }
    }
    
    try
    {
      _settingAdapter.saveSettingAdapter(getSession(), _model.getSettings(), load); 
    }
    catch(CATPPRAccessError err)
    {
      return false;
    }
    return true;
  }

  public void resetAdapterSettings()
  {
    try
    {
      // On failure the method returns before touching the widgets, so the current form and adapter
      // stay as they were.
      _settingAdapter = PPRSettingAdapter.loadSettingAdapter(getSession(), _adapterID, _model.getSettings(), true);
    }
    catch(CATPPRAccessError err)
    {
      return;
    }
    // Old widgets must go before init adds new ones to the same frame.
    removeAllKids(_frame);
    
    _param2widget.clear();
    
    init();
  }

  /**
   * Check boxes give "true" or "false", and combo boxes give the selected item's text.
   */
  private String getValueFromWidget(CATDialog w)
  {
    if(w instanceof CATTextField)
      return ((CATTextField) w).getText();
    else if(w instanceof CATCheckBox)
      return ( ((CATCheckBox) w).getState() ? "true" : "false" );
    else if(w instanceof CATComboBox)
    	return ( ((CATComboBox) w).getSelection());
    
    
    return null;
  }

  @Override
  public void setEnable(boolean enable)
  {
    setEnable(_frame, enable);
  }

  /**
   * Recurses into nested frames so settings inside group frames are switched as well; labels are
   * left unchanged.
   */
  private void setEnable(CATFrame frame, boolean enable)
  {
    Enumeration kids = frame.getChildren();
    if (kids == null)
        return;

    while (kids.hasMoreElements())
    {
        CATDialog kid = (CATDialog) kids.nextElement();

        if(kid instanceof CATTextField)
          ((CATTextField)kid).setEnable(enable);
        else if(kid instanceof CATCheckBox)
        	((CATCheckBox)kid).setEnable(enable);
        else if(kid instanceof CATComboBox)
        	((CATComboBox)kid).setEnable(enable);
        else if(kid instanceof CATFrame)
        	setEnable((CATFrame)kid, enable);
    }
  }

}
