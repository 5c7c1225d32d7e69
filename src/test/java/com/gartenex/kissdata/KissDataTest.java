/*
 * Checks that KissData.configure can bind several Stores in one Guice module: one without a
 * qualifier, one under a Names.named key and one under a custom binding annotation. Each store
 * runs over its own H2 in-memory database. Each store gets a table t holding only its own index,
 * and the read-back shows that the three keys reach separate databases.
 */
package com.gartenex.kissdata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gartenex.kissdata.bites.KissBite;
import com.gartenex.kissdata.engines.jdbc.h2.inmemory.H2InMemoryConfig;
import com.google.inject.AbstractModule;
import com.google.inject.BindingAnnotation;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.junit.jupiter.api.Test;

public class KissDataTest
{
	@BindingAnnotation
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Archive
	{
	}

	@Test
	public void bindsPlainAndQualifiedStores() throws KissBite
	{
		Injector injector = Guice.createInjector(new AbstractModule()
		{
			@Override
			protected void configure()
			{
				KissData.configure(this, new H2InMemoryConfig().withDatabaseName("kd_plain"));
				KissData.configure(this, Names.named("named"), new H2InMemoryConfig().withDatabaseName("kd_named"));
				KissData.configure(this, Archive.class, new H2InMemoryConfig().withDatabaseName("kd_archive"));
			}
		});
		List<Store> stores = List.of(injector.getInstance(Store.class),
				injector.getInstance(Key.get(Store.class, Names.named("named"))),
				injector.getInstance(Key.get(Store.class, Archive.class)));
		// All writes come before any read. If two keys reached one database, the second CREATE
		// TABLE t or the single-value check below would fail.
		for (int i = 0; i < stores.size(); i++)
		{
			stores.get(i).tell("CREATE TABLE t (v INT)");
			stores.get(i).tell("INSERT INTO t VALUES (?)", i);
		}
		for (int i = 0; i < stores.size(); i++)
			assertEquals(List.of(i), stores.get(i).ask("SELECT v FROM t", Integer.class));
	}
}
