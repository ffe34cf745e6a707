/*
 * Sorts DTOs numerically by their code string, so code 9 comes before 10 when ascending, unlike
 * text order.
 */
package com.ellavel.common.presentation.shared.sort;

import com.ellavel.common.presentation.dto.DTOObject;

import java.util.Comparator;

public class CodeComparator<T extends DTOObject> implements Comparator<T> {

	boolean ascending;

	public CodeComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(T o1, T o2) {

		// Throws NumberFormatException when a code is not a whole number.
		Long c1 = Long.parseLong(o1.getDtoCode());
		Long c2 = Long.parseLong(o2.getDtoCode());

		return ascending ? c1.compareTo(c2) : c2.compareTo(c1);

	}
}
