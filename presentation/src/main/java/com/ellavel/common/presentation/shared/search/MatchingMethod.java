package com.ellavel.common.presentation.shared.search;

/**
 * Matching methods
 * <b>Written to facilitate all possible matching methods that
 * can be used in Matchers.</b>
 *
 */
public enum MatchingMethod {
    /**
     * A new constant would fall into the matchers' GREATER_THAN branch.
     */
    CONTAINS, STARTS_WITH, ENDS_WITH, EQUALS, NOT_EQUALS, LESS_THAN, GREATER_THAN;
	
}
