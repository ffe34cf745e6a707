/*
 * Sorts DTOs by name in the names' natural order, with the direction fixed at construction.
 */
package com.ellavel.common.presentation.shared.sort;

import com.ellavel.common.presentation.dto.DTOObject;

import java.util.Comparator;

public class NameComparator <T extends DTOObject> implements Comparator<T> {

	boolean ascending;

	public NameComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(T o1, T o2) {

		// Descending swaps the two names rather than negating the result.
		return ascending ? o1.getDtoName().compareTo(o2.getDtoName()) : o2
				.getDtoName().compareTo(o1.getDtoName());

	}
}
