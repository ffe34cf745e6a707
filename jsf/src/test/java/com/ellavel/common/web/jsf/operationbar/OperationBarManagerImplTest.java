/*
 * Tests the operation bar manager through the Factory, which builds it from an XML bar
 * configuration named in a factory file. The tests then read the parsed page configs or the XML
 * the manager serializes. setUp points config paths that begin with a slash into
 * src/test/resources and deletes the earlier serialized file, so the serializer test can only pass
 * if this run's initialization writes the file again. tearDown terminates the Factory so each test
 * initializes from scratch. The last test writes its own factory and bar files under target and
 * expects each malformed bar to fail initialization with a ConfigException.
 */
package com.ellavel.common.web.jsf.operationbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarButtonConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarMenuItemConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarPageConfig;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OperationBarManagerImplTest {

	@Before
	public void setUp() {
		// Absolute paths such as /factory.xml resolve to src/test/resources/factory.xml, while
		// relative ones such as target/bar.xml stay as given, which invalidBarsAreRefused relies
		// on.
		ConfigUtils.setConfigContext(path -> path.startsWith("/") ? "src/test/resources" + path : path);
		// File.delete returns false without error when the file is absent, so the first run needs
		// no existing file.
		new File("target/serialized/seralizedOperationBar.xml").delete();
		Factory.initialize("/factory.xml");
	}

	@After
	public void tearDown() {
		Factory.terminate();
	}

	@Test
	public void loadsPagesWithDefinitionsDefaultsAndPlaceholders() {
		OperationBarPageConfig page = ((OperationBarManager) Factory.getInstance(OperationBarManager.class)).getPageConfig("/list.jsp");
		// A view id with no page entry yields null, not an empty config.
		assertNull(((OperationBarManager) Factory.getInstance(OperationBarManager.class)).getPageConfig("/other.jsp"));
		assertEquals("#{app.listTitle}", page.getPageTitle());
		List<OperationBarButtonConfig> buttons = page.getButtonsList();
		// Buttons keep the file's order: index 0 is add, 1 is edit, 2 is a separator and 3 is the
		// check-all button.
		OperationBarButtonConfig add = buttons.get(0);
		assertEquals("#{ListGate.add}", add.getAction());
		assertEquals("the definition fills what the button leaves out", "BD", add.getDisabledStyleClass());
		assertEquals("none", add.getSelection());
		assertEquals("#{ListGate.selectionCount}", add.getSelectionCount());
		OperationBarButtonConfig edit = buttons.get(1);
		assertEquals("#{ListGate.doNothing}", edit.getAction());
		assertEquals("#{ListGate.count}", edit.getSelectionCount());
		// A separator entry is recognized by its OB_separator style class.
		assertEquals("OB_separator", buttons.get(2).getStyleClass());
		OperationBarButtonConfig checkAll = buttons.get(3);
		// For an ajax button the onsubmit and reRender values sit in the ajax attributes map, and
		// no onclick appears among the plain attributes.
		assertEquals("x()", checkAll.getAjaxAttributesMap().get("onsubmit"));
		assertEquals("f", checkAll.getAjaxAttributesMap().get("reRender"));
		assertFalse(checkAll.getAttributesMap().containsKey("onclick"));

		// The main menu item does no action itself but its sub-item viewCode does, and only the
		// main item gets the CSS{...} icon form.
		OperationBarMenuItemConfig view = page.getMenusList().get(0);
		assertFalse(view.isDoingAction());
		assertEquals("CSS{viewMenu}", view.getIcon());
		assertTrue(view.getConfig("viewCode").isDoingAction());
		assertNull("the CSS hack is for main items only", view.getConfig("viewCode").getIcon());
	}

	@Test
	public void theSerializerWritesThePagesComponentsWithLocalizedNames() throws Exception {
		// Read as UTF-8 so the localized names compare equal to the escaped expected strings.
		String xml = new String(Files.readAllBytes(new File("target/serialized/seralizedOperationBar.xml").toPath()), "UTF-8");
		// The page element uses the view id as cid and the same id without its leading slash as
		// id.
		assertTrue(xml, xml.contains("<page cid=\"/list.jsp\" id=\"list.jsp\" typeName=\"WebPage\" typeCode=\"1\">"));
		assertTrue("named from the global bundle's fixed key", xml.contains("cid=\"addButton\" id=\"\u0625\u0636\u0627\u0641\u0629\""));
		assertTrue("named from the module bundle", xml.contains("cid=\"f:viewMenu\" id=\"\u0639\u0631\u0636\""));
		// Menu cids carry the form id and a colon, as f:viewMenu and f:Menu show, while buttons
		// and sub-items keep their bare ids.
		assertTrue(xml.contains("cid=\"f:Menu\""));
		assertTrue(xml.contains("cid=\"viewCode\" id=\"\u0627\u0644\u0643\u0648\u062f\""));
		assertFalse("button separators are left out", xml.contains("\"sep\""));
	}

	@Test
	public void invalidBarsAreRefused() throws Exception {
		// A valid button, reused to build pages that are broken in some other way.
		String button = "<button id=\"b\" action=\"#{a.b}\"/>";
		// Each entry breaks one rule: no viewId, no beanName, neither buttons nor menu, a
		// duplicate button id, a button without an action, both action and actionListener, an
		// unknown selection value, ajax together with onclick, a reference to an undefined
		// definition, duplicate sub-item ids, and the same viewId on two pages.
		String[] pages = { "<page beanName=\"B\" formId=\"f\"><buttons>" + button + "</buttons></page>",
				"<page viewId=\"/p\" formId=\"f\"><buttons>" + button + "</buttons></page>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"/>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"><buttons>" + button + button + "</buttons></page>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"><buttons><button id=\"b\"/></buttons></page>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"><buttons><button id=\"b\" action=\"a\" actionListener=\"l\"/></buttons></page>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"><buttons><button id=\"b\" action=\"a\" selection=\"two\"/></buttons></page>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"><buttons><button id=\"b\" ajax=\"true\" onclick=\"a\"/></buttons></page>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"><buttons><button definition=\"none\" action=\"a\"/></buttons></page>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"><menu><menuItem id=\"m\"><menuItems><menuItem id=\"i\"/><menuItem id=\"i\"/></menuItems></menuItem></menu></page>",
				"<page viewId=\"/p\" beanName=\"B\" formId=\"f\"><buttons>" + button + "</buttons></page><page viewId=\"/p\" beanName=\"B\" formId=\"f\"><buttons>" + button + "</buttons></page>" };
		File file = new File("target/bar.xml");
		// The factory file is written once and names target/bar.xml as configFile, so each loop
		// pass only rewrites that bar file.
		FileWriter factory = new FileWriter("target/barFactory.xml");
		factory.write("<factory><instance name=\"bar\" interface=\"" + OperationBarManager.class.getName() + "\" implementation=\""
				+ OperationBarManagerImpl.class.getName() + "\" configFile=\"target/bar.xml\"/></factory>");
		factory.close();
		for (String content : pages) {
			FileWriter writer = new FileWriter(file);
			// Each bar defines the single definition d, so a reference to any other name is
			// unknown.
			writer.write("<operationBar><definitions><definition name=\"d\"/></definitions><pages>" + content + "</pages></operationBar>");
			writer.close();
			try {
				// Initialization has to throw, and reaching fail reports the page content that was
				// wrongly accepted.
				Factory.initialize("target/barFactory.xml");
				fail(content);
			} catch (ConfigException e) {
				// refused
			}
		}
	}
}
