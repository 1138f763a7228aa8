/*
 * Lets callers switch the inputs of an adapter panel on or off.
 */
package com.lanvebex.PPRNPEWSImpl.settings.view;

public interface PPRAdapterView
{
 
  void setEnable(boolean enable);
}
