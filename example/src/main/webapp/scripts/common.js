/*
 * Client script of the example pages, the functions that the page beans' generated JavaScript
 * calls. Served through ContextPathWriterFilter, which writes the context path below.
 */
var contextPath = '${contextPath}';

// set by the beans' init script
var formClientId, disabledFunctionErrMessage, noItemsSelectedErrMessage;
var messageHiddenCSS, messageIconCSS, messageBackButtonCSS, messageOKButtonCSS, messageCancelButtonCSS;
var messageCSSForInfo, messageCSSForErr, messageCSSForAsk;
var selectSearchTypeMessage, searchMissingFieldMessage, searchInvalidLengthMessage, searchEnterDigitsMessage, searchEnterLettersMessage;
var tableFirstRowIndex, tableHighlightedRowCSS;
var canShowTreeNodeDetails, treeClientId, currentTreeNodeStyleCSS;

// Shows a message of type Info, Err or Ask; only an Ask answers, true when the user agrees.
function showMessageBox(message, type, element) {
	if (type == 'Ask') {
		return confirm(message);
	}
	alert(message);
	return false;
}

function openPopupWindow(url, width, height, top, left) {
	var features = 'width=' + width + ',height=' + height + ',top=' + top + ',left=' + left + ',resizable=yes,scrollbars=yes';
	var popup = window.open(url, '_blank', features);
	if (popup) {
		popup.focus();
	}
	return popup;
}

function closePopupWindow(popup) {
	(popup || window).close();
}

// Called by a popup on its opener: closes the popup and submits the opener's form with its state
// changed, so that the page reloads its data and shows the message.
function submitPopupChanges(message, popup) {
	document.getElementById(formClientId + ':stateChanged').value = 'true';
	document.getElementById(formClientId + ':stateChangedMessage').value = message;
	closePopupWindow(popup);
	document.getElementById(formClientId).submit();
}

// A menu item runs the action of its hidden button.
function callMenuItemAction(buttonId) {
	document.getElementById(buttonId).click();
}

// Disabled operation bar buttons tell why they can't be used.
function disableFunctions() {
	var buttons = document.getElementsByTagName('input');
	for (var i = 0; i < buttons.length; i++) {
		if (buttons[i].disabled && buttons[i].type == 'submit') {
			buttons[i].title = disabledFunctionErrMessage;
		}
	}
}

// Hides the scroller links that lead nowhere on the first and last pages.
function initTableScroller(isFirstPage, isLastPage) {
	var links = document.getElementsByTagName('a');
	for (var i = 0; i < links.length; i++) {
		var id = links[i].id || '';
		if ((isFirstPage && /(first|previous|fastrewind)$/.test(id)) || (isLastPage && /(last|next|fastforward)$/.test(id))) {
			links[i].style.visibility = 'hidden';
		}
	}
}

// Highlights the table rows whose check box is checked.
function onTableRowCheckBoxClick() {
	var boxes = document.getElementsByTagName('input');
	for (var i = 0; i < boxes.length; i++) {
		if (boxes[i].type == 'checkbox' && / rowCheck$/.test(' ' + boxes[i].className)) {
			var row = boxes[i].parentNode;
			while (row && row.tagName != 'TR') {
				row = row.parentNode;
			}
			if (row) {
				row.className = boxes[i].checked ? tableHighlightedRowCSS : '';
			}
		}
	}
}

// Marks the selected tree node.
function initCurrentTreeNode() {
	var tree = document.getElementById(treeClientId);
	if (!tree) {
		return;
	}
	var links = tree.getElementsByTagName('a');
	for (var i = 0; i < links.length; i++) {
		if (/ selectedNode$/.test(' ' + links[i].className)) {
			links[i].className += ' ' + currentTreeNodeStyleCSS;
		}
	}
}

function onButtonMouseover(button, hoverStyleClass) {
	button.normalStyleClass = button.className;
	button.className = hoverStyleClass;
}

function onButtonMouseout(button) {
	if (button.normalStyleClass != null) {
		button.className = button.normalStyleClass;
	}
}
