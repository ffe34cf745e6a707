package com.ellavel.common.presentation.resources;

/**
* Keys of the global page resources accessible to all views.
* 
*
*/
public interface GlobalResources {
	
	/**
	* Global resources key.
	*	
	*/
	public final static String GLOBAL_RESOURCES_KEY = "globalResources";
	
	/**
	* Application resources key in global resources map.
	* 
	*/
	public final static String APP_RESOURCES_KEY = "appResources";	
	
	/**
	* Path to photo folder for application.
	*/
	public final static String PHOTO_FOLDER = "photoFolder";
	
	/**
	* Page direction resources values resolver.
	*/
	public final static String PAGE_DIRECTION = "pageDirection";
	
	/**
	* Page direction have opposite direction for page direction.
	*/
	public final static String REV_PAGE_DIRECTION = "revPageDirection";
	
	/**
	* Align selector for page direction.
	*/
	public final static String ALIGN = "align";
	
	/**
	* Reverse align selector for page direction.
	*/
	public final static String REV_ALIGN = "revAlign";
	
	/**
	* Navigation Bar Seperator text for page direction. 
	*/
	
	public final static String NAVIGATION_BAR_SEPERATOR = "navigationBarSeperator";
	
	/**
	* General exception message.
	* 
	*/
	public final static String GENERAL_EXCEPTION = "generalException";
	
	/**
	* This is javascript for Under construction alert.
	* 
	**/
	public final static String UNDER_CONSTRUCTION = "underConstruction";	
	
	/**
	* Records count will be used in information tables.
	*/
	public final static String RECORDS_COUNT = "recordsCount";
	
	/**
	* View label that might be held in actions tables.
	*/
	public static final String VIEW_LABEL = "viewLabel";
	
	/**
	* Sort label that might be held in actions tables.
	*/
	public static final String SORT_LABEL = "sortLabel";
	
	/**
	* Details label that might be held in actions tables.
	*/
	public static final String DETAILS_LABEL = "detailsLabel";
	
	/**
	* Code label that might be held in actions tables.
	*/
	public static final String CODE_LABEL = "codeLabel";
	
	/**
	* Name label that might be held in actions tables.
	*/
	public static final String NAME_LABEL = "nameLabel";
	
	/**
	* Checked label that might be held in actions tables.
	*/
	public static final String CHECKED_LABEL = "checkedLabel";
	
	/**
	* Index label for lists.
	*/
	public static final String INDEX_LABEL = "indexLabel";
	
	/**
	* Last operation label.
	*/
	public static final String LAST_OPERATION_LABEL = "lastOperationLabel";
	
	
	/**
	* Matched label (All found results match predefined search criteria in a tree list).
	*/
	
	public static final String MATCHED_LABEL = "matchedLabel";
	
	/**
	* Sub nodes count label.
	*/	
	public static final String SUB_NODES_COUNT_LABEL = "subNodesCountLabel";
	
	/**
	* Matched sub nodes coun label.
	*/
	public static final String MATCHED_SUB_NODES_COUNT_LABEL = "matchedSubNodesCountLabel";
	
	/**
	* OK Button.
	* 
	*/
	public static final String OK_BUTTON = "okButton";
	
	/**
	* Cancel Button.
	* 
	*/
	public static final String CANCEL_BUTTON = "cancelButton";
	
	/**
	* Back Button.
	* 
	*/
	public static final String BACK_BUTTON = "backButton";
	
	/**
	* Save Button.
	* 
	*/
	public static final String SAVE_BUTTON = "saveButton";
	
	/**
	* Add Button.
	* 
	*/
	public static final String ADD_BUTTON = "addButton";
	
	/**
	* Add New Button.
	* 
	*/
	public static final String ADD_NEW_BUTTON = "addNewButton";
	
	/**
	* Edit Button.
	* 
	*/
	public static final String EDIT_BUTTON = "editButton";
	
