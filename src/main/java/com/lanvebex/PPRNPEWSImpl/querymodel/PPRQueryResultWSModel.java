package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.Status;

public abstract class PPRQueryResultWSModel implements PPRQueryResultModelIF
{
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNUIQuery");

    public abstract String getAdapter();

    private void assertAdapter() throws CATPPRAccessError
    {
        if (getAdapter() == null)
        {
            CATPPRAccessError accesserror = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertAdapter"), "PPRNUIQuery", "no_adapter_error");
            _trace.traceException("PPRQueryResultWSModel.assertAdapter", accesserror);
            throw accesserror;
        }
    }

    private void assertEnvironment(String environment) throws CATPPRAccessError
    {
        if (environment == null)
        {
            CATPPRAccessError accesserror = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertEnvironment"), "PPRNUIQuery", "no_env_error");
            _trace.traceException("PPRQueryResultWSModel.assertEnvironment", accesserror);
            throw accesserror;
        }
    }

    private void assertType(String type) throws CATPPRAccessError
    {
        if (type == null)
        {
            CATPPRAccessError accesserror = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertType"), "PPRNUIQuery", "no_type_error");
            _trace.traceException("PPRQueryResultWSModel.assertType", accesserror);
            throw accesserror;
        }
    }

    private void assertCriteria(PPRCriteria ppr) throws CATPPRAccessError
    {
        if (ppr == null)
        {
            CATPPRAccessError accesserror = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertCriteria"), "PPRNUIQuery", "no_criteria_error");
            _trace.traceException("PPRQueryResultWSModel.assertCriteria", accesserror);
            throw accesserror;
        }
    }

    private void assertWebServices(String webService, SessionToken sessiontoken) throws CATPPRAccessError
    {
        if (webService == null)
        {
            CATPPRAccessError accesserror = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertWebServices - Unknown WebService adapter=" + getAdapter()), "PPRNUIQuery", "query_error");
            _trace.traceException("PPRQueryResultWSModel.assertWebServices", accesserror);
            throw accesserror;
        }
        if (sessiontoken == null)
        {
            CATPPRAccessError accesserror = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertWebServices - Unknown SessionToken adapter=" + getAdapter()), "PPRNUIQuery", "query_error");
            _trace.traceException("PPRQueryResultWSModel.assertWebServices", accesserror);
            throw accesserror;
        }
    }

    private void assertProxy(IPPRGenericServices2 ipprgenericservices) throws CATPPRAccessError
    {
        if (ipprgenericservices == null)
        {
            CATPPRAccessError accesserror = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertProxy - No proxy adapter=" + getAdapter()), "PPRNUIQuery", "query_error");
            _trace.traceException("PPRQueryResultWSModel.assertProxy", accesserror);
            throw accesserror;
        }
    }

    private void assertStatus(Status status) throws CATPPRAccessError
    {
        if (status == null)
            return;
        String statusText = status.getStatus();
        if (statusText != null && statusText.toLowerCase().indexOf("failed") != -1)
            throw new CATPPRAccessError(new Exception("WebService error:" + statusText), "PPRNUIQuery", "query_error");
    }

