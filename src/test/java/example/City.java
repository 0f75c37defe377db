/*
 * Defines the document the example stores in the "cities" collection of database "example". It
 * gets an ObjectId string id and a create timestamp on insert, and its single cache key comes from
 * the id.
 */
package example;

import cn.sh.chineseall.framework.cache.core.util.CacheKeyGenerator;
import cn.sh.chineseall.framework.dao.core.CacheDimensionDocument;
import cn.sh.chineseall.framework.dao.core.DocumentIdAutoGenerator;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentCreateTimestamp;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentCollection;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentDatabase;

import java.util.Date;

@DocumentDatabase(database = "example")
@DocumentCollection(collection = "cities")
public class City implements CacheDimensionDocument {
	@DocumentId(autoGenerator = DocumentIdAutoGenerator.OBJECT_ID)
	public String id;
	public String name;
	public String country;
	public Long population;
	/**
	 * Filled by the DAO when the city is inserted, so callers leave it null.
	 */
	@DocumentCreateTimestamp
	public Date createTime;

	public City() {
	}

	public City(String name, String country, Long population) {
		this.name = name;
		this.country = country;
		this.population = population;
	}

	@Override
	public String[] generateCacheDimensions() {
		return new String[]{CacheKeyGenerator.generateCacheKey(City.class, id)};
	}

	@Override
	public String toString() {
		return String.format("City{id=%s, name=%s, country=%s, population=%s, createTime=%s}", id, name, country, population, createTime);
	}
}
