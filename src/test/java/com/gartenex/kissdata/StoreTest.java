/*
 * Tests each job of a Store built by Guice from a bound IStoreConfig: statements with and without
 * parameters, plain values, objects filled from columns, and rows built by a DataListener. They
 * also cover failures: DataBite for bad SQL, NoWordBite from a listener, ConfigBite wrapped in
 * ProvisionException for bad configs, and NoWayBite from H2InMemoryConfig. Each test uses its own
 * in-memory database name, seeded by garden.
 */
package com.gartenex.kissdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartenex.kissdata.bites.ConfigBite;
import com.gartenex.kissdata.bites.DataBite;
import com.gartenex.kissdata.bites.KissBite;
import com.gartenex.kissdata.bites.NoWayBite;
import com.gartenex.kissdata.bites.NoWordBite;
import com.gartenex.kissdata.engines.jdbc.JdbcConfig;
import com.gartenex.kissdata.engines.jdbc.JdbcEngine;
import com.gartenex.kissdata.engines.jdbc.h2.inmemory.H2InMemoryConfig;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.ProvisionException;
import com.google.inject.TypeLiteral;

import java.sql.SQLException;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Each job of a Store that Guice builds from a bound JdbcConfig, over H2 in memory.
 */
public class StoreTest
{
	/**
	 * The defaults show what a query changes. color has no column, so it stays "green". height is
	 * boxed, so bare's NULL turns it from 1 to null. seeds is an int, so bare's NULL leaves 0.
	 */
	public static class Plant
	{
		public String name;
		public int seeds;
		public Integer height = 1;
		public String color = "green";
	}

	public record Tag(String text)
	{
	}

	/**
	 * Tag has no value converter, so Store builds each Tag through the DataListener<Tag> bound in
	 * store(). Words are looked up by upper-case column name, since H2 upper-cases unquoted
	 * identifiers.
	 */
	public static class TagListener implements DataListener<Tag>
	{
		@Override
		public Tag listenLine(Line line) throws KissBite
		{
			return new Tag(line.word("NAME") + ":" + line.word("SEEDS"));
		}
	}

	/**
	 * Binds the config straight to IStoreConfig, without KissData.configure, together with the Tag
	 * listener. Failures while building the Store therefore reach the caller wrapped in Guice's
	 * ProvisionException.
	 */
	private static Store store(IStoreConfig config)
	{
		return Guice.createInjector(new AbstractModule()
		{
			@Override
			protected void configure()
			{
				bind(IStoreConfig.class).toInstance(config);
				bind(new TypeLiteral<DataListener<Tag>>() {}).to(TagListener.class);
			}
		}).getInstance(Store.class);
	}

	/**
	 * Each name gives a separate H2 in-memory database, so tests don't see each other's rows.
	 */
	private static JdbcConfig h2(String database)
	{
		return new JdbcConfig().withDriverClassName("org.h2.Driver")
				.withConnectionString("jdbc:h2:mem:" + database);
	}

	/**
	 * Leaves two rows: tomato with 12 seeds and height 3, and bare, whose seeds and height are
	 * NULL.
	 */
	private static Store garden(String database) throws KissBite
	{
		Store store = store(h2(database));
		store.tell("CREATE TABLE plant (name VARCHAR(20), seeds INT, height INT)");
		store.tell("INSERT INTO plant VALUES ('tomato', 12, 3)");
		store.tell("INSERT INTO plant (name) VALUES (?)", "bare");
		return store;
	}

	@Test
	public void tellsWithAndWithoutParameters() throws KissBite
	{
		Store store = garden("tell");
		store.tell("UPDATE plant SET seeds = ? WHERE name = ?", 5, "bare");
		store.tell("DELETE FROM plant WHERE name = 'tomato'");
		// After the update and delete only bare remains, with 5 seeds, so the concatenation gives
		// "bare:5".
		assertEquals(List.of("bare:5"), store.ask("SELECT name || ':' || seeds FROM plant", String.class));
	}

