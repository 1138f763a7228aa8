// Stand-in for the portal server's engine: forwards the portal's requests to the web service of a
// started adapter, with the adapter's session token.
package com.lanvebex.PPRNBregistry.controler;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.PackageDefinition;
import com.lanvebex.pprgenericws.PackageDefinitionArrayHolder;
import com.lanvebex.pprgenericws.PackageIdentifier;
import com.lanvebex.pprgenericws.Status;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public class PPRWSEngine {
	private interface Request {
		Status send(IPPRGenericServices2 service, SessionToken token) throws CATServiceException;
	}

	/** Sends the request to the adapter's web service; an answer other than OK is an error. */
	private static void send(CATSession session, String adapter, Request request) throws CATPPRCtrlError {
		WSRegisterManager register = WSRegisterManager.getRegisterManager(session);
		SessionToken token = register.getSessionToken(adapter);
		if (token == null)
			throw new CATPPRCtrlError("The adapter " + adapter + " is not started", null);
		IPPRGenericServices2 service = (IPPRGenericServices2) CATServiceManager.getInstance().findService(register.getWebServiceForAdapter(adapter));
		Status status;
		try {
			status = request.send(service, token);
		} catch (CATServiceException e) {
			throw new CATPPRCtrlError("The web service of " + adapter + " failed", e);
		}
		if (!status.getStatus().endsWith(" OK"))
			throw new CATPPRCtrlError(status.getStatus(), null);
	}

	public PPRNLSStringArrayIF getEnvironmentList(CATSession session, String adapter) throws CATPPRCtrlError {
		PackageDefinitionArrayHolder packages = new PackageDefinitionArrayHolder();
		send(session, adapter, (service, token) -> service.getPackagesDefinition(token, packages));
		Vector<String> names = new Vector<>();
		Vector<String> aliases = new Vector<>();
		for (PackageDefinition definition : packages.getValue()) {
			names.add(definition.getIdentifier().getName());
			aliases.add(definition.getAlias());
		}
		return new PPRNLSStringArray(names, aliases);
	}

	public PPRNLSStringArrayIF getTypeList(CATSession session, String adapter, String environment) throws CATPPRCtrlError {
		ClassIdentifierArrayHolder classes = new ClassIdentifierArrayHolder();
		PackageIdentifier[] packages = {new PackageIdentifier(environment, environment.getBytes())};
		send(session, adapter, (service, token) -> service.getClassesShortDefinition(token, packages, classes));
		Vector<String> ids = new Vector<>();
		Vector<String> names = new Vector<>();
		for (ClassIdentifier classIdentifier : classes.getValue()) {
			ids.add(new String(classIdentifier.getpkID()));
			names.add(classIdentifier.getName());
		}
		return new PPRNLSStringArray(ids, names);
	}

	public void getAttributesDefinition(CATSession session, String adapter, String environment, String type, ModeClause mode, ReplicaHolder definitions) throws CATPPRCtrlError {
		ClassIdentifier classIdentifier = new ClassIdentifier(type, environment.getBytes());
		send(session, adapter, (service, token) -> service.getAttributesDefinition(token, classIdentifier, null, mode, definitions));
	}

	public String getDocumentURL(CATSession session, PortalUID uid) throws CATPPRCtrlError {
		Identifier identifier = new Identifier();
		identifier.setIdentifier(uid.toString().getBytes());
		StringHolder url = new StringHolder();
		send(session, uid.getAdapter(), (service, token) -> service.getDocumentURL(token, identifier, url));
		return url.getValue();
	}

	/** The document's bytes, read from its document URL. */
	public byte[] getDocumentStream(CATSession session, PortalUID uid) throws CATPPRCtrlError, IOException {
		try (InputStream in = new URL(getDocumentURL(session, uid)).openStream()) {
			return in.readAllBytes();
		}
	}
}
