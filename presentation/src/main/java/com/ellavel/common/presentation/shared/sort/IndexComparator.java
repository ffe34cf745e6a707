/*
 * Sorts DTOs by their index, in the direction chosen at construction.
 */
package com.ellavel.common.presentation.shared.sort;

import com.ellavel.common.presentation.dto.DTOObject;

import java.util.Comparator;

public class IndexComparator <T extends DTOObject> implements Comparator<T> {

	boolean ascending;

	public IndexComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(T o1, T o2) {

		// Descending swaps the operands rather than negating the result.
		return ascending ? o1.getIndex().compareTo(o2.getIndex()) : o2.getIndex()
				.compareTo(o1.getIndex());

	}
}
