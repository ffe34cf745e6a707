/*
 * Drives the running example web app in an HtmlUnit browser and checks the employees list, the
 * departments tree and their popups through the rendered HTML. Each test starts a fresh browser on
 * the app's start page, with CSS off and script errors tolerated. Every alert and confirm text is
 * recorded in messages, and the last entry serves as the latest message. The helpers click, menu,
 * search and open act and then re-read the current window's page, so the assertions after them see
 * the page the action led to.
 */
package com.ellavel.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.WebWindow;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The example web app in a browser, served by Jetty as `mvn -pl example jetty:run` serves it.
 */
public class ExampleIT {

	/**
	 * The example.url system property overrides the local default. Other page paths are appended
	 * to this value, so it must end with a slash.
	 */
	private static final String URL = System.getProperty("example.url", "http://localhost:8080/example/");

	private WebClient browser;
	private final List<String> messages = new ArrayList<String>();
	private HtmlPage page;

	@Before
	public void setUp() throws Exception {
		browser = new WebClient();
		browser.getOptions().setCssEnabled(false);
		browser.getOptions().setThrowExceptionOnScriptError(false);
		// List.add returns true, so the confirm handler answers every confirm with OK; this is
		// what lets a delete proceed.
		browser.setAlertHandler((p, message) -> messages.add(message));
		browser.setConfirmHandler((p, message) -> messages.add(message));
		page = browser.getPage(URL);
	}

	@After
	public void tearDown() {
		browser.close();
	}

	@Test
	public void operationBarButtonsAndMenuItemsFollowTheSelection() throws Exception {
		assertEquals("Employees", page.getTitleText());
		// With nothing checked, edit and delete are disabled and the menu script offers no edit
		// item.
		assertTrue(disabled("editButton") && disabled("deleteButton"));
		assertFalse(menuScript().contains("editItem_btn"));

		click("listForm:table:0:rowCheck");
		assertFalse(disabled("editButton") || disabled("deleteButton"));
		assertTrue(menuScript().contains("callMenuItemAction(\\'editItem_btn\\')"));
		// A second checked row disables edit but keeps delete, and the menu drops the edit item
		// while keeping the delete item.
		click("listForm:table:1:rowCheck");
		assertTrue("edit takes a single selection", disabled("editButton"));
		assertFalse(disabled("deleteButton"));
		assertFalse(menuScript().contains("editItem_btn"));
		assertTrue(menuScript().contains("deleteItem_btn"));

		click("uncheckAllButton");
		assertEquals(0, checkedRows());
		// The page check box toggles every row the page shows, eight here, and a second click
		// clears them again.
		click("listForm:table:pageCheck");
		assertEquals(8, checkedRows());
		click("listForm:table:pageCheck");
		assertEquals(0, checkedRows());
		assertTrue(disabled("deleteButton"));
		click("checkAllButton");
		assertEquals(8, checkedRows());
		assertFalse(disabled("deleteButton"));
	}

	@Test
	public void addEditAndBackThroughTheNavigationPath() throws Exception {
		// Add opens the add/edit page, whose navigation bar shows the path back to the list.
		click("addButton");
		assertEquals("Employees > Employee", navigationBar());
		type("addEditForm:code", "501");
		type("addEditForm:name", "First Added");
		// Add-and-new saves, alerts success, and clears the form for the next item.
		click("addNewButton");
		assertEquals("Saved successfully", lastMessage());
		assertEquals("a new item after add-and-new", "", value("addEditForm:code"));
		type("addEditForm:code", "501");
		type("addEditForm:name", "Twice");
		// Reusing code 501 hits the duplicate key, so the codeExists text is alerted and the form
		// stays open for the code to be changed to 502.
		click("saveButton");
		assertEquals("An item with this code already exists", lastMessage());
		type("addEditForm:code", "502");
		click("saveButton");
		assertEquals("Employees", page.getTitleText());
		assertEquals("the list reloads with the change", "Saved successfully", lastMessage());

		// The name search ignores case: "twice" finds "Twice".
		search("dtoName", "twice");
		assertEquals("502 Twice", rows());
		click("listForm:table:0:rowCheck");
		click("editButton");
		assertEquals("502", value("addEditForm:code"));
		assertNull("no add-and-new while editing", page.getElementById("addNewButton"));
		type("addEditForm:name", "Edited Twice");
		click("saveButton");
		// After the save the list comes back still searching and shows only the edited row.
		assertEquals("the search mode is restored from the path", "502 Edited Twice", rows());

		click("listForm:table:0:rowCheck");
		click("editButton");
		((HtmlElement) page.getAnchorByText("Employees")).click();
		page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
		assertEquals("Employees", page.getTitleText());
		click("listForm:table:0:rowCheck");
		// Delete first asks the confirm recorded below, which the handler accepts, then alerts
		// success.
		click("deleteButton");
		assertEquals("Deleted successfully", lastMessage());
		assertTrue(messages.contains("Delete the selected items?"));
		// Searching for the deleted name finds nothing, and that is alerted as a message.
		search("dtoName", "Edited Twice");
		assertEquals("No items found", lastMessage());
	}

