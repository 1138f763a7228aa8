// Stand-in for the portal server's dialog framework: the pages of a dialog window of a session, which may
// edit a CATSetting (an options dialog). A page is opened by its registered name ("Dialog.<name>" names
// its controller) with a document string, which the page keeps as it stands in the page's URL, encoded once
// with EncodeDecodeString (null stays null): a controller that is a dialog builds its own layout, another
// gets the widgets of the layout dialogs/<name>.xml set on its public fields; then it gets onCreate.
// stack opens a page over the current one, unstack goes back to the one below.
package com.lanvebex.catjdialog;

import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATXMLNode;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;

public class CATDocumentManager {
	private final CATSession session;
	private final CATSetting setting;
	private final Vector<CATDialog> pages = new Vector<>();

	public CATDocumentManager(CATSession session, CATSetting setting) {
		this.session = session;
		this.setting = setting;
	}

	public CATSession getSession() {
		return session;
	}

	public CATSetting getSetting() {
		return setting;
	}

	/** The page shown: the last one stacked. */
	public CATDialog getCurrentPage() {
		return pages.lastElement();
	}

	public static String getDocument(CATDialog dialog) {
		return dialog.getPage().document;
	}

	public static CATDocumentManager getDocumentManager(CATDialog dialog) {
		return dialog.getPage().manager;
	}

	public void stack(String dialogName, String document) {
		CATDialog page = new CATDialog(null, dialogName);
		page.manager = this;
		page.document = document == null ? null : EncodeDecodeString.encode(document);
		pages.add(page);
		try {
			Class<?> controllerClass = Class.forName(PPRPlugInRegistry.get("Dialog." + dialogName));
			Object controller;
			CATDialog dialog = page;
			if (CATDialog.class.isAssignableFrom(controllerClass))
				controller = dialog = (CATDialog) controllerClass.getConstructor(CATDialog.class, String.class).newInstance(page, dialogName);
			else {
				controller = controllerClass.getDeclaredConstructor().newInstance();
				buildLayout(controller, page, dialogName);
			}
			controllerClass.getMethod("onCreate", CATDialog.class, CATNotification.class, Object.class)
					.invoke(controller, dialog, new CATNotification("Create"), null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot open the page " + dialogName, e);
		}
	}

	public void unstack() {
		pages.remove(pages.size() - 1);
	}

	/** Creates the widgets of the layout under parent and sets each on the controller's field of its name. */
	static void buildLayout(Object controller, CATDialog parent, String layoutName) {
		try (InputStream in = CATDocumentManager.class.getClassLoader().getResourceAsStream("dialogs/" + layoutName + ".xml")) {
			CATXMLNode layout = CATXMLNode.createNode(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (Enumeration e = layout.getChildren(); e.hasMoreElements();) {
				CATXMLNode widget = (CATXMLNode) e.nextElement();
				String field = widget.getAttributeValue("field");
				controller.getClass().getField(field).set(controller, Class.forName(widget.getAttributeValue("class"))
						.getConstructor(CATDialog.class, String.class).newInstance(parent, field));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot build the layout " + layoutName, e);
		}
	}
}
