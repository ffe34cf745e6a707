package com.ellavel.common.shared;

/**
 * Tells whether an element matches a search.
 */
public interface Matcher<T> {

	boolean isMatched(T element);
}
