/*
 * Provides query results from a web service for one adapter, which a concrete subclass names
 * through getAdapter. Attribute definitions are fetched through the PPR web-service engine
 * controller. Counts, result pages and single objects each follow the same path: resolve the
 * adapter's web service name and session token from the session's WSRegisterManager, look up the
 * IPPRGenericServices2 proxy in CATServiceManager, then make one remote call. Each input and
 * lookup is checked first by an assert helper that traces and throws CATPPRAccessError when the
 * value is null. Results arrive in holders: replica holders are wrapped into attribute-definition,
 * query-objects or object-model views, and the count holder is returned as an int.
 */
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
    /**
     * Trace monitor shared under the "PPRNUIQuery" name; every text trace in this class is guarded
     * by isTracing(1), while exception traces are written unguarded.
     */
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNUIQuery");

    /**
     * Every public query and fetch method below asserts this is non-null before doing any work, so
     * a subclass returning null makes them fail with no_adapter_error.
     */
    public abstract String getAdapter();

    private void assertAdapter() throws CATPPRAccessError
    {
        if (getAdapter() == null)
        {
            CATPPRAccessError accessError = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertAdapter"), "PPRNUIQuery", "no_adapter_error");
            _trace.traceException("PPRQueryResultWSModel.assertAdapter", accessError);
            throw accessError;
        }
    }

    private void assertEnvironment(String environment) throws CATPPRAccessError
    {
        if (environment == null)
        {
            CATPPRAccessError accessError = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertEnvironment"), "PPRNUIQuery", "no_env_error");
            _trace.traceException("PPRQueryResultWSModel.assertEnvironment", accessError);
            throw accessError;
        }
    }

    private void assertType(String type) throws CATPPRAccessError
    {
        if (type == null)
        {
            CATPPRAccessError accessError = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertType"), "PPRNUIQuery", "no_type_error");
            _trace.traceException("PPRQueryResultWSModel.assertType", accessError);
            throw accessError;
        }
    }

    private void assertCriteria(PPRCriteria ppr) throws CATPPRAccessError
    {
        if (ppr == null)
        {
            CATPPRAccessError accessError = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertCriteria"), "PPRNUIQuery", "no_criteria_error");
            _trace.traceException("PPRQueryResultWSModel.assertCriteria", accessError);
            throw accessError;
        }
    }

    /**
     * Service name and token are looked up separately for the adapter, and a missing value is
     * reported as query_error with the adapter name in the message text.
     */
    private void assertWebServices(String webService, SessionToken sessionToken) throws CATPPRAccessError
    {
        if (webService == null)
        {
            CATPPRAccessError accessError = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertWebServices - Unknown WebService adapter=" + getAdapter()), "PPRNUIQuery", "query_error");
            _trace.traceException("PPRQueryResultWSModel.assertWebServices", accessError);
            throw accessError;
        }
        if (sessionToken == null)
        {
            CATPPRAccessError accessError = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertWebServices - Unknown SessionToken adapter=" + getAdapter()), "PPRNUIQuery", "query_error");
            _trace.traceException("PPRQueryResultWSModel.assertWebServices", accessError);
            throw accessError;
        }
    }

    private void assertProxy(IPPRGenericServices2 services) throws CATPPRAccessError
    {
        if (services == null)
        {
            CATPPRAccessError accessError = new CATPPRAccessError(new Exception("PPRQueryResultWSModel.assertProxy - No proxy adapter=" + getAdapter()), "PPRNUIQuery", "query_error");
            _trace.traceException("PPRQueryResultWSModel.assertProxy", accessError);
            throw accessError;
        }
    }

    /**
     * A null status counts as success; only a status text containing "failed" as a
     * case-insensitive substring raises query_error, so "Partially FAILED" is rejected while "OK"
     * or a null text passes.
     */
    private void assertStatus(Status status) throws CATPPRAccessError
    {
        if (status == null)
            return;
        String statusText = status.getStatus();
        if (statusText != null && statusText.toLowerCase().indexOf("failed") != -1)
            throw new CATPPRAccessError(new Exception("WebService error:" + statusText), "PPRNUIQuery", "query_error");
    }

    /**
     * Fetches the definition through the engine controller rather than through the register lookup
     * used by the query methods; a null mode defaults to READ, and any other mode string is passed
     * on unchanged.
     */
    public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String environment, String type, String mode) throws CATPPRAccessError
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRQueryResultWSModel.getAttributesDefinition(" + environment + ", " + type + ", " + mode + ")");
        assertAdapter();
        assertEnvironment(environment);
        assertType(type);
        ReplicaHolder replicaHolder = new ReplicaHolder();
        ModeClause modeClause;
        if (mode == null)
            modeClause = new ModeClause("READ");
        else
            modeClause = new ModeClause(mode);
        try
        {
            PPREngineControler.getPPRWSEngine().getAttributesDefinition(session, getAdapter(), environment, type, modeClause, replicaHolder);
        }
        catch (CATPPRCtrlError ctrlError)
        {
            _trace.traceException("PPRQueryResultWSModel.getAttributesDefinition(" + environment + "," + type + ")", ctrlError);
            // Controller failures become attributes_error, with adapter, environment and type set
            // as parameters 1 to 3 for the message.
            CATPPRAccessError accessError = new CATPPRAccessError(ctrlError, "PPRNUIQuery", "attributes_error");
            accessError.setParameter(1, getAdapter());
            accessError.setParameter(2, environment);
            accessError.setParameter(3, type);
            throw accessError;
        }
        // The engine has filled the holder at this point; wrapping it goes through the overridable
        // hook below.
        return getAttributesDefImpl(replicaHolder, environment, type);
    }

    /**
     * Factory hook for the attribute view; the default builds a PPRWSAttributesDefinition, which
     * looks up the class keyed by environment followed by type.
     */
    protected PPRAttributesDefinitionIF getAttributesDefImpl(ReplicaHolder replicaHolder, String environment, String type)
    {
        return new PPRWSAttributesDefinition(replicaHolder, environment, type);
    }

    /**
     * Serializes the criteria to XML through PPRCriteria's XML application and wraps the text as
     * the selection expression, so the count and page queries send the same filter.
     */
    protected SelectExpression getSelectionExpression(PPRCriteria ppr)
    {
        String xml = PPRCriteria.getXmlApplication().getXml(ppr, false);
        return new SelectExpression(xml);
    }

    /**
     * Asks the service how many objects match the criteria without fetching any of them. A
     * returned value of -1 is traced as "not supported" and is returned as is, so -1 means the
     * count is unknown rather than zero.
     */
    public int getQueryObjectsCount(CATSession session, PPRCriteria ppr) throws CATPPRAccessError
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRQueryResultWSModel.getQueryObjectsCount(" + ppr + ")");
        assertAdapter();
        assertCriteria(ppr);
        String webService = WSRegisterManager.getRegisterManager(session).getWebServiceForAdapter(getAdapter());
        SessionToken sessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken(getAdapter());
        assertWebServices(webService, sessionToken);
        // The registered name is resolved to a proxy, and the cast assumes the registered service
        // implements IPPRGenericServices2; a null lookup result fails as query_error.
        IPPRGenericServices2 services = (IPPRGenericServices2)CATServiceManager.getInstance().findService(webService);
        assertProxy(services);
        SelectExpression selectExpression = getSelectionExpression(ppr);
        IntHolder intHolder = new IntHolder();
        try
        {
            Status status = services.queryObjectsCount(sessionToken, selectExpression, intHolder);
            // The status check runs inside the try, so a failed status escapes as its own
            // query_error, while transport errors arrive as CATServiceException and are wrapped in
            // the catch below.
            assertStatus(status);
        }
        catch (CATServiceException serviceException)
        {
            _trace.traceException("PPRQueryResultWSModel.getQueryObjectsCount(" + ppr + ")", serviceException);
            throw new CATPPRAccessError(serviceException, "PPRNUIQuery", "query_error");
        }
        // The service writes the count into the holder; a value of -1 passes through to the trace
        // branch below.
        int count = intHolder == null ? -1 : intHolder.getValue();
        if (_trace.isTracing(1))
            if (count == -1)
                _trace.traceText("PPRQueryResultWSModel.getQueryObjectsCount(" + ppr + ") not supported !");
            else
                _trace.traceText("PPRQueryResultWSModel.getQueryObjectsCount(" + ppr + ")=" + count);
        return count;
    }

    /**
     * Fetches one page of count objects starting at offset start, and wraps the replica in a
     * PPRWSQueryObjects together with the criteria and the page bounds.
     */
    public PPRQueryObjectsIF getQueryObjects(CATSession session, PPRCriteria ppr, int start, int count) throws CATPPRAccessError
    {
        ReplicaHolder replicaHolder = getQueryObjectsRH(session, ppr, start, count);
        return new PPRWSQueryObjects(replicaHolder, ppr, start, count);
    }

    /**
     * Runs the same checks and lookups as getQueryObjectsCount, but the service fills a
     * ReplicaHolder with the page. start and count go to the service unchanged, so their valid
     * ranges are set by the service.
     */
    protected ReplicaHolder getQueryObjectsRH(CATSession session, PPRCriteria ppr, int start, int count) throws CATPPRAccessError
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRQueryResultWSModel.getQueryObjectsRH(" + ppr + ", " + start + ", " + count + ")");
        assertAdapter();
        assertCriteria(ppr);
        String webService = WSRegisterManager.getRegisterManager(session).getWebServiceForAdapter(getAdapter());
        SessionToken sessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken(getAdapter());
        assertWebServices(webService, sessionToken);
        IPPRGenericServices2 services = (IPPRGenericServices2)CATServiceManager.getInstance().findService(webService);
        assertProxy(services);
        SelectExpression selectExpression = getSelectionExpression(ppr);
        ReplicaHolder replicaHolder = new ReplicaHolder();
        try
        {
            Status status = services.queryObjects(sessionToken, selectExpression, start, count, replicaHolder);
            assertStatus(status);
        }
        catch (CATServiceException serviceException)
        {
            _trace.traceException("PPRQueryResultWSModel.getQueryObjectsRH(" + ppr + ")", serviceException);
            throw new CATPPRAccessError(serviceException, "PPRNUIQuery", "query_error");
        }
        return replicaHolder;
    }

    /**
     * Returns a fixed mask-name clause and ignores session and uid, so every object is fetched
     * with the same mask unless a subclass overrides this method.
     */
    public SelectClause getObjectSelectClause(CATSession session, String uid)
    {
        String mask = "<MaskName>_QUERYMASK</MaskName>";
        return new SelectClause(mask);
    }

    /**
     * Hook that turns the fetched replica into an object model; getObject(session, uid) calls it
     * as its last step.
     */
    protected PPRObjectModelIF getObject(CATSession session, ReplicaHolder replicaHolder, String uid)
            throws CATPPRAccessError
    {
        return new PPRWSObjectModel(replicaHolder, uid);
    }

    /**
     * Reads one object by its uid. Unlike the query methods there is no criteria check; the uid is
     * sent as identifier bytes together with the clause from getObjectSelectClause, and service
     * failures map to object_retrieval_error.
     */
    public PPRObjectModelIF getObject(CATSession session, String uid) throws CATPPRAccessError
    {
        if (_trace.isTracing(1))
            _trace.traceText("PPRQueryResultWSModel.getObject(" + uid + ")");
        assertAdapter();
        String webService = WSRegisterManager.getRegisterManager(session).getWebServiceForAdapter(getAdapter());
        SessionToken sessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken(getAdapter());
        assertWebServices(webService, sessionToken);
        IPPRGenericServices2 services = (IPPRGenericServices2)CATServiceManager.getInstance().findService(webService);
        assertProxy(services);
        SelectClause selectClause = getObjectSelectClause(session, uid);
        ReplicaHolder replicaHolder = new ReplicaHolder();
        Identifier identifier = new Identifier();
        // uid must be non-null because getBytes is called on it, and its bytes use the platform
        // default charset.
        identifier.setIdentifier(uid.getBytes());
        try
        {
            Status status = services.getObject(sessionToken, identifier, selectClause, replicaHolder);
            assertStatus(status);
        }
        catch (CATServiceException serviceException)
        {
            _trace.traceException("PPRQueryResultWSModel.getObject(" + uid + ")", serviceException);
            throw new CATPPRAccessError(serviceException, "PPRNUIQuery", "object_retrieval_error");
        }
        return getObject(session, replicaHolder, uid);
    }
}
