package com.ellavel.common.presentation.shared.search;

/**
 * Utilities used for search.
 * 
 *
 */
public final class SearchUtils {
	/**
	 * Private constructor to ensure non instance of this class.
	 * 
	 */
	private SearchUtils() {		
	}
	
	//- Search charactars used for passing specific search criterias
	//- contains Search (%): %abc; abc% ; %abc%
	
	private static String SEARCH_CONTAINS = "%";

	//- equals search, by the Default Search criteria is EQUALS, this is just to remove them from the search query string
	private static String SEARCH_EQUALS = "=";	
	
	//- not equals search
	private static String SEARCH_NOT_EQUALS = "!";	

	//- Less than search
	private static String SEARCH_LESS_THAN = "<";	

	//- Greater than search
	private static String SEARCH_GREATER_THAN = ">";		
	
	/**
	 * Extracting query information and build appropriate query. The search is default to equals.
	 *    %abc; abc% ; %abc%
	 * 
	 * 
	 * @param queryParam
	 * @return the matching algorithm tyupe
	 */
	public static MatchingMethod extractMatcherMethod(String[] queryParam) {
		//- Each search query should be cleared from leading and trailing spaces
		queryParam[0] = queryParam[0].trim();
		
		//- Finds CONTAINS, STARTS WITH or ENDS WITH equivalent
		MatchingMethod foundMethod = extractMatcherMethodForContains(queryParam);
		// The % markers are checked first, so operators are only read when no % is found: "=abc%"
		// gives ENDS_WITH with text "=abc". The stripped text returns to the caller through
		// queryParam[0].
		if(foundMethod != null){
			return foundMethod;
		}
		
		//- Finds EQUALS equivalent 
		foundMethod = extractFindMethodForSearchChar(SearchUtils.SEARCH_EQUALS, MatchingMethod.EQUALS, queryParam);
		// Only one operator character is stripped: "<=5" yields LESS_THAN with text "=5".
		if(foundMethod != null){
			return foundMethod;
		}
		
		//- Finds NOT EQUALS equivalent 
		foundMethod = extractFindMethodForSearchChar(SearchUtils.SEARCH_NOT_EQUALS, MatchingMethod.NOT_EQUALS, queryParam);
		if(foundMethod != null){
			return foundMethod;
		}
		
		//- Finds LESS THAN equivalent 
		foundMethod = extractFindMethodForSearchChar(SearchUtils.SEARCH_LESS_THAN, MatchingMethod.LESS_THAN, queryParam);
		if(foundMethod != null){
			return foundMethod;
		}
		
		//- Finds GREATER THAN equivalent 
		foundMethod = extractFindMethodForSearchChar(SearchUtils.SEARCH_GREATER_THAN, MatchingMethod.GREATER_THAN, queryParam);
		if(foundMethod != null){
			return foundMethod;
		}
		
		// With no marker the trimmed text is kept, so " 42 " gives EQUALS with "42".
		return MatchingMethod.EQUALS;
	}

	private static MatchingMethod extractMatcherMethodForContains(String[] queryParam) {
		String query = queryParam[0];
		MatchingMethod method = null;
		
		//- Check if the query starts with %
		if (query.startsWith(SearchUtils.SEARCH_CONTAINS)) {
			//- Remove the % character from the queries.
			query = query.substring(1);
			
			//- Check if the query also ends with %
			//- this means that the result MUST contain abc, regardless where
			if (query.endsWith(SearchUtils.SEARCH_CONTAINS)) {
				// "%12%" gives CONTAINS with "12"; "%%" gives CONTAINS and "%" gives STARTS_WITH,
				// both with empty text.
				query = query.substring(0, query.length() - 1);
				method = MatchingMethod.CONTAINS;
			//- only a leading % is used as STARTS WITH
			} else {
				method = MatchingMethod.STARTS_WITH;
			}
	    //- Check if the query only ends with %
		//- This is used as ENDS WITH
		} else if (query.endsWith(SearchUtils.SEARCH_CONTAINS)) {
			query = query.substring(0, query.length() - 1);
			method = MatchingMethod.ENDS_WITH;
		}
		
		//- Query after removing all search characters
		queryParam[0] = query;
		
		return method;
	}
	
	/**
	 * Trimming has already happened, so a space after the operator stays: "= 5" leaves " 5".
	 */
	private static MatchingMethod extractFindMethodForSearchChar(final String searchChar, 
			MatchingMethod method, String queryParam[]) {
		String query = queryParam[0];
		
		// Strip the leading search character if present.
		if (query.startsWith(searchChar)) {
			queryParam[0] = query.substring(1);
			return method;
		}
		return null;
	}
}
