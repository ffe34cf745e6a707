package com.ellavel.common.presentation.shared.search;

import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.shared.Matcher;

/**
 * Matches DTO code against concrete query.
 * 
 *
 */
public class CodeMatcher<T extends DTOObject> implements Matcher<T> {
	
	/**
	* User query as it comes from interface.
	* 
	*/
	public String codeQuery;
	
	/**
	* User query as text.
	* 
	*/
	public String codeText;
	
	/**
	* User query as number.
	* 
	*/
	public Long codeNumber;
	
	/**
	* Matching method.
	* 
	*/
	public MatchingMethod method;
	
	
	public CodeMatcher() {
		super();
	}
	
	/**	
	* Create new Code matcher with only query string.
	* 
	* @param codeQuery
	*/
	public CodeMatcher(String codeQuery) {
		super();
		setCodeQuery(codeQuery);		
	}
	
	/**
	* User query will be automatically parsed and analyzed.
	* 
	*/
	public void setCodeQuery(String codeQuery) {
		this.codeQuery = codeQuery;
		String[] queryParam = new String[] { codeQuery };
		this.method = SearchUtils.extractMatcherMethod(queryParam);
		this.codeText = queryParam[0];
		// Throws NumberFormatException on non-numeric text, including the empty text left by a
		// query of only "%"; a null query already fails in trim.
		this.codeNumber = Long.parseLong(codeText);
	}
	
	/**
	* Gets Code query.
	* 
	*/
	public String getCodeQuery() {
		return codeQuery;
	}
	
	/**
	* Matching algorithm implementation. 
	* Current implementation of codes matching
	* suppose that all codes are numeric. A code
	* that is not a number makes the parsing
	* throw a NumberFormatException.
	* 
	*/
	@Override
	public boolean isMatched(T element) {
		String elmCodeText = element.getDtoCode();
		// Parsed before the switch, so text methods also need a numeric element code.
		Long elmCodeNumber = Long.parseLong(elmCodeText);
		// method stays null until setCodeQuery runs, and switching on null throws
		// NullPointerException.
		switch (method) {
		case STARTS_WITH:
			return elmCodeText.startsWith(codeText);
		case CONTAINS:
			return elmCodeText.contains(codeText);
			
		case ENDS_WITH:
			return  elmCodeText.endsWith(codeText);
			
		// Equality is numeric: "=007" matches code "7", while the text methods compare the raw
		// strings.
		case EQUALS:
			return elmCodeNumber.equals(codeNumber);			
			
		case NOT_EQUALS:
			return !elmCodeNumber.equals(codeNumber);						
			
		default:{
			int result = elmCodeNumber.compareTo(codeNumber);
			return (method == MatchingMethod.LESS_THAN)? (result < 0) : (result > 0);
		}
		}
	}	
}
