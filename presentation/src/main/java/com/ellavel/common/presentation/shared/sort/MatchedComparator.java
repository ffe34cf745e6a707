/*
 * Sorts tree nodes by their matched flag, with the direction fixed at construction.
 */
package com.ellavel.common.presentation.shared.sort;

import com.ellavel.common.presentation.dto.DTOTreeNodeObject;

import java.util.Comparator;

public class MatchedComparator<T extends DTOTreeNodeObject> implements Comparator<T> {

	boolean ascending;

	public MatchedComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(T o1, T o2) {

		// False sorts before true, so ascending puts unmatched nodes first; descending swaps the
		// operands.
		return ascending ? Boolean.valueOf(o1.isMatched()).compareTo(
				Boolean.valueOf(o2.isMatched())) : Boolean.valueOf(
				o2.isMatched()).compareTo(Boolean.valueOf(o1.isMatched()));

	}

}
