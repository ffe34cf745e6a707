package com.ellavel.common.presentation.bean;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.dto.DTOTreeNodeObject;
import com.ellavel.common.presentation.resources.GlobalResources;
import com.ellavel.common.presentation.shared.search.CodeMatcher;
import com.ellavel.common.presentation.shared.search.NameMatcher;
import com.ellavel.common.presentation.shared.sort.MatchedComparator;
import com.ellavel.common.presentation.shared.sort.MatchedSubNodesCountComparator;
import com.ellavel.common.presentation.shared.sort.SubNodesCountComparator;
import com.ellavel.common.shared.Matcher;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarUtils;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIParameter;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.tree2.HtmlTree;

/**
 * Basic tree screens bean contains implementation for common methods and
 * properties like: search in tree , getting rows count , setting check to all
 * rows in tree, sort tree
 */
@SuppressWarnings("serial")
public abstract class BaseTreeBean<DTOType extends DTOTreeNodeObject> extends BaseBean<DTOType> {
	private static final long serialVersionUID = 1L;

	// tree columns names
	private static final String MATCHED_COLUMN = "matched";

	private static final String SUB_NODES_COUNT_COLUMN = "subNodesCount";

	private static final String MATCHED_SUB_NODES_COUNT_COLUMN = "matchedSubNodesCount";

	// tree parameters names
	private static final String SHOW_TREE_NODE_DETAILS_PARAM = "showTreeNodeDetails";

	// tree gate
	protected transient TreeGateBean treeGate = TreeGateBean.getInstance();

	// the html tree component of the current bean
	protected transient HtmlTree tree;

	// the root node for data currently handled by this bean
	protected DTOType rootNode;

	// codes path for latest opened tree node
	private String currentCodesPath = "";

	// if true then number of direct sub nodes column will appear
	protected boolean viewSubNodesCountColumn;

	// constants
	private static final String NODE_CODE_PARAM = "nodeCode";

	@Override
	public boolean isHasData() {
		DTOType theRootNode = getRootNode();

		if (theRootNode == null) {
			return false;
		} else {
			// True only when a root exists and it reports at least one sub node, so a built but
			// empty tree counts as having no data.
			return theRootNode.getSubNodesCount() != 0;
		}
	}

	public int getRecordsCount() {
		DTOType theRootNode = getRootNode();

		if (theRootNode == null) {
			return 0;
		} else {
			// The root itself is counted as a record, so a root with 4 sub nodes gives 5.
			return theRootNode.getSubNodesCount() + 1;
		}
	}

	/**
	 * @param tree
	 *            the html tree component
	 */
	public void setTree(HtmlTree tree) {
		this.tree = tree;
	}

	/**
	 * @return the html tree component
	 */
	public HtmlTree getTree() {
		return tree;
	}

	/**
	 * @return the client Id for the html tree component
	 */
	public String getTreeClientId() {
		if (tree == null) {
			return "";
		} else {
			return tree.getClientId(JSFHelper.getContext());
		}
	}

	/**
	 * @param node
	 *            the root node for tree data
	 */
	public void setRootNode(DTOType node) {
		rootNode = node;
	}

	/**
	 * @return the root node for tree data
	 */
	public DTOType getRootNode() {
		// A flagged state change drops the cached tree and clears selections so the block below
		// rebuilds it. The flag is cleared before the rebuild, so the reset happens only once per
		// change.
		if (stateChanged) {
			rootNode = null;
			resetSelections();

			stateChanged = false;

			if (stateChangedMessage.length() != 0) {
				startupMessage = sharedUtils.getInfoMessageJS(stateChangedMessage);
			}
		}

		// The tree is built lazily on first access. initTree is expected to assign rootNode,
		// because sort() reads the root back through getRootNode(). A failed build leaves the
		// error as the startup message and returns whatever rootNode holds, possibly null.
		if (rootNode == null) {
			try {
				initTree();
				sort();
			} catch (BaseException e) {
				startupMessage = sharedUtils.getErrMessageJS(e);
			}

		}

		return rootNode;
	}

