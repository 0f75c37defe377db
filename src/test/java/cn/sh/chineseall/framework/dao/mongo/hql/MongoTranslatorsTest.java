/*
 * Checks how the criteria, query and update translators turn the framework's HQL objects into BSON
 * documents. Each expected value is parsed from extended JSON and compared with the translator's
 * output.
 */
package cn.sh.chineseall.framework.dao.mongo.hql;

import cn.sh.chineseall.framework.dao.core.hql.Criteria;
import cn.sh.chineseall.framework.dao.core.hql.Query;
import cn.sh.chineseall.framework.dao.core.hql.Update;

import java.util.Arrays;

import org.bson.BsonDocument;
import org.bson.types.ObjectId;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MongoTranslatorsTest {

	@Test
	public void translatesCriteria() {
		ObjectId id = new ObjectId();
		Criteria criteria = Criteria.where("_id").is(id.toHexString()).and("tag").in(Arrays.asList("a", "b")).and("n").is(3L);
		// A valid hex string under _id becomes an ObjectId, and the Long 3 becomes a 64-bit
		// integer rather than a 32-bit one.
		assertEquals(BsonDocument.parse("{_id: {$oid: '" + id.toHexString() + "'}, tag: {$in: ['a', 'b']}, n: {$numberLong: '3'}}"),
				MongoCriteriaTranslator.INSTANCE.translate(criteria));
		// Inside $in under _id, only the valid hex string is converted; "plain" stays a string.
		assertEquals(BsonDocument.parse("{_id: {$in: ['plain', {$oid: '" + id + "'}]}}"),
				MongoCriteriaTranslator.INSTANCE.translate(Criteria.where("_id").in(Arrays.asList("plain", id.toHexString()))));
		// Empty criteria translate to an empty filter, which matches every document.
		assertEquals(new BsonDocument(), MongoCriteriaTranslator.INSTANCE.translate(new Criteria()));
	}

	@Test
	public void translatesQueryAndUpdate() {
		Query query = Query.query(Criteria.where("a").is(1)).desc("b").asc("c").include("a", "b");
		assertEquals(BsonDocument.parse("{a: 1}"), MongoQueryTranslator.INSTANCE.toFilter(query));
		// Sort keys keep their call order, with desc as -1 and asc as 1.
		assertEquals(BsonDocument.parse("{b: -1, c: 1}"), MongoQueryTranslator.INSTANCE.toSort(query));
		assertEquals(BsonDocument.parse("{a: 1, b: 1}"), MongoQueryTranslator.INSTANCE.toProjection(query));
		Query plain = Query.query(new Criteria());
		// With no sort or projection given, the translator returns null rather than an empty
		// document.
		assertNull(MongoQueryTranslator.INSTANCE.toSort(plain));
		assertNull(MongoQueryTranslator.INSTANCE.toProjection(plain));

		// Each update operator gets its own top-level key holding its fields.
		Update update = new Update().set("a", "x").setOnInsert("b", 2).inc("c", 1);
		assertEquals(BsonDocument.parse("{$set: {a: 'x'}, $setOnInsert: {b: 2}, $inc: {c: 1}}"),
				MongoUpdateTranslator.INSTANCE.translate(update));
	}
}
