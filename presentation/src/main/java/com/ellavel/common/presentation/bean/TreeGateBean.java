/*
 * Exposes the state of a tree page to views as named properties, each read or written through the
 * inherited getProperty and setProperty, and narrows the page bean to BaseTreeBean. Only the two
 * facet names are kept in this bean's own fields. Static helpers build colon-separated paths of
 * node codes or names by walking parent links, and split such paths back into codes. checkNode and
 * checkSubNodes relay action events under fixed method names through callListener.
 */
package com.ellavel.common.presentation.bean;

import com.ellavel.common.presentation.dto.DTOTreeNodeObject;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.tree2.HtmlTree;

public class TreeGateBean extends BaseGateBean {

    private static final String BEAN_NAME = "TreeGate";

    private static final String ROOT_NODE_PROPERTY = "rootNode";
    private static final String TREE_PROPERTY = "tree";
    private static final String TREE_CLIENT_ID_PROPERTY = "treeClientId";
    private static final String CURRENT_CODES_PATH_PROPERTY = "currentCodesPath";
    private static final String VIEW_SUB_NODES_COUNT_COLUMN_PROPERTY = "viewSubNodesCountColumn";
    private static final String SORT_BY_MATCHED_COLUMN_PROPERTY = "sortByMatchedColumn";
    private static final String SORT_BY_SUB_NODES_COUNT_COLUMN_PROPERTY = "sortBySubNodesCountColumn";
    private static final String SORT_BY_MATCHED_SUB_NODES_COUNT_COLUMN_PROPERTY = "sortByMatchedSubNodesCountColumn";
    private static final String ALL_CHECKED_PROPERTY = "allChecked";
    private static final String RECORDS_COUNT_PROPERTY = "recordsCount";

    /**
     * Plain fields on this bean, unlike the other state, which goes through the property helpers.
     */
    private String parentFacet;
    private String leafFacet;

    private static final String CHECK_NODE_METHOD = "checkNode";
    private static final String CHECK_SUB_NODES_METHOD = "checkSubNodes";

    public static TreeGateBean getInstance() {
        return (TreeGateBean) JSFHelper.getValue(BEAN_NAME);
    }

    @Override
    public BaseTreeBean getPageBean() {
        return (BaseTreeBean) super.getPageBean();
    }

    public void setParentFacet(String parentFacet) {
        this.parentFacet = parentFacet;
    }

    public String getParentFacet() {
        return parentFacet;
    }

    public void setLeafFacet(String leafFacet) {
        this.leafFacet = leafFacet;
    }

    public String getLeafFacet() {
        return leafFacet;
    }

    public void setTree(HtmlTree tree) {
        setProperty(TREE_PROPERTY, tree);
    }

    public HtmlTree getTree() {
        return (HtmlTree) getProperty(TREE_PROPERTY);
    }

    /**
     * Read-only, like the sort flags and records count; no setter is given for them.
     */
    public String getTreeClientId() {
        return (String) getProperty(TREE_CLIENT_ID_PROPERTY);
    }

    public void setRootNode(DTOTreeNodeObject rootNode) {
        setProperty(ROOT_NODE_PROPERTY, rootNode);
    }

    public DTOTreeNodeObject getRootNode() {
        return (DTOTreeNodeObject) getProperty(ROOT_NODE_PROPERTY);
    }

    public void setCurrentCodesPath(String currentCodesPath) {
        setProperty(CURRENT_CODES_PATH_PROPERTY, currentCodesPath);
    }

    public String getCurrentCodesPath() {
        return (String) getProperty(CURRENT_CODES_PATH_PROPERTY);
    }

    public void setViewSubNodesCountColumn(boolean viewSubNodesCount) {
        setProperty(VIEW_SUB_NODES_COUNT_COLUMN_PROPERTY, viewSubNodesCount);
    }

    public boolean isViewSubNodesCountColumn() {
        // The stored property must not be null, because the Boolean is unboxed to boolean; the
        // same holds for the other boolean getters and getRecordsCount.
        return (Boolean) getProperty(VIEW_SUB_NODES_COUNT_COLUMN_PROPERTY);
    }

    public boolean isSortByMatchedColumn() {
        return (Boolean) getProperty(SORT_BY_MATCHED_COLUMN_PROPERTY);
    }

    public boolean isSortBySubNodesCountColumn() {
        return (Boolean) getProperty(SORT_BY_SUB_NODES_COUNT_COLUMN_PROPERTY);
    }

    public boolean isSortByMatchedSubNodesCountColumn() {
        return (Boolean) getProperty(SORT_BY_MATCHED_SUB_NODES_COUNT_COLUMN_PROPERTY);
    }

    public void setAllChecked(boolean allChecked) {
        setProperty(ALL_CHECKED_PROPERTY, allChecked);
    }

    public boolean isAllChecked() {
        return (Boolean) getProperty(ALL_CHECKED_PROPERTY);
    }

    public int getRecordsCount() {
        return (Integer) getProperty(RECORDS_COUNT_PROPERTY);
    }

    /**
     * Recurses up to the node whose parent is null, then appends each code on the way back down.
     * Example: root A, child B, grandchild C gives A:B:C. Codes must not contain a colon, or
     * getLastCode and getCodesForCodesPath cannot recover them.
     */
    public static String generateDtoCodesPath(DTOTreeNodeObject node) {
        DTOTreeNodeObject parentNode = node.getParentDTONode();
        if (parentNode == null) {
            return node.getDtoCode();
        }

        return String.format("%s:%s", generateDtoCodesPath(parentNode), node.getDtoCode());
    }

    /**
     * Same walk as generateDtoCodesPath, but joins display names, so root Foods with child Fruit
     * gives Foods:Fruit.
     */
    public static String generateDtoNamesPath(DTOTreeNodeObject node) {
        DTOTreeNodeObject parentNode = node.getParentDTONode();
        if (parentNode == null) {
            return node.getDtoName();
        }

        return String.format("%s:%s", generateDtoNamesPath(parentNode), node.getDtoName());
    }

    public static String getLastCode(String codesPath) {
        // lastIndexOf gives -1 when there is no colon, so the +1 turns it into 0 and the whole
        // string is returned: A:B:C gives C, and A gives A.
        return codesPath.substring(codesPath.lastIndexOf(":") + 1);
    }

    public static String[] getCodesForCodesPath(String codesPath) {
        // split treats ":" as a regular expression, which matches a literal colon. A:B:C gives [A,
        // B, C]; trailing empty parts are dropped, so A: gives [A].
        return codesPath.split(":");
    }

    public void checkNode(ActionEvent e) {
        // Both listeners pass the event on by method name, so these constants must stay in step
        // with the methods the call reaches.
        callListener(CHECK_NODE_METHOD, e);
    }

    public void checkSubNodes(ActionEvent e) {
        callListener(CHECK_SUB_NODES_METHOD, e);
    }
}
