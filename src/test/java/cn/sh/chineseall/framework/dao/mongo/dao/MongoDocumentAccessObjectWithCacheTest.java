/*
 * Checks the cached DAO variant against the shared "articles" collection. The Article subclasses
 * differ only in which cache keys generateCacheDimensions builds, and each DAO subclass differs
 * only in its CacheBean or CacheDimension settings. The tests change stored documents directly
 * through the driver, where no DAO sees it. A read that still returns the old value therefore
 * shows it came from the cache, and a read that returns the new value shows it went back to
 * MongoDB.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.spi.CacheHitListener;
import cn.sh.chineseall.framework.cache.core.util.CacheKeyGenerator;
import cn.sh.chineseall.framework.dao.core.CacheDimensionDocument;
import cn.sh.chineseall.framework.dao.core.DocumentIdAutoGenerator;
import cn.sh.chineseall.framework.dao.core.annotation.CacheDimension;
import cn.sh.chineseall.framework.dao.core.annotation.CacheDimensionDistribution;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentRevision;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentCollection;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentDatabase;
import cn.sh.chineseall.framework.dao.mongo.MongoTestServer;
import cn.sh.chineseall.framework.dao.mongo.dao.client.MongoClientManager;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MongoDocumentAccessObjectWithCacheTest {

	@DocumentDatabase(database = "test")
	@DocumentCollection(collection = "articles")
	public static class Article implements CacheDimensionDocument {
		@DocumentId(autoGenerator = DocumentIdAutoGenerator.OBJECT_ID)
		public String id;
		public String title;
		public String tag;
		@DocumentRevision
		public Long revision;

		public Article() {
		}

		Article(String title, String tag) {
			this.title = title;
			this.tag = tag;
		}

		@Override
		public String[] generateCacheDimensions() {
			return new String[]{CacheKeyGenerator.generateCacheKey(Article.class, id)};
		}
	}

	@DocumentDatabase(database = "test")
	@DocumentCollection(collection = "articles")
	public static class TaggedArticle extends Article {
		@Override
		public String[] generateCacheDimensions() {
			return new String[]{CacheKeyGenerator.generateCacheKey(TaggedArticle.class, id),
					CacheKeyGenerator.generateCacheKey(TaggedArticle.class, "tag:" + tag)};
		}
	}

	@DocumentDatabase(database = "test")
	@DocumentCollection(collection = "articles")
	public static class TagOnlyArticle extends Article {
		@Override
		public String[] generateCacheDimensions() {
			return new String[]{CacheKeyGenerator.generateCacheKey(TagOnlyArticle.class, "tag:" + tag)};
		}
	}

	@CacheBean
	public static class ArticleDao extends StaticCacheDimensionDocumentMongoDao<Article, String> implements CacheHitListener<String> {
		final List<String> hits = new ArrayList<>();

		@Override
		public void onCacheHit(Collection<String> keys) {
			hits.addAll(keys);
		}
	}

	/**
	 * With eagerInsert, an insert also fills the cache; with valueWrapper, a load that finds
	 * nothing is cached as an absent value.
	 */
	@CacheBean(eagerInsert = true, valueWrapper = true)
	public static class EagerArticleDao extends StaticCacheDimensionDocumentMongoDao<Article, String> {
	}

	/**
	 * The expiration of 1 matches the test below, which waits 1100 ms for the entry to lapse.
	 */
	@CacheBean(expiration = 1)
	public static class ExpiringArticleDao extends StaticCacheDimensionDocumentMongoDao<Article, String> {
	}

	/**
	 * Has no CacheBean, so every read goes to MongoDB.
	 */
	public static class UncachedArticleDao extends StaticCacheDimensionDocumentMongoDao<Article, String> {
	}

	@CacheBean
	public static class TaggedArticleDao extends StaticCacheDimensionDocumentMongoDao<TaggedArticle, String> {
	}

	@CacheBean
	public static class TagOnlyArticleDao extends StaticCacheDimensionDocumentMongoDao<TagOnlyArticle, String> {
	}

	/**
	 * The explicit ID_FIELD annotation replaces the distribution that TaggedArticle's two keys
	 * would otherwise give.
	 */
	@CacheBean
	@CacheDimension(CacheDimensionDistribution.ID_FIELD)
	public static class IdOnlyTaggedArticleDao extends StaticCacheDimensionDocumentMongoDao<TaggedArticle, String> {
	}

	/**
	 * Opens the raw driver collection through the "mongo" connection, bypassing every DAO and its
	 * cache.
	 */
	private static MongoCollection<Document> articles() {
		return MongoClientManager.getMongoClient("mongo").getDatabase("test").getCollection("articles");
	}

	/**
	 * Changes the stored title straight in the collection, where no DAO sees it.
	 */
	private static void retitleInCollection(String id, String title) {
		articles().updateOne(Filters.eq("_id", new ObjectId(id)), Updates.set("title", title));
	}

	private static Article insert(MongoDocumentAccessObjectWithCache<Article, String> dao, String title) {
		Article article = new Article(title, "news");
		dao.insert(article);
		return article;
	}

	@Test
	public void cachesLoadedDocumentsAndRefreshesOnWrites() {
		ArticleDao dao = MongoTestServer.dao(ArticleDao.class);
		Article article = insert(dao, "first");
		assertEquals("first", dao.load(article.id).title);
		// The insert did not fill the cache for a plain CacheBean, so this first load is a miss
		// and no hit is recorded.
		assertTrue(dao.hits.isEmpty());

		retitleInCollection(article.id, "changed in the collection");
		// The stale title proves this load came from the cache, and exactly one key was reported
		// as hit.
		assertEquals("first", dao.load(article.id).title);
		assertEquals(1, dao.hits.size());

		Article change = new Article("upserted", null);
		change.id = article.id;
		// Upsert, replace and remove each refresh the cached entry, so each following load sees
		// the written value and not the earlier cached one.
		dao.upsert(change);
		assertEquals("upserted", dao.load(article.id).title);

		Article replacement = dao.load(article.id);
		replacement.title = "replaced";
		dao.replace(replacement);
		assertEquals("replaced", dao.load(article.id).title);

		assertTrue(dao.remove(article.id));
		assertNull(dao.load(article.id));
		assertFalse(dao.exists(article.id));
	}

	private static CacheDimensionDistribution distributionOf(Class<?> daoClass) throws Exception {
		// Reads the private field by reflection because the DAO exposes no getter for the
		// distribution it chose.
		Field field = MongoDocumentAccessObjectWithCache.class.getDeclaredField("cacheDimensionDistribution");
		field.setAccessible(true);
		return (CacheDimensionDistribution) field.get(MongoTestServer.dao(daoClass));
	}

	@Test
	public void findsTheDistributionFromAMockDocument() throws Exception {
		// One id key gives ID_FIELD, id plus tag gives ID_AND_OTHER_FIELDS, and tag only gives
		// OTHER_FIELDS.
		assertEquals(CacheDimensionDistribution.ID_FIELD, distributionOf(ArticleDao.class));
		assertEquals(CacheDimensionDistribution.ID_AND_OTHER_FIELDS, distributionOf(TaggedArticleDao.class));
		assertEquals(CacheDimensionDistribution.OTHER_FIELDS, distributionOf(TagOnlyArticleDao.class));
		assertEquals(CacheDimensionDistribution.ID_FIELD, distributionOf(IdOnlyTaggedArticleDao.class));
	}

	@Test
	public void daoWithoutCacheBeanCachesNothing() {
		UncachedArticleDao dao = MongoTestServer.dao(UncachedArticleDao.class);
		Article article = insert(dao, "first");
		dao.load(article.id);
		retitleInCollection(article.id, "second");
		assertEquals("second", dao.load(article.id).title);
	}

	@Test
	public void eagerInsertAndValueWrapperAnswerFromTheCache() {
		EagerArticleDao dao = MongoTestServer.dao(EagerArticleDao.class);
		Article article = insert(dao, "inserted");
		retitleInCollection(article.id, "second");
		// The eager insert cached the document, so the first load already returns "inserted"
		// despite the direct change.
		assertEquals("inserted", dao.load(article.id).title);

		ObjectId absent = new ObjectId();
		// The null result is cached as an absent value, so a document inserted later behind the
		// cache stays invisible to both exists and load.
		assertNull(dao.load(absent.toHexString()));
		articles().insertOne(new Document("_id", absent).append("title", "stored behind the cache"));
		assertFalse(dao.exists(absent.toHexString()));
		assertNull(dao.load(absent.toHexString()));
	}

	@Test
	public void expiredEntryIsReadAgain() throws Exception {
		ExpiringArticleDao dao = MongoTestServer.dao(ExpiringArticleDao.class);
		Article article = insert(dao, "first");
		dao.load(article.id);
		retitleInCollection(article.id, "second");
		assertEquals("first", dao.load(article.id).title);
		// Waits just over one second so that the entry has expired and the next load reads
		// "second" from MongoDB.
		Thread.sleep(1100);
		assertEquals("second", dao.load(article.id).title);
	}

	@Test
	public void evictRemovesTheDocumentsKeys() {
		ArticleDao dao = MongoTestServer.dao(ArticleDao.class);
		Article article = insert(dao, "first");
		Article loaded = dao.load(article.id);
		retitleInCollection(article.id, "second");
		// Evicting with the loaded document removes the keys it generates, forcing the next load
		// to read the changed title.
		dao.evictDocumentCache(loaded);
		assertEquals("second", dao.load(article.id).title);
	}
}
