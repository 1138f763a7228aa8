/*
 * Opens the PPRAdapterSettings page in a CATDocumentManager for a new CATSession built from the
 * fixture's user and password, made current before each test. Helpers reach first-tab widgets by
 * name. field(n) is the edit widget of setting n, press sends a button's activated notification,
 * and enable sets the activation box and sends its state change. The tests cover a tab per
 * adapter, edits saved into the user's settings, EnabledAdapters following the box, restored
 * defaults, a failed check, and portals listed only for a portal session.
 */
package com.lanvebex.PPRNPEWSImpl.settings;

import static com.lanvebex.PPRNPEWSImpl.PortalFixture.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNPEWSImpl.PortalFixture;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSession;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The adapter settings page, opened by the portal in an options dialog on the settings of a new user. */
class PPRAdapterSettingsTest {
	private PortalFixture portal;
	/**
	 * A session separate from portal.session, so the settings checked below are the ones the page
	 * wrote for this user.
	 */
	private final CATSession user = new CATSession(PortalFixture.USER, PortalFixture.PASSWORD);
	private CATDialog page;

	@BeforeEach
	void start(@TempDir Path folder) throws Exception {
		portal = new PortalFixture(folder);
		CATSession.setCurrentSession(user);
	}

	@AfterEach
	void stop() {
		portal.close();
	}

	private void open() {
		CATDocumentManager options = new CATDocumentManager(user, user.getSetting());
		// A null document opens the page without arguments; page is replaced on every open().
		options.stack("PPRAdapterSettings", null);
		page = options.getCurrentPage();
	}

	/** The widget shown in line of that setting's label, in the first tab. */
	private CATTextField field(int setting) {
		// Setting 0 is the server and setting 1 the port, as the tests below use them.
		return (CATTextField) widget(widget(page, "tab0"), "param-" + setting + "-1");
	}

	private void press(String button) {
		CATButton pressed = (CATButton) widget(widget(page, "tab0"), button);
		// Sending the notification runs the page's handler for the button, as a click would.
		pressed.send(pressed.getButtonActivatedNotification());
	}

	private void enable(boolean enabled) {
		CATCheckBox box = (CATCheckBox) widget(widget(page, "tab0"), "activationCheckBox");
		box.setState(enabled);
		// send delivers the change to the page, which updates EnabledAdapters and the enable state
		// of the widgets.
		box.send(box.getStateChangedNotification());
	}

	@Test
	void showsATabPerAdapterAndRendersTheActivatedOne() {
		open();
		CATTabPage tabs = (CATTabPage) widget(page, "TabPage");
		// Only the first line is compared; tab0 is Remote File and is selected at open.
		assertEquals("TabPage (CATTabPage) tabs={tab0=Remote File, tab1=Declarative File} selection=tab0", tabs.toString().split("\n")[0]);
		// The unselected tab is an empty frame until it is activated.
		assertEquals("tab1 (CATFrame)\n", widget(page, "tab1").toString());
		assertTrue(widget(page, "tab0").toString().contains("param-2-1 (CATComboBox) items=[Windows, Unix] selection=Unix at=1,2 enable=false"));

		tabs.setSelection("tab1");
		tabs.send(tabs.getTabActivatedNotification());
		// Activating tab1 fills it; its port field takes digits only and starts at 8080.
		assertTrue(widget(page, "tab1").toString().contains("param-1-1 (CATTextField) format=^(\\d)*$ text=8080"), widget(page, "tab1").toString());
	}

	@Test
	void withoutASessionNoAdapterIsListed() {
		// A null session gives the no-adapter label instead of tabs.
		CATDocumentManager options = new CATDocumentManager(null, user.getSetting());
		options.stack("PPRAdapterSettings", null);
		assertEquals("noAdapterLabel (CATLabel) title=No adapter available.\n", widget(options.getCurrentPage(), "noAdapterLabel").toString());
	}

	@Test
	void validateSavesTheSettingsTheAdapterThenUses() throws Exception {
		open();
		enable(true);
		field(0).setText("127.0.0.1");
		// The port is copied from the fixture's session, so the saved settings point at the
		// fixture's file server.
		field(1).setText(portal.session.getSetting().getValue("RemoteFile.Port"));
		press("validateButton");
		assertEquals("127.0.0.1", user.getSetting().getValue("RemoteFile.Server"));
		// Passing without an exception shows the adapter starts from the values just saved.
		AdapterServices.startAdapter(user, "RemoteFile");
	}

	@Test
	void defaultsComeBackAfterAnEdit() {
		open();
		field(1).setText("1");
		press("defaultButton");
		// Default restores both fields: port 8080 and server localhost.
		assertEquals("8080", field(1).getText());
		assertEquals("localhost", field(0).getText());
	}

	@Test
	void enabledBoxUpdatesTheAdapterGroupAndTheWidgets() {
		open();
		enable(true);
		// EnabledAdapters holds the enabled adapter's name and is empty again after disabling.
		assertEquals("RemoteFile", user.getSetting().getValue("EnabledAdapters"));
		assertTrue(field(1).toString().endsWith("enable=true\n"));
		assertTrue(widget(page, "validateButton").toString().endsWith("enable=true\n"));
		enable(false);
		assertEquals("", user.getSetting().getValue("EnabledAdapters"));
		assertTrue(field(1).toString().endsWith("enable=false\n"));
	}

	@Test
	void checkIsRefusedWithoutALicence() {
		open();
		enable(true);
		field(1).setText("9");
		press("checkButton");
		// The check shows the KO image, yet the edited port is already saved.
		assertEquals("img (CATLabel) title=Status KO image=icons/small/I_PNRResultKO.gif at=1,0\n", widget(page, "img").toString());
		assertEquals("9", user.getSetting().getValue("RemoteFile.Port"));
	}

	@Test
	void securityListsThePortalsOfAPortalSessionOnly() {
		open();
		assertEquals("NoPortalSecurity (CATLabel) title=No Portal security is available. at=0,0\n", widget(page, "NoPortalSecurity").toString());
		// After setSessionType(1) a new open shows the portals table instead.
		CATSessionManager.getSessionManager(user).setSessionType(1);
		open();
		// With no RemoteFile.Portals in the environment, the table holds ALL.
		assertEquals("portals (CATTable) Portal=[ALL] selectionMode=0 at=0,1\n", widget(page, "portals").toString());
		// The comma list gives one row per portal; the page is opened again to read it.
		user.getEnv().setValue("RemoteFile.Portals", "Engineering,Design");
		open();
		assertEquals("portals (CATTable) Portal=[Engineering, Design] selectionMode=0 at=0,1\n", widget(page, "portals").toString());
	}
}