	@Test
	public void viewSortSearchAndLocaleOptions() throws Exception {
		// The first sort by name is ascending, and the same option again reverses it.
		menu("sortByName_btn");
		assertTrue(rows(), rows().startsWith("101 Ahmed Hassan"));
		menu("sortByName_btn");
		assertTrue("the same option again sorts the other way", rows().startsWith("105 Youssef Kamal"));
		// After this view option the rows start with the name, so the code column is hidden.
		menu("viewCode_btn");
		assertTrue(rows().startsWith("Youssef Kamal"));
		menu("viewName_btn");
		assertTrue("the code or the name column stays", rows().startsWith("Youssef Kamal"));
		assertEquals("the CSS defaults come from the global resources", "listContent",
				page.getHtmlElementById("listForm:table").getAttribute("class"));

		// The cancel button exists only while a search is active.
		search("dtoCode", "10");
		assertTrue(page.getElementById("cancelSearchButton") != null);
		click("cancelSearchButton");
		assertNull(page.getElementById("cancelSearchButton"));

		// Switching the locale re-renders the page right to left with the Arabic labels, and a
		// second switch restores English, navigation bar included.
		click("listForm:switchLocale");
		assertEquals("rtl", page.getDocumentElement().getAttribute("dir"));
		assertEquals("\u0625\u0636\u0627\u0641\u0629", value("addButton"));
		assertEquals("\u0627\u0644\u0645\u0648\u0638\u0641\u0648\u0646", navigationBar());
		click("listForm:switchLocale");
		assertEquals("Add", value("addButton"));
		assertEquals("Employees", navigationBar());
	}

	@Test
	public void treeSearchSortViewAndChecks() throws Exception {
		// The tree page is addressed relative to the app's base URL.
		page = browser.getPage(URL + "pages/departmentTree.jsf");
		// At first only the root is shown.
		assertEquals("Head office", tree());
		search("dtoName", "%mob");
		assertTrue("the match's path is expanded and the match marked", tree().endsWith("Development,Web,Mobile *,Support"));
		search("dtoCode", "<3");
		assertEquals("Head office,Finance *,Sales,Information technology,Development,Web,Mobile,Support", tree());
		click("cancelSearchButton");
		menu("sortByName_btn");
		assertTrue("each level is sorted", tree().startsWith("Head office,Finance,Information technology,Sales"));
		menu("viewSubNodesCount_btn");
		// In this view each name is followed by its subtree count in parentheses.
		assertTrue(page.asNormalizedText().matches("(?s).*Head office \\(\\d+\\).*"));

		search("dtoName", "%web");
		((HtmlElement) page.getAnchorByText("Development")).click();
		page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
		click("checkSubNodesButton");
		assertEquals("the current node and its subtree", 3, checked("nodeCheck"));
		assertTrue("edit takes a single selection", disabled("editPopupButton"));
		click("uncheckSubNodesButton");
		assertEquals(0, checked("nodeCheck"));
		// A single checked node enables the edit popup again.
		clickNodeCheck("Support");
		assertFalse(disabled("editPopupButton"));
	}

	@Test
	public void popupsSaveThroughTheirGatesAndRefreshTheOpener() throws Exception {
		// Kept because the popup becomes the browser's current window; the list is read back from
		// this window afterwards.
		WebWindow opener = page.getEnclosingWindow();
		// Row index 2 is the employee with code 103 in the default code order.
		click("listForm:table:2:rowCheck");
		HtmlPage popup = open("editPopupButton");
		assertEquals("103", popup.<HtmlInput>getHtmlElementById("popupForm:itemCode").getValue());
		popup.<HtmlInput>getHtmlElementById("popupForm:itemJob").setValue("Architect");
		popup.getHtmlElementById("popupForm:save").click();
		// Saving refreshes the opener by script, so the test waits before reading the opener's
		// page.
		browser.waitForBackgroundJavaScript(3000);
		page = (HtmlPage) opener.getEnclosedPage();
		assertTrue(rows(), rows().contains("103 Omar Nabil Architect"));
		assertEquals("Saved successfully", lastMessage());

		popup = open("addPopupButton");
		popup.<HtmlInput>getHtmlElementById("popupForm:itemCode").setValue("103");
		popup.<HtmlInput>getHtmlElementById("popupForm:itemName").setValue("Twin");
		// A refused add keeps the popup open, and its error element shows the codeExists text.
		popup = popup.getHtmlElementById("popupForm:save").click();
		assertEquals("An item with this code already exists", popup.getHtmlElementById("popupForm:error").asNormalizedText());

		page = browser.getPage(URL + "pages/departmentTree.jsf");
		opener = page.getEnclosingWindow();
		// The record count before the add; closing after an add-and-new should raise it by one.
		int records = recordsCount();
		popup = open("addPopupButton");
		// With nothing selected, the add popup's parent is the root department.
		assertEquals("Head office", popup.getHtmlElementById("popupForm:parent").asNormalizedText());
		popup.<HtmlInput>getHtmlElementById("popupForm:itemCode").setValue("30");
		popup.<HtmlInput>getHtmlElementById("popupForm:itemName").setValue("Legal");
		popup = popup.getHtmlElementById("popupForm:addNew").click();
		assertEquals("Saved successfully", popup.getHtmlElementById("popupForm:saved").asNormalizedText());
		assertEquals("", popup.<HtmlInput>getHtmlElementById("popupForm:itemCode").getValue());
		popup.getHtmlElementById("popupForm:close").click();
		browser.waitForBackgroundJavaScript(3000);
		page = (HtmlPage) opener.getEnclosedPage();
		assertEquals("closing after a change reloads the opener", records + 1, recordsCount());
	}

