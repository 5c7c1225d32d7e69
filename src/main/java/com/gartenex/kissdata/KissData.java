/*
 * Registers a Store binding in a Guice module by calling AbstractModule's protected bind(Class)
 * through reflection, looked up once in a static initializer. Each configure overload binds Store,
 * optionally qualified by an annotation instance or type, to a fresh StoreProvider holding the
 * given configuration. Guice injects provider instances when the injector is created, so
 * setInjector builds the Store before get is asked for it.
 */
package com.gartenex.kissdata;

import com.gartenex.kissdata.bites.ConfigBite;
import com.gartenex.kissdata.bites.ShouldNotBite;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.binder.AnnotatedBindingBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class KissData
{
	private static class StoreProvider implements Provider<Store>
	{
		/**
		 * Builds the one Store this provider hands out; until Guice calls this, get returns null.
		 */
		@Inject
		private void setInjector(Injector injector) throws ConfigBite
		{
			store = new Store(injector, configuration);
		}
		
		private Store store = null;
		private final IStoreConfig configuration;

		public StoreProvider(IStoreConfig configuration) {
			this.configuration = configuration;
		}

		@Override
		public Store get()
		{
			return store;
		}
	}
	
	//Reflection Hack!
	private static final Method method;
	static {
		// getDeclaredMethods includes protected methods, and setAccessible lets bind be called on
		// a module from outside its subclass.
		Method[] methods = AbstractModule.class.getDeclaredMethods();
		Method found = null;
		for(Method m : methods) {
			// Takes bind(Class), the form that KissData.bind invokes.
			if(m.getName().equals("bind") && m.getParameterTypes()[0] == Class.class) {
				found = m;
				m.setAccessible(true);
				break;
			}
		}
		method = found;
	}
	
	public static void configure(AbstractModule module,
			IStoreConfig configuration)
	{
		bind(module, Store.class).toProvider(new StoreProvider(configuration));
	}
	
	public static void configure(AbstractModule module, Annotation anotation,
			IStoreConfig configuration)
	{
		bind(module, Store.class).annotatedWith(anotation).toProvider(new StoreProvider(configuration));
	}

	public static void configure(AbstractModule module,
			Class<? extends Annotation> anotation, IStoreConfig configuration)
	{
		bind(module, Store.class).annotatedWith(anotation).toProvider(
				new StoreProvider(configuration));
	}
	
	
	/**
	 * Any failure, including invoking a null method when no bind(Class) was found, is rethrown as
	 * an unchecked ShouldNotBite.
	 */
	private static <T> AnnotatedBindingBuilder<T> bind(
			AbstractModule module, Class<T> clazz) {
		try {
			return (AnnotatedBindingBuilder<T>) method.invoke(module, clazz);
		} catch (Exception e) {
			throw new ShouldNotBite("Could not invoke the bind method of the module", e);
		}
	}
}
