/*
 * Orders DTOs by their checked flag for list sorting, with the direction fixed once at
 * construction.
 */
package com.ellavel.common.presentation.shared.sort;

import com.ellavel.common.presentation.dto.DTOObject;

import java.util.Comparator;

public class CheckedComparator <T extends DTOObject> implements Comparator<T> {

	boolean ascending;

	public CheckedComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(T o1, T o2) {

		// Boolean ordering puts false before true, so ascending lists unchecked items first;
		// descending swaps the operands.
		return ascending ? Boolean.valueOf(o1.isChecked()).compareTo(
				Boolean.valueOf(o2.isChecked())) : Boolean.valueOf(
				o2.isChecked()).compareTo(Boolean.valueOf(o1.isChecked()));

	}

}
