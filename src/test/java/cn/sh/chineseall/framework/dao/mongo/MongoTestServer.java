/*
 * Runs one in-memory MongoDB server for the test JVM and builds DAOs against it. start is
 * synchronized and does nothing once the server exists; the server is never stopped here.
 */
package cn.sh.chineseall.framework.dao.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * mongo-java-server, bound once for the whole test run at the address in dao-client.json.
 */
public final class MongoTestServer {

	private static MongoServer server;

	private MongoTestServer() {
	}

	public static synchronized void start() {
		if (server == null) {
			server = new MongoServer(new MemoryBackend());
			server.bind("127.0.0.1", 27017);
		}
	}

	/**
	 * Creates the DAO as a Spring bean, which runs its init().
	 */
	public static <T> T dao(Class<T> daoClass) {
		start();
		// Each call makes a new application context with the DAO class as its only component, so
		// two calls return two separate instances.
		return new AnnotationConfigApplicationContext(daoClass).getBean(daoClass);
	}
}
