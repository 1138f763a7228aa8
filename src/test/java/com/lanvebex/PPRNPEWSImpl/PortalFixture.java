package com.lanvebex.PPRNPEWSImpl;

import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import fileserver.FileServer;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A portal session of user ada whose RemoteFile and DeclarativeFile settings point at a file server
 * serving the folder docs: readme.txt (5 bytes), report.pdf, "part one.CATPart", sub/notes.txt (15 bytes),
 * sub/empty.txt.
 */
public class PortalFixture implements AutoCloseable {
	public static final String USER = "ada";
	public static final String PASSWORD = "s3cret";

	public final Path docs;
	public final FileServer fileServer;
	public final CATSession session;

	public PortalFixture(Path folder) throws IOException {
		// createDirectories returns the sub folder, so getParent is docs. toRealPath makes it
		// canonical so paths the services report compare equal to paths built from docs.
		docs = Files.createDirectories(folder.resolve("docs/sub")).getParent().toRealPath();
		Files.writeString(docs.resolve("readme.txt"), "hello");
		Files.writeString(docs.resolve("report.pdf"), "%PDF-1.4 report");
		Files.write(docs.resolve("part one.CATPart"), new byte[1234]);
		Files.writeString(docs.resolve("sub/notes.txt"), "some notes here");
		// The empty file gives size 0, the smallest of the three .txt sizes (0, 5, 15) that the
		// size-sort tests expect.
		Files.writeString(docs.resolve("sub/empty.txt"), "");
		// Port 0 lets the server pick a free port, so the server must exist before session() reads
		// getPort.
		fileServer = new FileServer(0, USER, PASSWORD, docs.toFile());
		session = session(PASSWORD);
		// This root is the "/ppr" prefix in the preview and download URLs the tests expect.
		session.getEnv().setValue("CATServletRootURI", "/ppr/");
		// close() sets the current session back to null.
		CATSession.setCurrentSession(session);
	}

	/** A session of user ada with that password, whose adapters' settings point at the file server. */
	public CATSession session(String password) {
		// Taking the password as a parameter lets a test build a session whose login is refused.
		CATSession session = new CATSession(USER, password);
		for (String adapter : new String[] {"RemoteFile", "DeclarativeFile"}) {
			session.getSetting().setValue(adapter + ".Server", "127.0.0.1");
			session.getSetting().setValue(adapter + ".Port", Integer.toString(fileServer.getPort()));
		}
		return session;
	}

	/** The path of a file under docs, as the file server gives it. */
	public String path(String file) {
		return docs.resolve(file).toString();
	}

	/** The values of the attribute in the instances of the class, in order. */
	public static List<Object> values(ReplicaHolder holder, String className, String attribute) {
		// The replica must hold the class; values does no null check on it.
		ClassDef classDef = holder.getValue().getClasses().getItem(className);
		InstanceSet instances = classDef.getInstances();
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < instances.getCount(); i++)
			values.add(PPRReplicaServices.getInstanceValue(instances.getItem(i), attribute));
		return values;
	}

	/** The first widget of that name under root, depth first, or null. */
	public static CATDialog widget(CATDialog root, String name) {
		if (name.equals(root.getName()))
			return root;
		// getChildren is an Enumeration; the recursion walks children in its order and returns the
		// first match.
		for (Object child : Collections.list(root.getChildren())) {
			CATDialog found = widget((CATDialog) child, name);
			if (found != null)
				return found;
		}
		return null;
	}

	public void close() {
		fileServer.stop();
		CATSession.setCurrentSession(null);
	}
}
