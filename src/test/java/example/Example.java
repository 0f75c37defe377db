/*
 * Runs an in-memory MongoDB server, starts a Spring context holding CityDao, and drives the DAO
 * through insert, load, query, count, upsert and remove while printing each result. The finally
 * block closes the "mongo" client and shuts the server down even when a step fails.
 */
package example;

import cn.sh.chineseall.framework.dao.core.hql.Criteria;
import cn.sh.chineseall.framework.dao.core.hql.Query;
import cn.sh.chineseall.framework.dao.mongo.dao.client.MongoClientManager;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Stores, reads, queries, updates and removes cities through a cached DAO created by Spring.
 */
public class Example {

	public static void main(String[] args) {
		// mongo-java-server stands in for MongoDB at the address in dao-client.json; drop this with a real server there.
		MongoServer server = new MongoServer(new MemoryBackend());
		// Binds the port on the loopback address before Spring creates the DAO, so its first
		// operation finds the server listening.
		server.bind("127.0.0.1", 27017);
		// Try-with-resources closes the context before the finally block closes the client and
		// stops the server.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(CityDao.class)) {
			CityDao cities = context.getBean(CityDao.class);

			City lyon = new City("Lyon", "FR", 513000L);
			City porto = new City("Porto", "PT", 232000L);
			// The batch insert fills each city's id and createTime, which the following prints and
			// calls rely on.
			cities.inserts(Arrays.asList(lyon, porto));
			System.out.println("inserted: " + lyon + ", " + porto);

			System.out.println("load " + lyon.id + ": " + cities.load(lyon.id));

			Query inFrance = Query.query(Criteria.where("country").is("FR"));
			System.out.println("query country FR: " + cities.query(inFrance));
			System.out.println("count country FR: " + cities.count(inFrance));

			// Only population is set, and upsert leaves fields that are null here unchanged, so
			// Lyon keeps its name and country.
			City change = new City(null, null, 520000L);
			change.id = lyon.id;
			System.out.println("upsert population: " + cities.upsert(change));

			System.out.println("remove " + porto.id + ": " + cities.remove(porto.id));
			System.out.println("count: " + cities.count());
		} finally {
			// The shared client is closed before the server shuts down, so it is not left holding
			// connections to a stopped server.
			MongoClientManager.getMongoClient("mongo").close();
			server.shutdown();
		}
	}
}
