package com.ellavel.common.presentation.dto;

import com.ellavel.common.exceptions.BaseException;

import java.io.Serializable;

/**
 * All Data Transfer Objects (DTO) should implements this interface. Its define
 * basic information about each DTO that will be useful for the
 * Presentation Layer (Tree Component, List Display ...).
 * 
 */
public interface DTOObject extends Serializable {

	/**
	 * DTO code.
	 */
	public void setDtoCode(String dtoCode);

	/**
	 * CodeMatcher parses this value with Long.parseLong, so DTOs searched by code need a numeric
	 * code.
	 */
	public String getDtoCode();

	/**
	 * DTO name.
	 */
	public void setDtoName(String dtoName);

	/**
	 * NameMatcher upper-cases this value, so it must be non-null for name searches.
	 */
	public String getDtoName();

	/**
	 * Checked status for DTO.
	 */
	public void setChecked(boolean checked);

	public boolean isChecked();

	/**
	 * Index for DTO. This field is used in lists to differentiate between items.
	 */
	public void setIndex(Long index);

	public Long getIndex();

	/**
	 * Last operation succeed or not. This field is used to fill status column
	 * in a list.
	 */
	public void setLastOperationSucceed(Boolean lastOperationSucceed);

	/**
	 * Boxed, so this can return null, unlike the primitive results of isLastOperationHasSucceed
	 * and isLastOperationHasFailed.
	 */
	public Boolean isLastOperationSucceed();

	/**
	 * The exception raised by the last operation.
	 */
	public void setLastOperationException(BaseException lastOperationException);

	public BaseException getLastOperationException();

	/**
	 * Whether the last operation has succeeded.
	 * 
	 */
	public boolean isLastOperationHasSucceed();

	/**
	 * Whether the last operation has failed.
	 * 
	 */
	public boolean isLastOperationHasFailed();

	/**
	 * Returns the last operation error message for use in JavaScript.
	 * 
	 */
	public String getErrorMessageJS();
}