	/**
	* Delete Button.
	* 
	*/
	public static final String DELETE_BUTTON = "deleteButton";
	
	/**
	* Search Button.
	* 
	*/
	public static final String SEARCH_BUTTON = "searchButton";
	
	/**
	* Cancel Search Button.
	* 
	*/
	public static final String CANCEL_SEARCH_BUTTON = "cancelSearchButton";
	
	/**
	* Check All Button.
	* 
	*/
	public static final String CHECK_ALL_BUTTON = "checkAllButton";
	
	/**
	* Uncheck All Button.
	* 
	*/
	public static final String UNCHECK_ALL_BUTTON = "uncheckAllButton";
	
	/**
	* Import Button.
	* 
	*/
	public static final String IMPORT_BUTTON = "importButton";
	
	/**
	* Browse button to show file upload screen.
	*/
	public static final String BROWSE = "browse";
	
	/**
	* Default Search header title for each page.
	*/
	public static final String DEFAULT_SEARCH_HEADER_TITLE = "defaultSearchHeaderTitle";
	
	/**
	* Default Search content title for each page.
	*/
	public static final String DEFAULT_SEARCH_CONTNET_TITLE = "defaultSearchContentTitle";
	
	/**
	* Search type selection key that will be held in resources bundle.
	*/
	public static final String SELECT_SEARCH_TYPE = "selectSearchType";
	
	/**
	* Missing fields message.
	* 
	*/
	public static final String SEARCH_MISSING_FIELD = "searchMissingField";
	
	/**
	* Invalid length message.
	* 
	*/
	public static final String SEARCH_INVALID_LENGTH = "searchInvalidLength";
	
	/**
	* Enter digits message.
	* 
	*/
	public static final String SEARCH_ENTER_DIGITS = "searchEnterDigits";
	
	/**
	* Enter letters message.
	* 
	*/
	public static final String SEARCH_ENTER_LETTERS = "searchEnterLetters";
	
	/**
	* Matched adjective for search (All found records match predifined 
	* conditions).
	* 	
	*/	
	public static final String SEARCH_MATCHED = "searchMatched";
	
	/**
	* From search to display found results range.
	* 
	*/
	public static final String SEARCH_FROM = "searchFrom";
	
	/**
	* Message to be displayed once search query yields empty result set.
	* 
	*/
	
	public static final String SEARCH_NO_ITEMS_FOUND = "searchNoItemsFound";
	
	/**
	* Disabled function message key.
	* 
	*/
	public static final String DISABLED_FUNCTION = "disabledFunction";
	
	/**
	* No selected items in the list message.
	* 
	*/
	public static final String NO_ITEMS_SELECTED = "noItemsSelected";
	/**
	* Select none root node message.
	* 
	*/
	public static final String SELECT_NONE_ROOT_NODE = "selectNoneRootNode";
	
	/**
	* Information message to warn user that the root node is
	* non editable.
	* 
	*/
	public static final String ROOT_NODE_NOT_EDITABLE = "rootNodeNotEditable";
	
	/**
	* Some operations have failed.
	* 
	*/
	public static final String SOME_OPERATIONS_FAILED = "someOperationsFailed";
	
	/**
	* All operations have succeed. No errors.
	* 
	*/
	public static final String ALL_OPERATIONS_SUCCEED = "allOperationsSucceed";
	
	/**
	* Saved successfully messagee.
	* 
	*/
	public static final String SAVED_SUCCESSFULLY = "savedSuccessfully";
	
	/**
	* Deleted successfully messagee.
	* 
	*/
	public static final String DELETED_SUCCESSFULLY = "deletedSuccessfully";
	
	/**
	* Confirmation message for deleting a list of items.
	* 
	*/
	public static final String CONFIRM_DELETE = "confirmDelete";
	
	
	/**
	 * Scroller keys.
	 * 
	 */
	
	 public static final String SCROLLER_FIRST = "scroller_first";
	
