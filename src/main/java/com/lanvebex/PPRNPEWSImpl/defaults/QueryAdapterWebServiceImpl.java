/*
 * Serves getObject for setting queries: it turns the identifier into a PortalUID, looks up the
 * matching PPRSettingQuery and builds a one-instance Replica in the caller's holder. The class is
 * named after the UID type and carries UID and Name. The query's numeric type then selects one of
 * two overloaded helpers, which add adapter details to the same ClassDef and Instance. Type 2
 * takes them from the persisted criteria query, and type 3 takes them from the UID the query
 * searches in. The replica is put in the holder before the lookup, so an unknown UID yields an
 * empty replica and the status "getObject OK".
 */
package com.lanvebex.PPRNPEWSImpl.defaults;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import com.lanvebex.PPRNBregistry.services.query.PPRSettingQuery;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.PPRGenericServicesHelper;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.Status;

public class QueryAdapterWebServiceImpl extends PPRGenericServicesHelper {
    private static final String COMPONENT_NAME = "PPRNPEWSImpl";
    private static CATIMonitor  _trace         = CATMonitorManager.get(COMPONENT_NAME);

    public Status getObject(SessionToken token, Identifier id,
            SelectClause select, ReplicaHolder replicaHolder)
            throws CATServiceException {

        _trace.traceText(new StringBuffer().append("getObject identifier=")
                .append(id).toString());

        // This runs outside the try block, so a parsing exception reaches the caller instead of
        // the failure Status.
        PortalUID portalUid = PortalUID.getPortalUID(new String(id
                .getIdentifier()));
        _trace.traceText(new StringBuffer().append("getObject portalUid=")
                .append(portalUid).toString());

        try {
            // Any exception thrown while building the replica, including CATPPRAccessError from
            // the lookups, is traced and becomes the failure Status.
            dataSet_ForGetObject(replicaHolder, portalUid);
        } catch (Exception e) {
            _trace.traceException("Error during getObject", e);
            Status status = new Status(
                    "#getObject# dataSet_ForGetObject status Failed");
            return status;
        }
        Status status = new Status("getObject OK");
        return status;
    }

    // -------------------------------------------
    // Code Helpers
    // -------------------------------------------

    public static void dataSet_ForGetObject(ReplicaHolder replicaHolder,
            PortalUID portalUid) throws CATPPRAccessError {
        Replica replica = new Replica("GetObject");
        // The holder is filled first, so when the lookup returns null the caller still receives a
        // replica, one with no class definition.
        replicaHolder.setValue(replica);
        PPRSettingQuery setting = PPRSettingQuery.getSettingQuery(portalUid);
        if (setting != null) {

            // The class is created only when a setting exists, and its name is the UID type.
            ClassDef classdef = replica.createClassDef(portalUid.getType());

            AttributeDef UID = new AttributeDef("UID", AttributeType.String);
            AttributeDef Name = new AttributeDef("Name", AttributeType.String);

            classdef.getAttributes().add(UID);
            classdef.getAttributes().add(Name);

            Instance instance = classdef.createInstance();
            PPRReplicaServices.setInstanceValue(instance, "UID", portalUid
                    .toString());
            // Name carries the setting's tag, the same value the sibling settings service exposes.
            PPRReplicaServices.setInstanceValue(instance, "Name", setting
                    .getTag());

            // Add specific values in order to trace the data
            switch (setting.getSettingQueryType()) {
            case 2: { // persistent criteria query
                dataSet_ForGetObject(classdef, instance, setting
                        .getPersistentQuery());
                break;
            }
            case 3: { // find-in query
                // The find-in target is stored as a UID string and is parsed back into a PortalUID
                // before its adapter and ID are read.
                dataSet_ForGetObject(classdef, instance, PortalUID
                        .getPortalUID(setting.getFindInPortalUid()));
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * Extends the existing class and instance with three string attributes taken from a persisted
     * criteria query, so the class ends with five attributes in total.
     */
    public static void dataSet_ForGetObject(ClassDef classdef,
            Instance instance, PPRPersistencyQuery criteria)
            throws CATPPRAccessError {

        AttributeDef Adapter = new AttributeDef("Adapter",
                AttributeType.String);
        AttributeDef User = new AttributeDef("User", AttributeType.String);
        AttributeDef Value = new AttributeDef("Value", AttributeType.String);

        classdef.getAttributes().add(Adapter);
        classdef.getAttributes().add(User);
        classdef.getAttributes().add(Value);

        PPRReplicaServices.setInstanceValue(instance, "Adapter", criteria
                .getAdapterId());
        PPRReplicaServices.setInstanceValue(instance, "User", criteria
                .getUserName());
        // The criteria object is written in its toString form, so its layout depends on that
        // class's string conversion.
        PPRReplicaServices.setInstanceValue(instance, "Value", criteria
                .getCriteria().toString());
    }

    /**
     * Adds Adapter and FindIn, both read from the parsed find-in UID rather than from the setting
     * itself.
     */
    public static void dataSet_ForGetObject(ClassDef classdef,
            Instance instance, PortalUID findIn) throws CATPPRAccessError {

        AttributeDef Adapter = new AttributeDef("Adapter",
                AttributeType.String);
        AttributeDef FindIn = new AttributeDef("FindIn", AttributeType.String);

        classdef.getAttributes().add(Adapter);
        classdef.getAttributes().add(FindIn);

        PPRReplicaServices.setInstanceValue(instance, "Adapter", findIn
                .getAdapter());
        PPRReplicaServices.setInstanceValue(instance, "FindIn", findIn.getID());
    }
}