	/**
	 * @param codesPath
	 *            the codes path for node
	 */
	public void setCurrentCodesPath(String codesPath) {
		this.currentCodesPath = codesPath;
	}

	/**
	 * @return the codes path for node
	 */
	public String getCurrentCodesPath() {
		return currentCodesPath;
	}

	/**
	 * @param viewSubNodesCountColumn
	 *            indicates whether the number of direct sub nodes column will
	 *            appear
	 */
	public void setViewSubNodesCountColumn(boolean viewSubNodesCountColumn) {
		this.viewSubNodesCountColumn = viewSubNodesCountColumn;
	}

	/**
	 * @return true if the number of direct sub nodes column will appear
	 */
	public boolean isViewSubNodesCountColumn() {
		return viewSubNodesCountColumn;
	}

	/**
	 * @return true if sort by number of direct sub nodes column
	 */
	public boolean isSortBySubNodesCountColumn() {
		return sortColumn.equals(SUB_NODES_COUNT_COLUMN);
	}

	/**
	 * @return true if sort by matched column
	 */
	public boolean isSortByMatchedColumn() {
		return sortColumn.equals(MATCHED_COLUMN);
	}

	/**
	 * @return true if sort by number of direct matched sub nodes column
	 */
	public boolean isSortByMatchedSubNodesCountColumn() {
		return sortColumn.equals(MATCHED_SUB_NODES_COUNT_COLUMN);
	}

	/**
	 * @return true if the current selected node is dummy node
	 */
	public boolean isDummyNode() {
		DTOType node = getSelectedNode();
		return node == null ? false : node.isDummyNode();
	}

	/**
	 * @return true if the current selected node is matched with the root node
	 */
	public boolean isSelectedNodeMatchedWithRootNode() {
		// This compares references, so it is true only when the first selected path resolves to
		// the very root object.
		return getSelectedNode() == rootNode;
	}

	@Override
	public String getInitJS() {
		StringBuilder sb = new StringBuilder(super.getInitJS());

		// The request attribute is inserted unquoted as a script literal, so it must be a valid
		// value such as true or false. If the attribute is absent, String.format writes null.
		sb.append(String.format("canShowTreeNodeDetails = %s;\n", JSFHelper.getRequestAttribute(SHOW_TREE_NODE_DETAILS_PARAM)));
		sb.append(String.format("treeClientId = '%s';\n", getTreeClientId()));
		sb.append(String.format("currentTreeNodeStyleCSS = '%s';\n", sharedUtils.getGlobalString(GlobalResources.CSS_TREE_SELECTED_NODE)));

		return sb.toString();
	}

	@Override
	public String getStartupJS() {
		StringBuilder sb = new StringBuilder(super.getStartupJS());

		sb.append("initCurrentTreeNode();\n");

		return sb.toString();
	}

	@Override
	public String getDeleteOnClickJS() {
		return sharedUtils.getAskMessageJS(GlobalResources.GLOBAL_RESOURCES_KEY, GlobalResources.CONFIRM_DELETE);
	}

	public void setAllChecked(boolean allChecked) {
		allChecked = false;
	}

	public boolean isAllChecked() {
		// Only counts are compared, not which codes are selected. A tree that failed to build is
		// not all checked.
		DTOType theRootNode = getRootNode();
		return theRootNode != null && theRootNode.getSubNodesCount() == getSelectedCodes().size();
	}

	@Override
	public void search() {
		DTOType theRootNode = getRootNode();
		List<DTOType> subNodes = theRootNode.getChildren();

		int matchedCount = 0;

		if (subNodes != null) {
			Matcher<DTOType> finder = null;

			// Any search type other than the code column falls back to a name search.
			if (searchType.equals(CODE_COLUMN)) {
				finder = new CodeMatcher<DTOType>(searchQuery);
			} else {
				finder = new NameMatcher<DTOType>(searchQuery);
			}

			matchedCount = searchTree(subNodes, finder);
		}

		// Only a non-zero result enters search mode and records the count on the root. Zero leaves
		// search mode and shows the "not found" message instead.
		if (matchedCount > 0) {
			theRootNode.setMatchedSubNodesCount(matchedCount);

			inSearchMode = true;
		} else {
			inSearchMode = false;
			startupMessage = sharedUtils.getErrMessageJS(GlobalResources.GLOBAL_RESOURCES_KEY, GlobalResources.SEARCH_NO_ITEMS_FOUND);
		}
	}

