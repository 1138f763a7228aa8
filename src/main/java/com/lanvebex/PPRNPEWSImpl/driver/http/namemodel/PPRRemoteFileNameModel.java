package com.lanvebex.PPRNPEWSImpl.driver.http.namemodel;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.implementation.PPRObjectNameModelImpl;
import com.lanvebex.catjsystem.CATSession;

/**
 * Object name model of the RemoteFile driver: when no name is
 * available, the file name is taken from the ID.
 */
public class PPRRemoteFileNameModel extends PPRObjectNameModelImpl
{
    /**
     * A non-empty name from the parent wins. Otherwise the text after the last "/", or failing
     * that the last "\", is used, e.g. "dir\sub\a.txt" gives "a.txt".
     */
    public String getObjectName(CATSession session, PortalUID uid) 
    {
       String result = super.getObjectName(session,uid);

       if ((result!=null) && (result.length()!=0))
           return result;
               
       // Extract the filename from the ID itself.
       int indexToFilename = uid.getID().lastIndexOf("/");
       
       // Windows separator
       if (indexToFilename==-1)
           indexToFilename = uid.getID().lastIndexOf("\\");
       
       // No separator in the ID
       if (indexToFilename==-1)
           return result;
       
       // The filename appears at the end of the ID
       result=uid.getID().substring(indexToFilename+1);
       
       // An ID ending in a separator yields an empty name.
       return result;
    } 
}