    public PPRAttributesDefinitionIF getAttributesDefinition(CATSession catsession, String environment, String type, String mode) throws CATPPRAccessError
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRQueryResultWSModel.getAttributesDefinition(" + environment + ", " + type + ", " + mode + ")");
        assertAdapter();
        assertEnvironment(environment);
        assertType(type);
        ReplicaHolder replicaholder = new ReplicaHolder();
        ModeClause modeclause;
        if (mode == null)
            modeclause = new ModeClause("READ");
        else
            modeclause = new ModeClause(mode);
        try
        {
            PPREngineControler.getPPRWSEngine().getAttributesDefinition(catsession, getAdapter(), environment, type, modeclause, replicaholder);
        }
        catch (CATPPRCtrlError catpprctrlerror)
        {
            _trace.traceException("PPRQueryResultWSModel.getAttributesDefinition(" + environment + "," + type + ")", catpprctrlerror);
            CATPPRAccessError accesserror = new CATPPRAccessError(catpprctrlerror, "PPRNUIQuery", "attributes_error");
            accesserror.setParameter(1, getAdapter());
            accesserror.setParameter(2, environment);
            accesserror.setParameter(3, type);
            throw accesserror;
        }
        return getAttributesDefImpl(replicaholder, environment, type);
    }

    protected PPRAttributesDefinitionIF getAttributesDefImpl(ReplicaHolder replicaholder, String environment, String type)
    {
        return new PPRWSAttributesDefinition(replicaholder, environment, type);
    }

    protected SelectExpression getSelectionExpression(PPRCriteria ppr)
    {
        String xml = PPRCriteria.getXmlApplication().getXml(ppr, false);
        return new SelectExpression(xml);
    }

    public int getQueryObjectsCount(CATSession catsession, PPRCriteria ppr) throws CATPPRAccessError
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRQueryResultWSModel.getQueryObjectsCount(" + ppr + ")");
        assertAdapter();
        assertCriteria(ppr);
        String webService = WSRegisterManager.getRegisterManager(catsession).getWebServiceForAdapter(getAdapter());
        SessionToken sessiontoken = WSRegisterManager.getRegisterManager(catsession).getSessionToken(getAdapter());
        assertWebServices(webService, sessiontoken);
        IPPRGenericServices2 ipprgenericservices = (IPPRGenericServices2)CATServiceManager.getInstance().findService(webService);
        assertProxy(ipprgenericservices);
        SelectExpression selectexpression = getSelectionExpression(ppr);
        IntHolder intholder = new IntHolder();
        try
        {
            Status status = ipprgenericservices.queryObjectsCount(sessiontoken, selectexpression, intholder);
            assertStatus(status);
        }
        catch (CATServiceException catserviceexception)
        {
            _trace.traceException("PPRQueryResultWSModel.getQueryObjectsCount(" + ppr + ")", catserviceexception);
            throw new CATPPRAccessError(catserviceexception, "PPRNUIQuery", "query_error");
        }
        int count = intholder == null ? -1 : intholder.getValue();
        if (_trace.isTracing(1))
            if (count == -1)
                _trace.traceText("PPRQueryResultWSModel.getQueryObjectsCount(" + ppr + ") not supported !");
            else
                _trace.traceText("PPRQueryResultWSModel.getQueryObjectsCount(" + ppr + ")=" + count);
        return count;
    }

    public PPRQueryObjectsIF getQueryObjects(CATSession catsession, PPRCriteria ppr, int start, int count) throws CATPPRAccessError
    {
        ReplicaHolder replicaholder = getQueryObjectsRH(catsession, ppr, start, count);
        return new PPRWSQueryObjects(replicaholder, ppr, start, count);
    }

    protected ReplicaHolder getQueryObjectsRH(CATSession catsession, PPRCriteria ppr, int start, int count) throws CATPPRAccessError
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRQueryResultWSModel.getQueryObjectsRH(" + ppr + ", " + start + ", " + count + ")");
        assertAdapter();
        assertCriteria(ppr);
        String webService = WSRegisterManager.getRegisterManager(catsession).getWebServiceForAdapter(getAdapter());
        SessionToken sessiontoken = WSRegisterManager.getRegisterManager(catsession).getSessionToken(getAdapter());
        assertWebServices(webService, sessiontoken);
        IPPRGenericServices2 ipprgenericservices = (IPPRGenericServices2)CATServiceManager.getInstance().findService(webService);
        assertProxy(ipprgenericservices);
        SelectExpression selectexpression = getSelectionExpression(ppr);
        ReplicaHolder replicaholder = new ReplicaHolder();
        try
        {
            Status status = ipprgenericservices.queryObjects(sessiontoken, selectexpression, start, count, replicaholder);
            assertStatus(status);
        }
        catch (CATServiceException catserviceexception)
        {
            _trace.traceException("PPRQueryResultWSModel.getQueryObjectsRH(" + ppr + ")", catserviceexception);
            throw new CATPPRAccessError(catserviceexception, "PPRNUIQuery", "query_error");
        }
        return replicaholder;
    }

    public SelectClause getObjectSelectClause(CATSession catsession, String uid)
    {
        String mask = "<MaskName>_QUERYMASK</MaskName>";
        return new SelectClause(mask);
    }

    protected PPRObjectModelIF getObject(CATSession catsession, ReplicaHolder replicaholder, String uid)
            throws CATPPRAccessError
    {
        return new PPRWSObjectModel(replicaholder, uid);
    }

    public PPRObjectModelIF getObject(CATSession catsession, String uid) throws CATPPRAccessError
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRQueryResultWSModel.getObject(" + uid + ")");
        assertAdapter();
        String webService = WSRegisterManager.getRegisterManager(catsession).getWebServiceForAdapter(getAdapter());
        SessionToken sessiontoken = WSRegisterManager.getRegisterManager(catsession).getSessionToken(getAdapter());
        assertWebServices(webService, sessiontoken);
        IPPRGenericServices2 ipprgenericservices = (IPPRGenericServices2)CATServiceManager.getInstance().findService(webService);
        assertProxy(ipprgenericservices);
        SelectClause selectclause = getObjectSelectClause(catsession, uid);
        ReplicaHolder replicaholder = new ReplicaHolder();
        Identifier identifier = new Identifier();
        identifier.setIdentifier(uid.getBytes());
        try
        {
            Status status = ipprgenericservices.getObject(sessiontoken, identifier, selectclause, replicaholder);
            assertStatus(status);
        }
        catch (CATServiceException catserviceexception)
        {
            _trace.traceException("PPRQueryResultWSModel.getObject(" + uid + ")", catserviceexception);
            throw new CATPPRAccessError(catserviceexception, "PPRNUIQuery", "object_retrieval_error");
        }
        return getObject(catsession, replicaholder, uid);
    }
}
