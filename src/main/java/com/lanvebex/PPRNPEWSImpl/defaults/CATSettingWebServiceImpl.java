/*
 * Answers a getObject web-service request by turning the identifier into a PortalUID and building
 * a one-instance Replica that describes that setting in the caller's holder. The class in the
 * replica is named after the UID's type and gets a UID attribute. For the types "QUERYXMLDlg" and
 * "QUERYAdmin" the stored setting query is looked up, and its tag is added; for the first type its
 * XML dialog is added too. An exception thrown while building the replica is traced and turned
 * into a failure Status instead of being thrown.
 */
package com.lanvebex.PPRNPEWSImpl.defaults;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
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

public class CATSettingWebServiceImpl extends PPRGenericServicesHelper {

    private static final String COMPONENT_NAME = "PPRNPEWSImpl";
    private static CATIMonitor  _trace         = CATMonitorManager.get(COMPONENT_NAME);

    public Status getObject(SessionToken token, Identifier id,
            SelectClause select, ReplicaHolder replicaHolder)
            throws CATServiceException {
        _trace.traceText(new StringBuffer().append("getObject identifier=")
                .append(id).toString());

        // Parsing runs before the try block, so an exception thrown here is not turned into the
        // failure Status below.
        PortalUID portalUid = PortalUID.getPortalUID(new String(id.getIdentifier()));
        _trace.traceText(new StringBuffer().append("getObject portalUid=")
                .append(portalUid).toString());

        try {
            // Any exception from building the replica, checked or not, is caught here, and the
            // caller gets a Status text instead.
            dataSet_ForGetObject(replicaHolder, portalUid);
        } catch (Exception e) {
            _trace.traceException("Error during getObject", e);
            Status status = new Status("#getObject# dataSet_ForGetObject status Failed");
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
        // The replica goes into the holder before it is filled, so the class and instance added
        // later land in the object the caller receives, even if a later step throws.
        replicaHolder.setValue(replica);
        String setting_type = portalUid.getType();

        // The class takes its name from the UID type, so a "QUERYAdmin" UID yields a class called
        // "QUERYAdmin".
        ClassDef classdef = replica.createClassDef(setting_type);

        AttributeDef UID = new AttributeDef("UID", AttributeType.String);
        classdef.getAttributes().add(UID);

        Instance instance = classdef.createInstance();
        // The UID attribute holds the full string form of the UID and is set for every type,
        // including those that match neither branch below.
        PPRReplicaServices.setInstanceValue(instance, "UID", portalUid
                .toString());

        // Add specific values in order to trace the data
        if ("QUERYXMLDlg".equals(setting_type)) {
            PPRSettingQuery setting = PPRSettingQuery
                    .getSettingQuery(portalUid);
            // If no setting query exists for the UID, nothing more is added and the replica keeps
            // only the UID attribute, with no error raised.
            if (setting != null) {
                AttributeDef Name = new AttributeDef("Name",
                        AttributeType.String);
                AttributeDef XMLDlg = new AttributeDef("XMLDlg",
                        AttributeType.String);
                classdef.getAttributes().add(Name);
                classdef.getAttributes().add(XMLDlg);
                PPRReplicaServices.setInstanceValue(instance, "Name", setting
                        .getTag());
                PPRReplicaServices.setInstanceValue(instance, "XMLDlg", setting
                        .getXmlDlg());
            }
        } else if ("QUERYAdmin".equals(setting_type)) {
            // Same lookup as the branch above, but only the tag is exposed as Name, with no XMLDlg
            // attribute.
            PPRSettingQuery setting = PPRSettingQuery
                    .getSettingQuery(portalUid);
            if (setting != null) {
                AttributeDef Name = new AttributeDef("Name",
                        AttributeType.String);
                classdef.getAttributes().add(Name);
                PPRReplicaServices.setInstanceValue(instance, "Name", setting
                        .getTag());
            }
        }

    }
}
