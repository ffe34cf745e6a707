package com.ellavel.common.presentation.shared.search;

import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.shared.Matcher;

/**
 * Matches DTO names against a query whose % markers or leading operator are parsed by SearchUtils.
 */
public class NameMatcher<T extends DTOObject> implements Matcher<T> {

	/**
	 * User name query.
	 * 
	 */
	public String nameQuery;

	/**
	 * User name query as text.
	 * 
	 */
	public String nameText;

	/**
	 * Matching method.
	 * 
	 */
	public MatchingMethod method;

	public NameMatcher() {
		super();
	}

	/**
	 * Create new instance of NameMatcher.
	 * 
	 * @param nameQuery
	 */
	public NameMatcher(String nameQuery) {
		super();
		setNameQuery(nameQuery);
	}

	public void setNameQuery(String nameQuery) {
		this.nameQuery = nameQuery;
		String[] queryParam = new String[] { nameQuery };
		this.method = SearchUtils.extractMatcherMethod(queryParam);
		// The name query is used in UPPER CASE, in order to
		// make the search case insensitive
		this.nameText = queryParam[0].toUpperCase();
	}

	public String getNameQuery() {
		return nameQuery;
	}

	/**
	 * Matching algorithm implementation. Names are compared in upper case,
	 * so the matching is case insensitive.
	 * 
	 */
	@Override
	public boolean isMatched(T element) {
		
		// Both sides are upper-cased with the default locale; a null name throws
		// NullPointerException.
		String elmNameText = element.getDtoName().toUpperCase();
		
		switch (method) {
		case STARTS_WITH:
			return elmNameText.startsWith(nameText);
		case CONTAINS:
			return elmNameText.contains(nameText);

		case ENDS_WITH:
			return elmNameText.endsWith(nameText);

		case EQUALS:
			return elmNameText.equals(nameText);

		case NOT_EQUALS:
			return !elmNameText.equals(nameText);

		default: {
			// Comparison is lexicographic by char value: "<B" matches "abc" because "ABC" precedes
			// "B".
			int result = elmNameText.compareTo(nameText);
			return (method == MatchingMethod.LESS_THAN) ? (result < 0)
					: (result > 0);
		}
		}
	}
}
