/*
 * Checks that MongoClientManager opens the connection configured under "mongo", answers a ping,
 * and hands back the same client on each request. It also checks that an unknown connection name
 * raises NoMongoConnectionException.
 */
package cn.sh.chineseall.framework.dao.mongo.dao.client;

import cn.sh.chineseall.framework.dao.mongo.MongoTestServer;
import cn.sh.chineseall.framework.dao.mongo.core.exception.NoMongoConnectionException;

import com.mongodb.MongoClient;

import org.bson.Document;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class MongoClientManagerTest {

	@Test
	public void opensTheConfiguredConnection() {
		// Starts the test server first so that the configured address has something listening.
		MongoTestServer.start();
		MongoClient client = MongoClientManager.getMongoClient("mongo");
		Document pong = client.getDatabase("admin").runCommand(new Document("ping", 1));
		// The ping reply's "ok" field is numeric, so it is read through Number to avoid depending
		// on its exact BSON type.
		assertEquals(1.0, ((Number) pong.get("ok")).doubleValue(), 0);
		// Clients are kept per name, so a second lookup returns the same instance.
		assertSame(client, MongoClientManager.getMongoClient("mongo"));
	}

	@Test(expected = NoMongoConnectionException.class)
	public void unknownConnectionNameFails() {
		MongoClientManager.getMongoClient("no-such-connection");
	}
}
