/*
 * Builds a Store through Guice from an H2 in-memory config, creates a table, inserts two rows with
 * bound parameters, and reads them back. Store.tell runs statements that return nothing. Store.ask
 * returns a list of the given class with one element per row, either plain values or objects
 * filled from columns.
 */
import com.gartenex.kissdata.KissData;
import com.gartenex.kissdata.Store;
import com.gartenex.kissdata.engines.jdbc.h2.inmemory.H2InMemoryConfig;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;

import java.util.List;

/**
 * Binds a Store over H2 in memory, tells a few rows and asks them back.
 */
public class Example
{
	public static class Plant
	{
		public String name;
		public int seeds;
	}

	public static void main(String[] args) throws Exception
	{
		Store store = Guice.createInjector(new AbstractModule()
		{
			@Override
			protected void configure()
			{
				KissData.configure(this, new H2InMemoryConfig().withDatabaseName("garden"));
			}
		}).getInstance(Store.class);

		store.tell("CREATE TABLE plant (name VARCHAR(20), seeds INT)");
		store.tell("INSERT INTO plant VALUES (?, ?)", "tomato", 12);
		store.tell("INSERT INTO plant VALUES (?, ?)", "basil", 40);

		// Because of ORDER BY name, this prints basil before tomato.
		System.out.println("Names: " + store.ask("SELECT name FROM plant ORDER BY name", String.class));
		// Only basil, with 40 seeds, passes seeds > 20, so the loop prints one line, with its
		// fields taken from the matching columns.
		List<Plant> plants = store.ask("SELECT * FROM plant WHERE seeds > ?", Plant.class, 20);
		for (Plant plant : plants)
			System.out.println(plant.name + " has " + plant.seeds + " seeds");
	}
}
