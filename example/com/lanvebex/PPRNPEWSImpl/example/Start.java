/*
 * Starts a file server on the given folder, writes its address and actual port into the session
 * settings of both file adapters, then serves the portal's servlets under /ppr/ and starts the
 * RemoteFile adapter. A query through that adapter lists the matching documents, and plug-ins from
 * the registry produce each one's output lines.
 */
package com.lanvebex.PPRNPEWSImpl.example;

import com.lanvebex.PPRNBbase.convertor.ConvertorIF;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.sun.net.httpserver.HttpServer;
import fileserver.FileServer;
import java.io.File;

/**
 * Does the portal's part: serves a folder with the file server, opens a portal session for the user,
 * serves the portal's servlets, starts the RemoteFile adapter and prints, for each document of the folder
 * whose name matches the pattern, its translate message and its portal download URL.
 * Serves until standard input ends.
 */
public class Start {
	public static void main(String[] args) throws Exception {
		// Exactly four arguments are needed, because each one is read by position below; any other
		// count exits with status 2.
		if (args.length != 4) {
			System.err.println("Arguments: folder user password name-pattern");
			System.exit(2);
		}
		// The same user and password open both the file server and the portal session.
		FileServer fileServer = new FileServer(0, args[1], args[2], new File(args[0]));
		CATSession session = new CATSession(args[1], args[2]);
		CATSession.setCurrentSession(session);
		session.getEnv().setValue("CATServletRootURI", "/ppr/");
		// Both adapters get the same host and the port the file server reports after it is
		// created, so they reach this file server.
		for (String adapter : new String[] {"RemoteFile", "DeclarativeFile"}) {
			session.getSetting().setValue(adapter + ".Server", "127.0.0.1");
			session.getSetting().setValue(adapter + ".Port", Integer.toString(fileServer.getPort()));
		}
		HttpServer portal = CATServletManager.serve(session);
		System.setProperty("URLFormatActivated", "true");
		AdapterServices.startAdapter(session, "RemoteFile");

		// The query asks for objects of type DOCUMENT, and the name pattern is its search string.
		PPRCriteria criteria = new PPRCriteria("details", "DOCUMENT");
		criteria.setSearchString(args[3]);
		PPRQueryObjectsIF found = PPRQueryServices.getQueryResultModel(session, "RemoteFile").getQueryObjects(session, criteria, 0, 99);
		ITranslateService translate = (ITranslateService) PPRPlugInRegistry.create("RemoteFile.TranslateService");
		ConvertorIF convertor = (ConvertorIF) PPRPlugInRegistry.create("RemoteFile.Convertor");
		for (int i = 0; i < found.getObjectsCount(); i++) {
			// The object's ID becomes a PortalUID, and its string form is the key for reading the
			// Name and Size attributes.
			PortalUID uid = PortalUID.getPortalUID(found.getObjectID(i));
			System.out.println(found.getObjectAttributeValue(uid.toString(), "Name") + " (" + found.getObjectAttributeValue(uid.toString(), "Size") + " bytes)");
			System.out.println("  translate: " + translate.translate(uid));
			// convertTo takes an array, so one UID goes in and the first result is printed.
			System.out.println("  download:  " + convertor.convertTo(session, new PortalUID[] {uid})[0]);
		}
		System.out.println("Serving " + session.getProperty("HTTP.Server") + "/ppr/ until the input ends.");
		// read blocks and returns -1 only at end of input, so this loop keeps both servers running
		// until then.
		while (System.in.read() != -1)
			;
		// A delay of 0 stops the portal without waiting for open exchanges to finish.
		portal.stop(0);
		fileServer.stop();
	}
}
