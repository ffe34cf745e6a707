package com.ellavel.example.dto;

/**
 * One row of the EMPLOYEE table.
 */
public class EmployeeDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private String jobTitle;

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getJobTitle() {
		return jobTitle;
	}
}
