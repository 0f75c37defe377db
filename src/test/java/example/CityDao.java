/*
 * Gives City a cached DAO whose entries expire after the configured 600.
 */
package example;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.dao.mongo.dao.StaticCacheDimensionDocumentMongoDao;

@CacheBean(expiration = 600)
public class CityDao extends StaticCacheDimensionDocumentMongoDao<City, String> {
}
