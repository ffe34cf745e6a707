/*
 * Tests how search queries are parsed and applied to DTO codes and names, and how
 * LastOperationComparator orders DTOs by their last operation result. The DTOs are Mockito mocks
 * built by the dto helper, and their isLastOperationSucceed returns null unless a test stubs it to
 * true or false.
 */
package com.ellavel.common.presentation.shared.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.presentation.shared.sort.LastOperationComparator;

import org.junit.Test;

public class MatcherTest {

	@Test
	public void queriesAreParsedIntoMethodAndText() {
		// Parsing trims the query, reads one leading operator or the % wildcards, and writes the
		// remaining text back into query[0]. Only the first character counts as an operator, so
		// <=5 is LESS_THAN with text =5, and a trailing % wins over a leading =, so =ab% is
		// ENDS_WITH with text =ab.
		String[][] cases = { { " %12% ", "CONTAINS", "12" }, { "%12", "STARTS_WITH", "12" }, { "12%", "ENDS_WITH", "12" },
				{ "=12", "EQUALS", "12" }, { "!12", "NOT_EQUALS", "12" }, { "<12", "LESS_THAN", "12" },
				{ ">12", "GREATER_THAN", "12" }, { " 12 ", "EQUALS", "12" }, { "<=5", "LESS_THAN", "=5" }, { "=ab%", "ENDS_WITH", "=ab" } };
		for (String[] c : cases) {
			String[] query = { c[0] };
			// The one-element array lets extractMatcherMethod return the method and also hand back
			// the stripped text.
			assertEquals(c[0], MatchingMethod.valueOf(c[1]), SearchUtils.extractMatcherMethod(query));
			assertEquals(c[0], c[2], query[0]);
		}
	}

	@Test
	public void codesMatchAsTextOrAsNumbers() {
		// For code 0120 the text patterns see the leading zero, while =120 matches and <121 holds
		// because these comparisons use numbers.
		DTOObject dto = dto("0120", "x");
		assertTrue(new CodeMatcher<DTOObject>("%01").isMatched(dto));
		assertTrue(new CodeMatcher<DTOObject>("%12%").isMatched(dto));
		assertTrue(new CodeMatcher<DTOObject>("20%").isMatched(dto));
		assertTrue("equality is numeric", new CodeMatcher<DTOObject>("=120").isMatched(dto));
		assertFalse(new CodeMatcher<DTOObject>("!120").isMatched(dto));
		assertTrue(new CodeMatcher<DTOObject>("<121").isMatched(dto));
		assertFalse(new CodeMatcher<DTOObject>(">120").isMatched(dto));
	}

	@Test
	public void namesMatchIgnoringCase() {
		// Case is ignored in both the query and the name, including for the < and > comparisons.
		DTOObject dto = dto("1", "Mona Saleh");
		assertTrue(new NameMatcher<DTOObject>("%mona").isMatched(dto));
		assertTrue(new NameMatcher<DTOObject>("%A SA%").isMatched(dto));
		assertTrue(new NameMatcher<DTOObject>("saleh%").isMatched(dto));
		assertTrue(new NameMatcher<DTOObject>("mona saleh").isMatched(dto));
		assertFalse(new NameMatcher<DTOObject>("!mona saleh").isMatched(dto));
		assertTrue(new NameMatcher<DTOObject>("<N").isMatched(dto));
		assertFalse(new NameMatcher<DTOObject>(">N").isMatched(dto));
	}

	@Test
	public void lastOperationOrdersUnknownFirstThenFailedThenSucceeded() {
		DTOObject unknown = dto("1", "a");
		DTOObject failed = dto("2", "b");
		when(failed.isLastOperationSucceed()).thenReturn(false);
		DTOObject succeeded = dto("3", "c");
		when(succeeded.isLastOperationSucceed()).thenReturn(true);
		LastOperationComparator<DTOObject> ascending = new LastOperationComparator<DTOObject>(true);
		assertTrue(ascending.compare(unknown, failed) < 0);
		assertTrue(ascending.compare(failed, succeeded) < 0);
		// Two DTOs with null results compare equal, and with false the order is reversed so the
		// succeeded DTO sorts before the unknown one.
		assertEquals(0, ascending.compare(unknown, dto("4", "d")));
		assertTrue(new LastOperationComparator<DTOObject>(false).compare(unknown, succeeded) > 0);
	}

	private static DTOObject dto(String code, String name) {
		DTOObject dto = mock(DTOObject.class);
		when(dto.getDtoCode()).thenReturn(code);
		when(dto.getDtoName()).thenReturn(name);
		when(dto.isLastOperationSucceed()).thenReturn(null);
		return dto;
	}
}
