/*
 * Holds the fields that the example DTOs share: code and name, the check flag and index, and the
 * outcome of the last operation on the item. The outcome has three states: null until an operation
 * runs, then true or false. The error script is built only when an exception is kept.
 */
package com.ellavel.example.dto;

import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.SharedUtilsBean;
import com.ellavel.common.presentation.dto.DTOObject;

/**
 * The code, name, check and last operation that every example DTO has.
 */
public class BaseDTO implements DTOObject {

	private static final long serialVersionUID = 1L;

	private String dtoCode;
	private String dtoName;
	private boolean checked;
	private Long index;
	/**
	 * While this is null, both isLastOperationHasSucceed and isLastOperationHasFailed return
	 * false.
	 */
	private Boolean lastOperationSucceed;
	private BaseException lastOperationException;

	public void setDtoCode(String dtoCode) {
		this.dtoCode = dtoCode;
	}

	public String getDtoCode() {
		return dtoCode;
	}

	public void setDtoName(String dtoName) {
		this.dtoName = dtoName;
	}

	public String getDtoName() {
		return dtoName;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setIndex(Long index) {
		this.index = index;
	}

	public Long getIndex() {
		return index;
	}

	public void setLastOperationSucceed(Boolean lastOperationSucceed) {
		this.lastOperationSucceed = lastOperationSucceed;
	}

	public Boolean isLastOperationSucceed() {
		return lastOperationSucceed;
	}

	public void setLastOperationException(BaseException lastOperationException) {
		this.lastOperationException = lastOperationException;
	}

	public BaseException getLastOperationException() {
		return lastOperationException;
	}

	public boolean isLastOperationHasSucceed() {
		// Boolean.TRUE.equals accepts null, so a missing outcome reads as not succeeded without
		// throwing.
		return Boolean.TRUE.equals(lastOperationSucceed);
	}

	public boolean isLastOperationHasFailed() {
		return Boolean.FALSE.equals(lastOperationSucceed);
	}

	public String getErrorMessageJS() {
		// Gives an empty script when no exception is kept; otherwise gives the shared utilities'
		// error script for it.
		return lastOperationException == null ? "" : SharedUtilsBean.getInstance().getErrMessageJS(lastOperationException);
	}
}