	@Override
	public void cancelSearch() {
		// if we sort tree by matched then we must return back to a non sort
		// case
		if (isSortByMatchedColumn() || isSortByMatchedSubNodesCountColumn()) {
			sortColumn = "";
		}

		super.cancelSearch();
	}

	/**
	 * @param node
	 *            used to get its tree facet
	 * @return the tree facet for the given node
	 */
	public String getNodeFacet(DTOTreeNodeObject node) {
		TreeGateBean treeGate = TreeGateBean.getInstance();

		if (node.isLeaf()) {
			return treeGate.getLeafFacet();
		} else {
			return treeGate.getParentFacet();
		}
	}

	/**
	 * Do select/deselect for the given node
	 * 
	 * @param e
	 */
	public void checkNode(ActionEvent e) {
		Map<String, UIParameter> params = JSFHelper.getParams(e);
		// The nodeCode parameter must be attached to the component, otherwise this fails. Each
		// call toggles that code in or out of the selection.
		String nodeCode = (String) params.get(NODE_CODE_PARAM).getValue();
		List<String> theSelectedCodes = getSelectedCodes();

		if (theSelectedCodes.contains(nodeCode)) {
			theSelectedCodes.remove(nodeCode);
		} else {
			theSelectedCodes.add(nodeCode);
		}
	}

	/**
	 * Do select/deselect for the current opened node and all its sub nodes
	 * 
	 * @param e
	 */
	public void checkSubNodes(ActionEvent e) {
		// Boolean.parseBoolean yields false for anything but "true", so an odd value deselects.
		boolean checked = Boolean.parseBoolean((String) OperationBarUtils.getParam(e).getValue());

		DTOType node = null;

		// A null or empty path means the operation applies to the whole tree from the root.
		if (currentCodesPath == null || currentCodesPath.length() == 0) {
			node = getRootNode();
		} else {
			node = getNode(currentCodesPath);
		}

		if (node == null) {
			// code path is invalid
			node = getRootNode();
		}

		checkSubNode(node, checked);
	}

	@Override
	public void restoreState(Object state) {
		// The slot order must match getState: [0] base state, [1] codes path, [2] the sub nodes
		// count column flag. Slot 2 is unboxed, so it must not be null.
		Object[] stateArray = (Object[]) state;

		super.restoreState(stateArray[0]);
		currentCodesPath = (String) stateArray[1];
		viewSubNodesCountColumn = (Boolean) stateArray[2];
	}

	@Override
	protected Object getState() {
		// This layout is the contract read back by restoreState.
		Object[] stateArray = new Object[3];
		stateArray[0] = super.getState();
		stateArray[1] = currentCodesPath;
		stateArray[2] = viewSubNodesCountColumn;

		return stateArray;
	}

