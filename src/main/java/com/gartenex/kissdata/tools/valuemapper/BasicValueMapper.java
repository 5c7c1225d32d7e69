/*
 * Converts raw values to target classes through a table of per-class converters built in the
 * constructor. Each converter says whether a value can convert and then performs the conversion.
 * Callers check isConvertible before map: isConvertible returns false for an unknown target, while
 * map returns the input unchanged and lets parse exceptions escape. Wrapper entries accept null
 * and map it to null; primitive entries reject null. A Number input is used through its own value,
 * and any other input is parsed from its toString as a long or a double.
 */
package com.gartenex.kissdata.tools.valuemapper;

import com.google.inject.Singleton;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Guice keeps one instance per injector, so the table is built once.
 */
@Singleton
public class BasicValueMapper<Type> implements IValueMapper<Type> {

	/**
	 * Lookups use the exact class, and primitive and wrapper classes have separate entries that
	 * differ only in how they handle null.
	 */
	private final Map<Class<?>, ITypeMapper> mappers;
	
	public BasicValueMapper()
	{
		mappers = new HashMap<Class<?>, ITypeMapper>();
		// Integral targets narrow through Number's byteValue, shortValue and so on, so
		// out-of-range values wrap silently: "300" maps to byte 44 (300 - 256).
		mappers.put(Byte.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				// getInteger hands back a Number as is, so Double 3.7 passes isInteger and is
				// truncated here to 3.
				return getInteger(in).byteValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null || isInteger(in)) return true;
				return false;
			}
		});
		// The primitive entries reject null in isConvertible, because their map would dereference
		// the null that getInteger returns.
		mappers.put(byte.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				return getInteger(in).byteValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				return isInteger(in);
			}
		});
		mappers.put(Short.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				return getInteger(in).shortValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null || isInteger(in)) return true;
				return false;
			}
		});
		mappers.put(short.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				return getInteger(in).shortValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				return isInteger(in);
			}
		});
		mappers.put(Integer.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				return getInteger(in).intValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null || isInteger(in)) return true;
				return false;
			}
		});
		mappers.put(int.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				return getInteger(in).intValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				return isInteger(in);
			}
		});
		// The text "12.9" fails Long.parseLong and is rejected, but Double 12.9 is accepted and
		// maps to 12.
		mappers.put(Long.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				return getInteger(in).longValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null || isInteger(in)) return true;
				return false;
			}
		});
		mappers.put(long.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				return getInteger(in).longValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				return isInteger(in);
			}
		});
		
		// The value is parsed as a double and then narrowed: "1e40" becomes Float Infinity.
		mappers.put(Float.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				return getFloating(in).floatValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null || isFloating(in)) return true;
				return false;
			}
		});
		mappers.put(float.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				return getFloating(in).floatValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				return isFloating(in);
			}
		});
		
		mappers.put(Double.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				return getFloating(in).doubleValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null || isFloating(in)) return true;
				return false;
			}
		});
		mappers.put(double.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				return getFloating(in).doubleValue();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				return isFloating(in);
			}
		});
		
		// Only the first character is kept, so "abc" maps to 'a'; isConvertible rejects empty
		// text, which keeps charAt(0) from failing.
		mappers.put(Character.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				if (in instanceof Character) return in;
				String sin = in.toString();
				return sin.charAt(0);
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null) return true;
				if (in instanceof Character) return true;
				String sin = in.toString();
				if (sin.length() > 0) return true;
				return false;
			}
		});
		// map still returns null for null, but isConvertible rejects null before map is reached.
		mappers.put(char.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				if (in instanceof Character) return in;
				String sin = in.toString();
				return sin.charAt(0);
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null) return false;
				if (in instanceof Character) return true;
				String sin = in.toString();
				if (sin.length() > 0) return true;
				return false;
			}
		});
		// A number is true when it is non-zero, so 0.5 gives true; one-character text is true only
		// for '1'; longer text is compared to "true" ignoring case.
		mappers.put(Boolean.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				if (in instanceof Boolean) return in;
				if (in instanceof Number)
				{
					if (((Number)in).doubleValue() != 0) return true;
					return false;
				}
				String sin = in.toString();
				if (sin.length() == 1)
				{
					if (sin.charAt(0) == '1') return true;
					return false;
				}
				return sin.equalsIgnoreCase("true");
			}
			
			// It accepts exactly the texts map can decide: "0", "1", and "true" or "false" in any
			// case; "yes" and "T" are rejected.
			@Override
			public boolean isConvertible(Object in) {
				if (in == null) return true;
				if (in instanceof Boolean) return true;
				if (in instanceof Number) return true;
				String sin = in.toString();
				if (sin.length() == 0) return false;
				if (sin.length() == 1)
				{
					if (sin.charAt(0) != '0' && sin.charAt(0) != '1') return false;
					return true;
				}
				if (! ( sin.equalsIgnoreCase("true") || sin.equalsIgnoreCase("false") ) ) return false;
				return true;
			}
		});
		// Same rules as the Boolean entry, except that null is not convertible.
		mappers.put(boolean.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				if (in instanceof Boolean) return in;
				if (in instanceof Number)
				{
					if (((Number)in).doubleValue() != 0) return true;
					return false;
				}
				String sin = in.toString();
				if (sin.length() == 1)
				{
					if (sin.charAt(0) == '1') return true;
					return false;
				}
				return sin.equalsIgnoreCase("true");
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null) return false;
				if (in instanceof Boolean) return true;
				if (in instanceof Number) return true;
				String sin = in.toString();
				if (sin.length() == 0) return false;
				if (sin.length() == 1)
				{
					if (sin.charAt(0) != '0' && sin.charAt(0) != '1') return false;
					return true;
				}
				if (! ( sin.equalsIgnoreCase("true") || sin.equalsIgnoreCase("false") ) ) return false;
				return true;
			}
		});
		// Any value converts through toString, and null stays null.
		mappers.put(String.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				return in==null?null:in.toString();
			}
			
			@Override
			public boolean isConvertible(Object in) {
				return true;
			}
		});
		// Text is parsed with the default locale's short date-time DateFormat, so the accepted
		// formats depend on the JVM locale; parse needs only a leading match, so trailing text is
		// ignored. Inputs that are neither Date nor String are not convertible.
		mappers.put(Date.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				if (in instanceof Date) return in;
				if (!(in instanceof String)) return null;
				try {
					return DateFormat.getInstance().parse((String)in);
				} catch (ParseException e) {
					return null;
				}
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null) return true;
				if (in instanceof Date) return true;
				if (!(in instanceof String)) return false;
				try {
					DateFormat.getInstance().parse((String)in);
					return true;
				} catch (ParseException e) {
					return false;
				}
			}
		});
		// Integral boxed types use the exact long constructor; other numbers use the double
		// constructor, which keeps binary error: Double 0.1 becomes
		// 0.1000000000000000055511151231257827021181583404541015625.
		mappers.put(BigDecimal.class, new ITypeMapper() {
			@Override
			public Object map(Object in) {
				if (in == null) return null;
				if (in instanceof BigDecimal) return in;
				if (in instanceof Number)
				{
					if ( in instanceof Byte
					  || in instanceof Short
					  || in instanceof Integer
					  || in instanceof Long )
					{
						return new BigDecimal(((Number)in).longValue());
					}
					else
					{
						return new BigDecimal(((Number)in).doubleValue());	
					}
				}
				// Text is parsed as a double first, so "0.1" also gets the binary expansion, and
				// integers above 2^53 lose digits.
				return new BigDecimal(getFloating(in).doubleValue());
			}
			
			@Override
			public boolean isConvertible(Object in) {
				if (in == null) return true;
				if (in instanceof BigDecimal) return true;
				if (!(isInteger(in) || isFloating(in))) return false;
				// NaN and the infinities have no BigDecimal form.
				return Double.isFinite(getFloating(in).doubleValue());
			}
		});
	}
	
	
	/**
	 * Type is erased, so the cast does not check anything at runtime; a mismatch shows up only
	 * where the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Type map(Object in, Class<?> target) 
	{
		ITypeMapper mapper = mappers.get(target);
		
		if (mapper == null) return (Type) in;
		
		return (Type) mapper.map(in);
	}

	@Override
	public boolean isConvertible(Object in, Class<?> target) {
		ITypeMapper mapper = mappers.get(target);
		if (mapper == null) return false;
		
		return mapper.isConvertible(in);
	}
	
	/**
	 * Any Number counts, even a Double with a fraction; text must parse as a long, so "42" passes
	 * while "42.0" and " 42" do not.
	 */
	boolean isInteger(Object in)
	{
		if (in == null) return false;
		if (in instanceof Number) return true;
		String sin = in.toString();
		try {
			Long.parseLong(sin);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
	
	/**
	 * Double.parseDouble trims surrounding whitespace and accepts "NaN", "Infinity", hex forms and
	 * a trailing d or f, so all of these texts pass.
	 */
	boolean isFloating(Object in)
	{
		if (in == null) return false;
		if (in instanceof Number) return true;
		String sin = in.toString();
		try {
			Double.parseDouble(sin);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
	
	/**
	 * Returns null for null; the boxed entries map null to null before calling it.
	 */
	Number getInteger(Object in)
	{
		if (in == null) return null;
		if (in instanceof Number) return (Number)in;
		String sin = in.toString();
		return Long.parseLong(sin);
	}
	
	/**
	 * A Number is returned unchanged, leaving the narrowing to the caller; text that isFloating
	 * would reject throws NumberFormatException here.
	 */
	Number getFloating(Object in)
	{
		if (in == null) return null;
		if (in instanceof Number) return (Number)in;
		String sin = in.toString();
		return Double.parseDouble(sin);
	}


	/**
	 * The lookup uses the exact class, so a subclass such as java.sql.Timestamp is not known even
	 * though it is a Date.
	 */
	@Override
	public boolean known(Class<?> target) {
		return mappers.containsKey(target);
	}
	
	/**
	 * In each per-target pair, isConvertible guards map, and map assumes its input has already
	 * passed that check.
	 */
	private interface ITypeMapper
	{
		Object map(Object in);
		boolean isConvertible(Object in);
	}
}
