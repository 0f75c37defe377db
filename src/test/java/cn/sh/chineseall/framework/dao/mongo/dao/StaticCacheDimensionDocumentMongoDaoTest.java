/*
 * Runs criteria-based query, count and remove operations through a cached DAO over the "scores"
 * collection. Five scores are inserted in one batch, then read back with a sorted, paged
 * projection and counted with and without a filter. Finally the red team is removed in bulk.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.util.CacheKeyGenerator;
import cn.sh.chineseall.framework.dao.core.CacheDimensionDocument;
import cn.sh.chineseall.framework.dao.core.DocumentIdAutoGenerator;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentCollection;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentDatabase;
import cn.sh.chineseall.framework.dao.core.hql.Criteria;
import cn.sh.chineseall.framework.dao.core.hql.Query;
import cn.sh.chineseall.framework.dao.mongo.MongoTestServer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StaticCacheDimensionDocumentMongoDaoTest {

	@DocumentDatabase(database = "test")
	@DocumentCollection(collection = "scores")
	public static class Score implements CacheDimensionDocument {
		@DocumentId(autoGenerator = DocumentIdAutoGenerator.OBJECT_ID)
		public String id;
		public String team;
		public Integer points;

		public Score() {
		}

		Score(String team, Integer points) {
			this.team = team;
			this.points = points;
		}

		@Override
		public String[] generateCacheDimensions() {
			return new String[]{CacheKeyGenerator.generateCacheKey(Score.class, id)};
		}
	}

	@CacheBean
	public static class ScoreDao extends StaticCacheDimensionDocumentMongoDao<Score, String> {
		public long removeTeam(String team) {
			return $remove(Query.query(Criteria.where("team").is(team)));
		}
	}

	@Test
	public void queriesCountsAndRemovesByCriteria() {
		ScoreDao scores = MongoTestServer.dao(ScoreDao.class);
		scores.inserts(Arrays.asList(new Score("red", 3), new Score("red", 9), new Score("red", 5),
				new Score("red", 7), new Score("blue", 4)));

		// Red points are 3, 9, 5 and 7; sorted descending they are 9, 7, 5, 3. Skipping 1 and
		// taking 2 gives 7 and 5, and only points is projected.
		Query query = Query.query(Criteria.where("team").is("red")).desc("points").skip(1).limit(2).include("points");
		List<Score> page = scores.query(query);
		assertEquals(Arrays.asList(7, 5), page.stream().map(s -> s.points).collect(Collectors.toList()));
		// The projection left team out, so it comes back null on the mapped object.
		assertNull(page.get(0).team);
		assertEquals(4, scores.count(Query.query(Criteria.where("team").is("red"))));
		// With no query, count covers the whole collection: four red scores and one blue give 5.
		assertEquals(5, scores.count());
		assertEquals(5, scores.query().size());

		// Returns the four red scores removed, leaving only the blue one.
		assertEquals(4, scores.removeTeam("red"));
		assertEquals(1, scores.count());
	}
}
