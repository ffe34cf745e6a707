/*
 * Sorts tree nodes by how many of their sub-nodes matched, in the direction chosen at
 * construction.
 */
package com.ellavel.common.presentation.shared.sort;

import com.ellavel.common.presentation.dto.DTOTreeNodeObject;

import java.util.Comparator;

public class MatchedSubNodesCountComparator<T extends DTOTreeNodeObject> implements Comparator<T> {

	boolean ascending;

	public MatchedSubNodesCountComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(T o1, T o2) {

		// Integer comparison, with operands swapped for descending order; for counts 2 and 5,
		// ascending yields a negative result, placing 2 first.
		return ascending ? Integer.valueOf(o1.getMatchedSubNodesCount()).compareTo(Integer.valueOf(o2.getMatchedSubNodesCount())) : Integer.valueOf(o2.getMatchedSubNodesCount()).compareTo(Integer.valueOf(o1.getMatchedSubNodesCount()));

	}

}
