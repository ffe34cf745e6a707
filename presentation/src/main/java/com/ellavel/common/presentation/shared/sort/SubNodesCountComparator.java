/*
 * Sorts tree nodes by their number of sub-nodes, ascending or descending as set at construction.
 */
package com.ellavel.common.presentation.shared.sort;

import com.ellavel.common.presentation.dto.DTOTreeNodeObject;

import java.util.Comparator;

public class SubNodesCountComparator<T extends DTOTreeNodeObject> implements Comparator<T> {

	boolean ascending;

	public SubNodesCountComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(T o1, T o2) {

		// Descending swaps the operands instead of negating; for counts 3 and 1, ascending gives a
		// positive result, placing 1 first.
		return ascending ? Integer.valueOf(o1.getSubNodesCount()).compareTo(Integer.valueOf(o2.getSubNodesCount())) : Integer.valueOf(o2.getSubNodesCount()).compareTo(Integer.valueOf(o1.getSubNodesCount()));

	}

}
