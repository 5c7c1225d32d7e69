/*
 * Forwards tell calls to an engine and turns ask results into typed lists. The constructor asks
 * the injector for the engine class the configuration names and initialises it, so configuration
 * errors surface as ConfigBite at construction. For ask, a value mapper for the target class is
 * looked up first; if it knows the class, each line's unnamed word is converted directly,
 * otherwise a DataListener for that class maps whole lines.
 */
package com.gartenex.kissdata;

import com.gartenex.kissdata.bites.ConfigBite;
import com.gartenex.kissdata.bites.KissBite;
import com.gartenex.kissdata.engines.IKissEngine;
import com.gartenex.kissdata.tools.DefaultDataListener;
import com.gartenex.kissdata.tools.GuiceTools;
import com.gartenex.kissdata.tools.valuemapper.IValueMapper;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;

public class Store
{
	private IKissEngine engine;

	private Injector injector;
	
	@Inject
	Store(Injector injector, IStoreConfig config) throws ConfigBite
	{
		this.injector = injector;
		engine = injector.getInstance(config.getEngine());
		engine.init(config);
	}

	public void tell(String petition, Object... parameters) throws KissBite
	{
		engine.tell(petition, parameters);
	}

	public <T> List<T> ask(String question, Class<? extends T> clazz,
			Object... parameters) throws KissBite
	{
		@SuppressWarnings("unchecked")
		final IValueMapper<T> valueMapper =
				(IValueMapper<T>) injector.getInstance(GuiceTools.getKeyForGenerics(
						IValueMapper.class, clazz));

		// The mapper handles the class itself, so only word() of each line is read; a word it
		// cannot convert yields null, which the engine leaves out of the result list.
		if (valueMapper.known(clazz))
		{
			// Create a Line-Mapper that based on the valueMapper
			return engine.ask(question, new DataListener<T>()
			{
				@Override
				public T listenLine(Line line) throws KissBite
				{
					// Get the word 0 of the line
					// TODO Templatize/Configure the accessor of the word 0?
					if (valueMapper.isConvertible(line.word(), clazz))
						return valueMapper.map(line.word(), clazz);
					else
						return null;
				}
			}, parameters);
		}
		else
		{
			@SuppressWarnings("unchecked")
			DataListener<T> listener = (DataListener<T>) injector.getInstance(GuiceTools
					.getKeyForGenerics(DataListener.class, clazz));
			// A DefaultDataListener has to be told the target class before the engine feeds it
			// lines.
			if (listener instanceof DefaultDataListener)
			{
				// TODO Della peggior specie da pulire
				((DefaultDataListener) listener).initialize(clazz);
			}
			return engine.ask(question, listener, parameters);
		}
	}

}
