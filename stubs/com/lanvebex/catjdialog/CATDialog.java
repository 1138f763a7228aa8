// Stand-in for the portal server's dialog framework (a host, not rebuilt): an in-memory widget tree.
// A widget keeps what it shows (title, text, state, ...) and prints itself and its children;
// the portal delivers an event to the callbacks added for it with send.
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class CATDialog {
	private final CATDialog parent;
	private final String name;
	private final Vector<CATDialog> children = new Vector<>();
	private final Vector<Object[]> callbacks = new Vector<>();
	/** What the widget shows, printed with it. */
	protected final Map<String, Object> shown = new LinkedHashMap<>();
	/** Set on the root of a page. */
	CATDocumentManager manager;
	String document;

	public CATDialog(CATDialog parent, String name) {
		this.parent = parent;
		this.name = name;
		if (parent != null)
			parent.children.add(this);
	}

	public String getName() {
		return name;
	}

	CATDialog getParent() {
		return parent;
	}

	/** The root of the page holding this widget. */
	CATDialog getPage() {
		return parent == null ? this : parent.getPage();
	}

	public CATSession getSession() {
		CATDocumentManager pageManager = getPage().manager;
		return pageManager == null ? null : pageManager.getSession();
	}

	/** The text of key in the catalog of the user dialog holding this widget, or the default text (always without a session). */
	public String getNLS(String key, String defaultText) {
		CATDialog dialog = this;
		while (dialog != null && !(dialog instanceof CATUserDialog))
			dialog = dialog.getParent();
		String text = dialog == null || getSession() == null ? null : getSession().getMessageCatalog().get(dialog.getClass().getSimpleName(), key);
		return text == null ? defaultText : text;
	}

	public Enumeration getChildren() {
		return new Vector<>(children).elements();
	}

	public void requestDestruction() {
		if (parent != null)
			parent.children.remove(this);
	}

	public void addCallback(CATNotification notification, Object target, String methodName, Object userData) {
		callbacks.add(new Object[] {notification, target, methodName, userData});
	}

	/** Delivers the event: calls target.method(this, notification, userData) of each callback added for it. */
	public void send(CATNotification notification) {
		for (Object[] callback : new Vector<>(callbacks))
			if (callback[0] == notification)
				try {
					callback[1].getClass().getMethod((String) callback[2], CATDialog.class, CATNotification.class, Object.class)
							.invoke(callback[1], this, notification, callback[3]);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot deliver " + notification + " to " + callback[2], e);
				}
	}

	public void setTitle(String title) {
		shown.put("title", title);
	}

	public void setEnable(boolean enable) {
		shown.put("enable", enable);
	}

	public void setTooltip(String tooltip) {
		shown.put("tooltip", tooltip);
	}

	public String toString() {
		StringBuilder tree = new StringBuilder();
		print(tree, "");
		return tree.toString();
	}

	private void print(StringBuilder tree, String indent) {
		tree.append(indent).append(name).append(" (").append(getClass().getSimpleName()).append(')');
		shown.forEach((what, value) -> tree.append(' ').append(what).append('=')
				.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
		tree.append('\n');
		for (CATDialog child : children)
			child.print(tree, indent + "  ");
	}
}
