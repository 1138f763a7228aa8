/*
 * Wraps the replica returned when a single object is fetched by its uid string. The constructor
 * converts the uid to a PortalUID and uses its type as the class key. It keeps that class's
 * instances in the inherited object set and maps the uid to index 0 in the inherited id-to-index
 * table. Attribute reads pass the stored uid to the inherited lookup. Attribute definitions come
 * from the query result model registered for the uid's adapter, using its environment and type.
 */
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

    public PPRWSObjectModel(ReplicaHolder replicaHolder, String uid)
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRWSObjectModel(" + uid + ")");
        _uid = uid;
        // The converted uid supplies the class key now, and later supplies the adapter,
        // environment and type for getAttributesDefinition.
        _portalUID = PortalUIDServices.convertToUID(_uid);
        _typeName = _portalUID.getType();
        _id2index = new Hashtable();
        if (replicaHolder != null && _typeName != null )
        {
            PPRReplicaServices.checkReplicaModels(replicaHolder, _typeName);
            Replica replica = replicaHolder.getValue();
            if (replica != null)
            {
                ClassDefSet classDefSet = replica.getClasses();
                if (classDefSet != null)
                {
                    ClassDef classDef = classDefSet.getItem(_typeName);
                    if (classDef != null)
                        _objects = classDef.getInstances();
                }
            }
        }
        // An empty instance set is treated like a missing one and reset to null, so isObjectValid
        // returns false and no uid is mapped; otherwise the single object is at index 0.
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

    /**
     * Converts the uid again on each call instead of returning the PortalUID stored by the
     * constructor.
     */
    public PortalUID getPortalUID()
    {
        return PortalUIDServices.convertToUID(_uid);
    }

    public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String mode) throws CATPPRAccessError
    {
        return PPRQueryServices.getQueryResultModel(session, _portalUID.getAdapter()).getAttributesDefinition(session, _portalUID.getEnvironment(), _portalUID.getType(), mode);
    }

    /**
     * The internal value and the plain value both come from the same inherited lookup, keyed by
     * this object's uid.
     */
    public Object getObjectAttributeInternalValue(String attributeName)
    {
        return getObjectAttributeValue(_uid, attributeName);
    }

    public Object getObjectAttributeValue(String attributeName)
    {
        return getObjectAttributeValue(_uid, attributeName);
    }

    /**
     * Web-service objects supply no tab rendering, so this returns null.
     */
    public PPRTabRenderingIF getTabRendering(CATSession session)
    {
        return null;
    }
}
