/*
 * Exercises BasicValueMapper's isConvertible, map and known over null, text and number inputs for
 * boxed and primitive targets. isConvertible answers whether map would succeed. A class with no
 * converter is not known and not convertible.
 */
package com.gartenex.kissdata.tools.valuemapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

public class BasicValueMapperTest
{
	private final BasicValueMapper<Object> mapper = new BasicValueMapper<Object>();

	@Test
	public void convertsByTheRulesOfEachTarget()
	{
		// Boxed targets take null and give null; primitive ones refuse it.
		for (Class<?> boxed : List.of(Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class))
		{
			assertTrue(mapper.isConvertible(null, boxed));
			assertNull(mapper.map(null, boxed));
		}
		assertFalse(mapper.isConvertible(null, int.class));
		assertFalse(mapper.isConvertible(null, boolean.class));

		// Numbers from text and from other numbers.
		assertEquals(42, mapper.map("42", int.class));
		assertEquals(7L, mapper.map(7, Long.class));
		assertEquals(2.5, mapper.map("2.5", Double.class));
		// Text with a fraction is refused for an integer target rather than truncated.
		assertFalse(mapper.isConvertible("2.5", Integer.class));

		assertEquals(true, mapper.map("1", Boolean.class));
		assertEquals(true, mapper.map("TRUE", boolean.class));
		assertEquals(false, mapper.map("0", Boolean.class));
		// Only text such as "1", "0" or a true or false word counts; "2" and "yes" are refused.
		assertFalse(mapper.isConvertible("2", Boolean.class));
		assertFalse(mapper.isConvertible("yes", Boolean.class));

		// The first character of the text is taken, so empty text has none to give.
		assertEquals('a', mapper.map("abc", Character.class));
		assertFalse(mapper.isConvertible("", char.class));

		assertEquals(new BigDecimal(5), mapper.map(5, BigDecimal.class));
		// compareTo is used rather than equals because BigDecimal.equals also compares scale.
		assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) mapper.map("2.5", BigDecimal.class)));

		// A class with no converter is unknown, so Store asks for it through a DataListener.
		assertFalse(mapper.known(Object.class));
		assertFalse(mapper.isConvertible("x", Object.class));
	}
}