	@Override
	protected void setViewOption(String optionCode) {
		if (optionCode.equals(SUB_NODES_COUNT_COLUMN)) {
			// Each call flips the column's visibility rather than setting it.
			viewSubNodesCountColumn = !viewSubNodesCountColumn;
		} else {
			super.setViewOption(optionCode);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Comparator<DTOType> getSortComparator() {
		// Tree-only columns are checked first; every other column uses the base comparator.
		if (isSortBySubNodesCountColumn()) {
			return new SubNodesCountComparator(sortAscending);
		} else if (isSortByMatchedColumn()) {
			return new MatchedComparator(sortAscending);
		} else if (isSortByMatchedSubNodesCountColumn()) {
			return new MatchedSubNodesCountComparator(sortAscending);
		} else {
			return super.getSortComparator();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void sort() {
		// When no sort is selected, nodes keep the order initTree produced.
		if (isNoSrot()) {
			return;
		}

		List<DTOTreeNodeObject> subNodes = getRootNode().getChildren();

		if (subNodes != null) {
			sortTree(subNodes, (Comparator) getSortComparator());
		}
	}

	/**
	 * Initialize tree related data
	 */
	protected abstract void initTree() throws BaseException;

	/**
	 * Reset the output messages for the previous operation.
	 */
	protected void resetLastOperation() {
		// This builds the tree if needed; the field is read afterwards, so it is null if the build
		// failed.
		getRootNode(); // make sure that tree is initialized

		rootNode.setLastOperationSucceed(null);
		rootNode.setLastOperationException(null);

		List<DTOTreeNodeObject> nodes = rootNode.getChildren();

		if (nodes != null) {
			resetLastOperationTree(nodes);
		}
	}

	/**
	 * @return true if the tree has any selected node(s)
	 */
	protected boolean isAnyChecked() {
		return getSelectedCodes().size() > 0;
	}

	/**
	 * @return true if any of the tree nodes get run-time exception during
	 *         saving data
	 */
	@SuppressWarnings("unchecked")
	protected boolean isAnyFailed() {
		// The root is checked first, then descendants depth first, stopping at the first failure.
		if (getRootNode().isLastOperationHasFailed()) {
			return true;
		} else {
			List nodes = rootNode.getChildren();

			if (nodes != null) {
				return isAnyFailedTree(nodes);
			} else {
				return false;
			}
		}
	}

	/**
	 * @return the last code for the first selected node in the tree
	 */
	protected String getLastCode() {
		// At least one node must be selected, since get(0) throws on an empty list.
		return TreeGateBean.getLastCode(getSelectedCodes().get(0));
	}

	/**
	 * @return the first selected node in the tree
	 */
	protected DTOType getSelectedNode() {
		// Only the first selected code is used, even if several nodes are checked.
		if (getSelectedCodes().size() == 0) {
			return null;
		} else {
			return getNode(getSelectedCodes().get(0));
		}
	}

	@Override
	protected void resetSelections() {
		// Codes and node checked flags are cleared together so the two records of selection stay
		// in step.
		selectedCodes = null;

		if (rootNode != null) {
			resetNodeSelection(rootNode);
		}
	}

	/**
	 * @param codesPath
	 * @return the dto matched to the given codes path or null in case the codes
	 *         path is in-valid
	 */
	@SuppressWarnings("unchecked")
	private DTOType getNode(String codesPath) {
		// An empty path yields null, and the root's own path returns the root without walking the
		// tree.
		if (codesPath.length() == 0) {
			return null;
		} else if (codesPath.equals(getRootNode().getDtoCodesPath())) {
			return rootNode; // optimization
		}

		// codes[0] is treated as the root, so the walk starts at index 1. Each step takes the
		// first child with that code. For example, [r, a, b] goes root, then child a, then a's
		// child b. A step with no children or no match yields null.
		String[] codes = TreeGateBean.getCodesForCodesPath(codesPath);

		DTOType curNode = rootNode;

		for (int i = 1; i != codes.length; i++) {
			List<DTOType> children = curNode.getChildren();

			if (children == null) {
				curNode = null;
				break;
			} else {
				String code = codes[i];
				boolean found = false;

				for (DTOType node : children) {
					if (node.getDtoCode().equals(code)) {
						curNode = node;
						found = true;
						break;
					}
				}

				if (!found) {
					curNode = null;
					break;
				}
			}
		}

		return curNode;
	}

	/**
	 * Reset the output messages for the previous operation for all tree nodes.
	 * 
	 * @param nodes
	 *            the list of nodes to check for
	 */
	@SuppressWarnings("unchecked")
	private void resetLastOperationTree(List<DTOTreeNodeObject> nodes) {
		for (DTOTreeNodeObject node : nodes) {
			node.setLastOperationSucceed(null);
			node.setLastOperationException(null);

			List subNodes = node.getChildren();

			if (subNodes != null) {
				resetLastOperationTree(subNodes);
			}
		}
	}

	/**
	 * @param nodes
	 *            the list of nodes to check for
	 * @return true if the given tree has any selected node(s)
	 */
	@SuppressWarnings("unchecked")
	private boolean isAnyCheckedTree(List<DTOTreeNodeObject> nodes) {
		for (DTOTreeNodeObject node : nodes) {
			if (node.isChecked()) {
				return true;
			}

			List subNodes = node.getChildren();

			if (subNodes != null && isAnyCheckedTree(subNodes)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @param nodes
	 *            the list of nodes to check for
	 * @return true if any of the given tree nodes get run-time exception during
	 *         saving data
	 */
	@SuppressWarnings("unchecked")
	private boolean isAnyFailedTree(List<DTOTreeNodeObject> nodes) {
		for (DTOTreeNodeObject node : nodes) {
			if (node.isLastOperationHasFailed()) {
				return true;
			}

			List subNodes = node.getChildren();

			if (subNodes != null && isAnyFailedTree(subNodes)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * SearchAndSelect in the given nodes tree according to the given matcher
	 * expression
	 * 
	 * @param nodesTree
	 * @param matcher
	 * @return number of matched nodes in the given tree/sub tree
	 */
	private int searchTree(List<DTOType> nodesTree, Matcher<DTOType> matcher) {
		// Children are searched before the node itself. Each node's matched sub nodes count covers
		// its whole subtree but excludes the node. For example, a matched child and a matched
		// grandchild give the node 2. The returned total includes the nodes of this list.
		int matchedCount = 0;

		for (DTOType node : nodesTree) {
			List<DTOType> subNodes = node.getChildren();

			if (subNodes != null) {
				int matchedSubNodesCount = searchTree(subNodes, matcher);
				node.setMatchedSubNodesCount(matchedSubNodesCount);

				matchedCount = matchedCount + matchedSubNodesCount;
			}

			if (matcher.isMatched(node)) {
				node.setMatched(true);

				// Requires the tree component to be bound and every node to have a parent DTO
				// node. Expanding the parent's path makes the matched node visible.
				String[] parentNodePathInfo = tree.getPathInformation(node.getParentDTONode().getIdentifier());

				tree.expandPath(parentNodePathInfo);

				matchedCount++;
			} else {
				node.setMatched(false);
			}
		}

		return matchedCount;
	}

	/**
	 * Sort the given list of node recursively till the last list of children by
	 * the given comparator
	 * 
	 * @param nodesTree
	 *            the list of nodes to be sorted
	 * @param comparator
	 *            the comparator
	 */
	private void sortTree(List<DTOTreeNodeObject> nodesTree, Comparator<DTOTreeNodeObject> comparator) {
		// Lists of 0 or 1 nodes are left alone. Each level is sorted on its own, so nodes are
		// compared only with their siblings.
		if (nodesTree.size() > 1) {
			Collections.sort(nodesTree, comparator);
		}

		for (DTOTreeNodeObject node : nodesTree) {
			List<DTOTreeNodeObject> subNodes = node.getChildren();

			if (subNodes != null) {
				sortTree(subNodes, comparator);
			}
		}
	}

	/**
	 * Do the same operation done on the given node for all node children
	 * recursively till reach last child
	 * 
	 * @param node
	 *            the base node for the operation
	 * @param checked
	 *            indicates whether the children must be set to checked
	 */
	private void checkSubNode(DTOType node, boolean checked) {
		List<String> theSelectedCodes = getSelectedCodes();
		String nodeCode = node.getDtoCodesPath();

		if (checked) {
			// Adding only when absent keeps repeated checks from duplicating a path in the
			// selection.
			if (!theSelectedCodes.contains(nodeCode)) {
				theSelectedCodes.add(nodeCode);
			}
		} else {
			theSelectedCodes.remove(nodeCode);
		}

		node.setChecked(checked);

		// The same checked state is applied to the whole subtree, depth first.
		if (node.getChildCount() != 0) {
			for (Object dto : node.getChildren()) {
				checkSubNode((DTOType) dto, checked);
			}
		}
	}

	/**
	 * Reset the selection for each node in the given node tree.
	 * 
	 * @param node
	 *            the base node for the operation
	 */
	private void resetNodeSelection(DTOType node) {
		node.setChecked(false);

		if (node.getChildCount() != 0) {
			for (Object dto : node.getChildren()) {
				resetNodeSelection((DTOType) dto);
			}
		}
	}
}