	@Test
	public void asksPlainValues() throws KissBite
	{
		Store store = garden("values");
		assertEquals(List.of("bare", "tomato"), store.ask("SELECT name FROM plant ORDER BY name", String.class));
		assertEquals(List.of(12), store.ask("SELECT seeds FROM plant WHERE name = ?", Integer.class, "tomato"));
		// A NULL column gives no value, with and without parameters alike.
		assertEquals(List.of(12), store.ask("SELECT seeds FROM plant ORDER BY name", Integer.class));
		// Every name sorts after the empty string, so both rows match and bare's NULL is dropped
		// as above.
		assertEquals(List.of(12), store.ask("SELECT seeds FROM plant WHERE name > ? ORDER BY name", Integer.class, ""));
	}

	@Test
	public void asksObjectsFilledFromColumns() throws KissBite
	{
		List<Plant> plants = garden("objects").ask("SELECT name, seeds, height FROM plant ORDER BY name", Plant.class);
		assertEquals(2, plants.size());
		Plant bare = plants.get(0), tomato = plants.get(1);
		assertEquals("tomato", tomato.name);
		assertEquals(12, tomato.seeds);
		assertEquals(3, tomato.height);
		assertEquals("green", tomato.color);
		assertEquals("bare", bare.name);
		assertEquals(0, bare.seeds);
		assertNull(bare.height);
	}

	@Test
	public void asksThroughTheCallersListener() throws KissBite
	{
		Store store = garden("listener");
		// bare's NULL seeds fail seeds > 1, so only tomato reaches the listener.
		assertEquals(List.of(new Tag("tomato:12")),
				store.ask("SELECT name, seeds FROM plant WHERE seeds > ?", Tag.class, 1));
	}

	@Test
	public void failsWithBites() throws KissBite
	{
		Store store = garden("bites");
		assertThrows(DataBite.class, () -> store.tell("INSERT INTO nowhere VALUES (1)"));
		assertThrows(DataBite.class, () -> store.ask("SELECT nothing FROM plant", String.class));
		// A listener's bite closes what its question opened, so more bites than the pool holds leave it usable.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			// Twenty-two failing asks, then a working one. If failures kept connections, the last
			// ask would wait for a free one, and the preemptive timeout turns that wait into a
			// failure.
			for (int i = 0; i < 11; i++)
			{
				// The query has no SEEDS column, so line.word("SEEDS") in TagListener throws
				// NoWordBite.
				assertThrows(NoWordBite.class, () -> store.ask("SELECT name FROM plant", Tag.class));
				assertThrows(NoWordBite.class, () -> store.ask("SELECT name FROM plant WHERE seeds > ?", Tag.class, 1));
			}
			assertEquals(List.of("tomato"), store.ask("SELECT name FROM plant WHERE seeds > ?", String.class, 1));
		});

		// This config names JdbcEngine but is not a JdbcConfig; it gives a ConfigBite whose cause
		// is not checked.
		IStoreConfig notJdbc = () -> JdbcEngine.class;
		assertCause(ConfigBite.class, null, () -> store(notJdbc));
		assertCause(ConfigBite.class, ClassNotFoundException.class, () -> store(h2("x").withDriverClassName("no.such.Driver")));
		assertCause(ConfigBite.class, SQLException.class, () -> store(h2("x").withConnectionString("jdbc:nosuch:x")));

		H2InMemoryConfig config = new H2InMemoryConfig();
		// H2InMemoryConfig sets its own driver and connection string and refuses both with
		// NoWayBite, whose message names the field.
		assertThrows(NoWayBite.class, () -> config.withDriverClassName("org.h2.Driver"));
		NoWayBite bite = assertThrows(NoWayBite.class, () -> config.setConnectionString("jdbc:h2:mem:x"));
		assertTrue(bite.getMessage().contains("connection string"), bite.getMessage());
	}

	/**
	 * Unwraps one level from ProvisionException to check the bite, and one more to check the
	 * bite's cause. A null cause skips the second check.
	 */
	private static void assertCause(Class<? extends Throwable> bite, Class<? extends Throwable> cause, Runnable build)
	{
		Throwable thrown = assertThrows(ProvisionException.class, build::run).getCause();
		assertInstanceOf(bite, thrown);
		if (cause != null)
			assertInstanceOf(cause, thrown.getCause());
	}
}
