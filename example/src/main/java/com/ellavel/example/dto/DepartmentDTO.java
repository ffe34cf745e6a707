package com.ellavel.example.dto;

import com.ellavel.common.presentation.dto.DTOTreeNodeObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the DEPARTMENT table as a tree node; its identifier is its tree index path ("0:1").
 */
public class DepartmentDTO extends BaseDTO implements DTOTreeNodeObject {

	private static final long serialVersionUID = 1L;

	private String parentCode;
	private DepartmentDTO parent;
	private final List<DepartmentDTO> children = new ArrayList<DepartmentDTO>();
	private String dtoCodesPath;
	private String dtoNamesPath;
	private int subNodesCount;
	private boolean matched;
	private int matchedSubNodesCount;
	private boolean dummyNode;
	private String identifier;

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void addChild(DepartmentDTO child) {
		child.parent = this;
		children.add(child);
	}

	/**
	 * Sets the identifiers of this subtree to the tree index paths, this node's being the given one.
	 */
	public void identify(String path) {
		identifier = path;
		for (int i = 0; i < children.size(); i++) {
			children.get(i).identify(path + ":" + i);
		}
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * A leaf is a node without children; the tree never sets it.
	 */
	public void setLeaf(boolean leaf) {
	}

	public List<DepartmentDTO> getChildren() {
		return children;
	}

	/**
	 * The name of the tree facet that shows the node.
	 */
	public String getType() {
		return isLeaf() ? "leaf" : "parent";
	}

	/**
	 * The type follows from the children; the tree never sets it.
	 */
	public void setType(String type) {
	}

	public String getDescription() {
		return getDtoName();
	}

	public void setDescription(String description) {
		setDtoName(description);
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public int getChildCount() {
		return children.size();
	}

	public void setDtoCodesPath(String dtoCodesPath) {
		this.dtoCodesPath = dtoCodesPath;
	}

	public String getDtoCodesPath() {
		return dtoCodesPath;
	}

	public void setDtoNamesPath(String dtoNamesPath) {
		this.dtoNamesPath = dtoNamesPath;
	}

	public String getDtoNamesPath() {
		return dtoNamesPath;
	}

	public DTOTreeNodeObject getParentDTONode() {
		return parent;
	}

	public void setSubNodesCount(int subNodesCount) {
		this.subNodesCount = subNodesCount;
	}

	public int getSubNodesCount() {
		return subNodesCount;
	}

	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	public boolean isMatched() {
		return matched;
	}

	public void setMatchedSubNodesCount(int matchedSubNodesCount) {
		this.matchedSubNodesCount = matchedSubNodesCount;
	}

	public int getMatchedSubNodesCount() {
		return matchedSubNodesCount;
	}

	public void setDummyNode(boolean dummyNode) {
		this.dummyNode = dummyNode;
	}

	public boolean isDummyNode() {
		return dummyNode;
	}
}