	private int recordsCount() {
		// Swaps in the first form's id so the same operation bar is found on both pages, then
		// keeps the number after ": " in its text; a text ending in ": 12" gives 12.
		return Integer.parseInt(page.getHtmlElementById("listForm:operationBar".replace("listForm", page.getForms().get(0).getId()))
				.asNormalizedText().replaceAll("(?s).*: (\\d+).*", "$1"));
	}

	private HtmlPage open(String buttonId) throws Exception {
		page.getHtmlElementById(buttonId).click();
		browser.waitForBackgroundJavaScript(3000);
		// The click moves the current window to the popup, so the page returned is the popup's.
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	private void menu(String buttonId) throws Exception {
		// Runs the menu item's action directly, without opening the menu.
		page.executeJavaScript("callMenuItemAction('" + buttonId + "')");
		page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	private void clickNodeCheck(String name) throws Exception {
		((HtmlElement) page.getFirstByXPath("//a[text()='" + name + "']/../input[@type='checkbox']")).click();
		page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	private String tree() {
		StringBuilder text = new StringBuilder();
		// Links without an image are the node labels. Each label gets " *" when its span holds a
		// matched span, and the labels are joined by commas.
		for (Object link : page.getByXPath("//span[@id='treeForm:tree']//a[not(img)]")) {
			HtmlElement span = (HtmlElement) ((HtmlElement) link).getParentNode();
			text.append(text.length() == 0 ? "" : ",").append(((HtmlElement) link).asNormalizedText())
					.append(span.getFirstByXPath("./span[@class='matched']") != null ? " *" : "");
		}
		return text.toString();
	}

	private void search(String type, String query) throws Exception {
		// The form id is taken from the page's first form, so the same helper works on the list
		// and the tree.
		String form = page.getForms().get(0).getId();
		click("searchButton");
		page.<org.htmlunit.html.HtmlSelect>getHtmlElementById(form + ":searchType").setSelectedAttribute(type, true);
		type(form + ":searchQuery", query);
		click(form + ":searchGo");
	}

	private void click(String id) throws Exception {
		page.getHtmlElementById(id).click();
		// Waits up to 3 seconds for background scripts before reading the current page again.
		browser.waitForBackgroundJavaScript(3000);
		page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	private void type(String id, String text) {
		page.<org.htmlunit.html.HtmlInput>getHtmlElementById(id).setValue(text);
	}

	private String value(String id) {
		return page.<org.htmlunit.html.HtmlInput>getHtmlElementById(id).getValue();
	}

	private boolean disabled(String id) {
		// The disabled attribute counts whatever its value.
		return page.getElementById(id).hasAttribute("disabled");
	}

	private int checkedRows() {
		return checked("rowCheck");
	}

	private int checked(String styleClass) {
		int count = 0;
		for (DomElement box : page.getElementsByTagName("input")) {
			// The class attribute must equal the given class exactly, so a box with an extra class
			// is not counted.
			count += box.getAttribute("class").equals(styleClass) && box.hasAttribute("checked") ? 1 : 0;
		}
		return count;
	}

	private String menuScript() {
		// Cuts the page XML down to the menu's array literal that starts with "[[null, 'View'".
		// When that literal is absent, replaceAll leaves the whole page text.
		return page.asXml().replaceAll("(?s).*(\\[\\[null, 'View'.*?\\]\\]\\];).*", "$1");
	}

	private String navigationBar() {
		// Gives empty text when the page has no navigation bar.
		return page.getFirstByXPath("//span[@class='navigationBar']") instanceof HtmlElement
				? ((HtmlElement) page.getFirstByXPath("//span[@class='navigationBar']")).asNormalizedText() : "";
	}

	private String rows() {
		StringBuilder text = new StringBuilder();
		for (Object row : page.getByXPath("//table[@id='listForm:table']/tbody/tr")) {
			StringBuilder cells = new StringBuilder();
			// Cells that hold an input, such as the row check boxes, are skipped. Cells are joined
			// with spaces and rows with " | ", as in "502 Twice".
			for (Object cell : ((HtmlElement) row).getByXPath("./td[not(input)]")) {
				cells.append(cells.length() == 0 ? "" : " ").append(((HtmlElement) cell).asNormalizedText());
			}
			text.append(text.length() == 0 ? "" : " | ").append(cells.toString().trim());
		}
		return text.toString();
	}

	private String lastMessage() {
		// Null while no alert or confirm has been recorded.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
