/*
 * Turns each Line into a new instance of a chosen class by matching line words to its fields.
 * initialize must run after Guice has injected the field mapper and before listenLine is called.
 * For each field key, the word is fetched, a value mapper is resolved from the injector by the
 * field's boxed type, and the converted value is set. Missing words, failed lookups and values
 * that can't be converted leave that field untouched.
 */
package com.gartenex.kissdata.tools;

import com.gartenex.kissdata.DataListener;
import com.gartenex.kissdata.Line;
import com.gartenex.kissdata.bites.KissBite;
import com.gartenex.kissdata.bites.NoWordBite;
import com.gartenex.kissdata.tools.pojoanalizer.IAuthomaticMapper;
import com.gartenex.kissdata.tools.valuemapper.IValueMapper;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Collection;

public class DefaultDataListener<T> implements DataListener<T> 
{
	@Inject
	private Injector injector;
	
	private Class<? extends T> clazz;
	
	private IAuthomaticMapper<T> mapper;
	
	@Inject
	public void setMapper(IAuthomaticMapper mapper) {
		this.mapper = mapper;
	}
	
	public void initialize(Class<? extends T> clazz) {
		this.mapper.initialize(clazz);
		this.clazz = clazz;
	}

	@Override
	public T listenLine(Line line) throws KissBite {
		// The instance is created through Guice, so the class's own injections apply.
		T r = injector.getInstance(clazz);
		
		Collection<String> whichs = mapper.getListOfWhich();
		
		for (String which : whichs)
		{
			Class<?> type = mapper.getTypeOfWhich(which);
			
			Object value;
			try
			{
				value = line.word(which);
			}
			catch (NoWordBite nwb)
			{
				continue;
			}
			
			IValueMapper<?> valueMapper = null;
			
			try
			{
				valueMapper = injector.getInstance(
						GuiceTools.getKeyForGenerics(
								IValueMapper.class, 
								GuiceTools.protectFromBaseTypes(type)));
			}
			catch (Throwable e) 
			{
				continue;
			}
			
			if ( ! valueMapper.isConvertible(value, type)) continue;
			Object mappedValue = valueMapper.map(value, type);
			mapper.tryToSetValue(r, which, mappedValue);
		}
		
		return r;
	}

}
