package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

import java.util.Hashtable;

public class PPRWSObjectModel extends PPRWSObjectsBase implements PPRObjectModelIF
{
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNUIQuery");
    protected String _uid;
    protected PortalUID _portalUID;

    public PPRWSObjectModel(ReplicaHolder replicaholder, String uid)
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRWSObjectModel(" + uid + ")");
        _uid = uid;
        _portalUID = PortalUIDServices.convertToUID(_uid);
        _typeName = _portalUID.getType();
        _id2index = new Hashtable();
        if (replicaholder != null && _typeName != null )
        {
            PPRReplicaServices.checkReplicaModels(replicaholder, _typeName);
            Replica replica = replicaholder.getValue();
            if (replica != null)
            {
                ClassDefSet classdefset = replica.getClasses();
                if (classdefset != null)
                {
                    ClassDef classdef = classdefset.getItem(_typeName);
                    if (classdef != null)
                        _objects = classdef.getInstances();
                }
            }
        }
        if (_objects == null || _objects.getCount() == 0)
        {
            _objects = null;
            System.err.println("PPRWSObjectModel(" + uid + ") InstanceSet Not found !");
            if (_trace.isTracing(1))
                _trace.traceText("PPRWSObjectModel(" + uid + ") InstanceSet Not found !");
        }
        else
            _id2index.put(uid, new Integer(0));
    }

    public boolean isObjectValid()
    {
        return _objects != null && _objects.getCount() > 0;
    }

    public String getObjectID()
    {
        return _uid;
    }

    public PortalUID getPortalUID()
    {
        return PortalUIDServices.convertToUID(_uid);
    }

    public PPRAttributesDefinitionIF getAttributesDefinition(CATSession catsession, String mode) throws CATPPRAccessError
    {
        return PPRQueryServices.getQueryResultModel(catsession, _portalUID.getAdapter()).getAttributesDefinition(catsession, _portalUID.getEnvironment(), _portalUID.getType(), mode);
    }

    public Object getObjectAttributeInternalValue(String attributeName)
    {
        return getObjectAttributeValue(_uid, attributeName);
    }

    public Object getObjectAttributeValue(String attributeName)
    {
        return getObjectAttributeValue(_uid, attributeName);
    }

    public PPRTabRenderingIF getTabRendering(CATSession catsession)
    {
        return null;
    }
}