	  /**
	   * Scroller values use underscores, unlike the camelCase keys elsewhere; the resource entries
	   * must match these strings exactly.
	   */
	  public static final String SCROLLER_LAST = "scroller_last";
	  
	  /**
	   * As static final String literals, these values are inlined into compiled callers, so
	   * changing one requires recompiling them.
	   */
	  public static final String SCROLLER_NEXT = "scroller_next";
	  
	  /**
	   * The SCOLLER_ names are the actual constant names and callers must use them as spelled.
	   */
	  public static final String SCOLLER_PREVIOUS = "scroller_previous";
	  
	  public static final String SCOLLER_FFORWARD = "scroller_fastforward";
	  
	  public static final String SCOLLER_FREWIND = "scroller_fastrewind";
	
	/**
	* This is the CSS associated with hidden messages divs.
	* 
	*/
	public static final String CSS_MESSAGE_HIDDEN = "cssMessageHidden";	
	
	/**
	 * this is the key used to get the icon class from the css file fo each messgae type
	 * 
	 */
	public static final String CSS_MESSAGE_ICON = "cssMessageIcon";
	
	
	/**
	 * Back button css style
	 * 
	 */
	public static final String CSS_MESSAGE_BACK_BUTTON = "cssMessageBackButton";
	
	/**
	 * OK button css style
	 * 
	 */
	public static final String CSS_MESSAGE_OK_BUTTON = "cssMessageOKButton";
	
	/**
	 * Cancel button css style
	 * 
	 */
	public static final String CSS_MESSAGE_CANCEL_BUTTON = "cssMessageCancelButton";	
	
	/**
	* This is the CSS used to focus a message type info.
	* 
	*/
	public static final String CSS_MESSAGE_INFO = "cssMessageInfo";
	
	/**
	* This is the CSS used to focus a message type error.
	* 
	*/
	public static final String CSS_MESSAGE_ERR = "cssMessageErr";
	
	/**
	* This is the CSS used to focus a message type question.
	* 
	*/
	public static final String CSS_MESSAGE_ASK= "cssMessageAsk";
	
	/**
	* This is the CSS used in list to focus highlighted row.
	* 
	*/
	public static final String CSS_TABLE_HIGHLIGHTED_ROW = "cssTableHighlightedRow";
	
	/**
	* This is the CSS used in list to focus selected row in details.
	* 
	*/
	public static final String CSS_TABLE_SELECTED_ROW = "cssTableSelectedRow";
	
	/**
	* This is the CSS used in tree to focus selected node.
	* 
	*/
	public static final String CSS_TREE_SELECTED_NODE = "cssTreeSelectedNode";	
	
	/**
	* This is the CSS associated with the default div.
	* 	
	*/
	public static final String CSS_DEF_DIV = "cssDefDiv";	
	
	/**
	* This is the CSS associated with Content header for all screens.
	*/
	public static final String CSS_DEF_CONTENT_HEADER = "cssDefContentHeader";
	
	
	/**
	 * This is the CSS associated with the list content
	 */
	public static final String CSS_DEF_LIST_CONTENT = "cssDefListContent";
	
	/**
	 * Tree CSS class
	 */
	public static final String CSS_DEF_TREE_CONTENT = "cssDefTreeContent";
	
	/**
	 * Add Edit style
	 */
	public static final String CSS_DEF_ADD_EDIT_CONTENT = "cssDefAddEditContent";	
	
	
	/**
	* This is the CSS associated with the default search div.
	* 
	*/
	public static final String CSS_DEFAULT_SEARCH = "cssDefSearch";
	
	/**
	* Confirmation message for saving a list of items.
	* 
	*/
	public static final String CONFIRM_SAVE = "confirmSave";	
	
	/**
	 * This is the CSS associated with the buttons separator.
	 * 
	 */
	public static final String CSS_DEF_OB_BUTTONS_SEPARATOR = "cssDefBSeparator";	
	
}
