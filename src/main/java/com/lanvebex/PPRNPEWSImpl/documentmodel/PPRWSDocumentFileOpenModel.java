/*
 * Document-open model for web-service documents: it reports stream delivery and forwards URL and
 * stream requests to the engine from PPREngineControler.getPPRWSEngine(). The adapter ID stored by
 * setAdapter only appears in trace and error text and is never passed to the engine. When a
 * forwarded call fails, the exception is traced, and a CATPPRAccessError is rethrown unchanged.
 * Any other exception is wrapped in a new CATPPRAccessError under component "PPRNPEWSImpl", with
 * key "docurl_error" or "docstream_error" and the exception message as parameters.
 */
package com.lanvebex.PPRNPEWSImpl.documentmodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRDocumentFileOpen;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.catjsystem.CATSession;

public class PPRWSDocumentFileOpenModel extends PPRDocumentFileOpen {

    /**
     * Stays null until setAdapter is called, and then appears as "null" in trace output.
     */
    private String _adapter = null;

    /**
     * Default Constructor
     */
    public PPRWSDocumentFileOpenModel() {
    }

    /**
     * @return the adapter ID.
     */
    public String getAdapter() {
        return _adapter;
    }

    /**
     * Set the Adapter ID.
     * 
     * @param adapter
     *            the adapter ID.
     */
    public void setAdapter(String adapter) {
        // The trace string is built only when level-1 tracing is on, which avoids string building
        // on every call.
        if (_trace.isTracing(1)) {
            _trace.traceText(new StringBuffer()
                    .append("PPRWSDocumentFileOpenModel.setAdapter(").append(adapter).append(")").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        _adapter = adapter;
    }

    /*
     * (Javadoc of @link com.lanvebex.PPRNBbase.interfaces.implementation.PPRDocumentFileOpen.useURL)
     */
    public boolean useURL(CATSession session, PortalUID documentUid) {
        // The answer is the same for every session and document UID.
        return false; // By Stream
    }

    /*
     * (Javadoc of @link com.lanvebex.PPRNBbase.interfaces.implementation.PPRDocumentFileOpen.getDocumentURL)
     */
    public String getDocumentURL(CATSession session, PortalUID documentUid)
            throws CATPPRAccessError {
        if (_trace.isTracing(1)) {
            _trace.traceText(new StringBuffer()
                    .append("PPRDocumentFileOpen.getDocumentURL(").append(
                            _adapter).append(",").append(documentUid).append(")").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        }
        try {
            // Only the session and document UID are passed on; the adapter ID plays no part in
            // resolving the URL.
            return PPREngineControler.getPPRWSEngine().getDocumentURL(session,
                    documentUid);
        } catch (Exception e) {
            _trace.traceException(new StringBuffer().append(
                    "PPRWSDocumentFileOpenModel.getDocumentURL(").append(
                    _adapter).append(",").append(documentUid).append(")")
                    .toString(), e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            // An access error is rethrown as it is, so its own component, key and parameters reach
            // the caller.
            if (e instanceof CATPPRAccessError)
                throw ((CATPPRAccessError) e);
            // Any other exception is wrapped and keeps its cause, and the message is copied into
            // the error's parameters.
            CATPPRAccessError accessError = new CATPPRAccessError(e,
                    "PPRNPEWSImpl", "docurl_error");
            accessError.setParameter(1, e.getMessage());
            if (e != null)
                accessError.setParameter(2, e.getMessage());
            throw accessError;
        }
    }

    /*
     * (Javadoc of @link com.lanvebex.PPRNBbase.interfaces.implementation.PPRDocumentFileOpen.getDocumentStream)
     */
    public byte[] getDocumentStream(CATSession session, PortalUID documentUid,
            String fastOrDetected) throws CATPPRAccessError {
        if (_trace.isTracing(1)) {
            _trace.traceText(new StringBuffer()
                    .append("PPRDocumentFileOpen.getDocumentStream(").append(
                            _adapter).append(",").append(documentUid).append(")").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        }
        try {
            // Same delegation as for the URL, and the third argument is not forwarded to the
            // engine.
            return PPREngineControler.getPPRWSEngine().getDocumentStream(
                    session, documentUid);
        } catch (Exception e) {
            _trace.traceException(new StringBuffer().append(
                    "PPRWSDocumentFileOpenModel.getDocumentStream(").append(
                    _adapter).append(",").append(documentUid).append(")")
                    .toString(), e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            if (e instanceof CATPPRAccessError)
                throw ((CATPPRAccessError) e);
            // The wrapping mirrors getDocumentURL but uses the "docstream_error" key, so callers
            // can tell which operation failed.
            CATPPRAccessError accessError = new CATPPRAccessError(e,
                    "PPRNPEWSImpl", "docstream_error");
            accessError.setParameter(1, e.getMessage());
            if (e != null)
                accessError.setParameter(2, e.getMessage());
            throw accessError;
        }
    }

}
