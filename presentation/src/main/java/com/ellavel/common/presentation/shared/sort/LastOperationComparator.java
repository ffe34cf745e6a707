/*
 * Sorts DTOs by whether their last operation succeeded, handing the actual comparison to a shared
 * utility.
 */
package com.ellavel.common.presentation.shared.sort;

import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.shared.SharedUtils;

import java.util.Comparator;

public class LastOperationComparator<T extends DTOObject> implements Comparator<T> {

	boolean ascending;

	public LastOperationComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(T o1, T o2) {

		// The values stay as boxed Booleans and go to SharedUtils.compareBoolean; descending order
		// passes them in reverse.
		Boolean lastOperationSucceed1 = o1.isLastOperationSucceed();
		Boolean lastOperationSucceed2 = o2.isLastOperationSucceed();
		
		return ascending ? SharedUtils.compareBoolean(lastOperationSucceed1, lastOperationSucceed2) : SharedUtils.compareBoolean(lastOperationSucceed2, lastOperationSucceed1);
	}
}
