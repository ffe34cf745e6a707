package com.ellavel.common.presentation.dto;

import org.apache.myfaces.custom.tree2.TreeNode;

/**
 * General structure of a DTO tree node. It adds tree information to a
 * DTOObject like: sub nodes count, parent node, matching status, etc.
 * 
 */
public interface DTOTreeNodeObject extends TreeNode, DTOObject {

	/**
	 * Path to root DTO Node with dtos codes.
	 */
	public void setDtoCodesPath(String dtoCodesPath);

	/**
	 * As a DTOObject this type is Serializable, so implementations need serializable fields.
	 */
	public String getDtoCodesPath();

	/**
	 * Path to root DTO Node with dtos names.
	 */
	public void setDtoNamesPath(String dtoNamesPath);

	public String getDtoNamesPath();

	/**
	 * Returns the parent DTO Tree Node.
	 * 
	 */
	public DTOTreeNodeObject getParentDTONode();

	/**
	 * Total number of direct sub nodes for current DTO.
	 */
	public void setSubNodesCount(int subNodesCount);

	public int getSubNodesCount();

	/**
	 * Is the DTO matches the user query.
	 */
	public void setMatched(boolean matched);

	public boolean isMatched();

	/**
	 * Total number of direct sub-nodes wich matches the user query.
	 */
	public void setMatchedSubNodesCount(int matchedSubNodesCount);

	/**
	 * Counts only matching direct sub nodes, so it cannot exceed getSubNodesCount().
	 */
	public int getMatchedSubNodesCount();

	/**
	 * Is the current node a dummy (placeholder) node.
	 */
	public void setDummyNode(boolean dummyNode);

	public boolean isDummyNode();
}
