package cn.sh.chineseall.framework.dao.mongo.dao.client;

import cn.sh.chineseall.framework.core.util.CollectionUtils;
import cn.sh.chineseall.framework.core.util.StringUtils;
import cn.sh.chineseall.framework.dao.core.client.DaoClientManager;
import cn.sh.chineseall.framework.dao.mongo.core.exception.MongoConnectionConfigException;
import cn.sh.chineseall.framework.dao.mongo.core.exception.NoMongoConnectionException;

import com.alibaba.fastjson.JSONArray;
import com.mongodb.MongoClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * mongoClient初始化连接及维护
 */
public class MongoClientManager extends DaoClientManager {

	/**
	 * mongo客户端集合
	 */
	private static volatile Map<String, MongoClient> mongoClientMap = null;

	/**
	 * 获取mongoClient客户端
	 * 
	 * @param connectionName
	 *            连接名称
	 * @return MongoClient
	 */
	public static MongoClient getMongoClient(String connectionName) {

		// The unlocked read of the volatile field is the fast path. initMongoClient checks again
		// under the lock, so only one thread builds the clients.
		if (null == mongoClientMap) {
			initMongoClient();
		}
		// 获取连接
		MongoClient mongoClient = mongoClientMap.get(connectionName);
		if (mongoClient == null) {
			throw new NoMongoConnectionException("没有找到connectionName为" + connectionName + "的mongo配置");
		}
		return mongoClient;
	}

	/**
	 * 初始化mongoClient
	 */
	private static synchronized void initMongoClient() {
		// 其他线程已完成初始化
		if (null != mongoClientMap) {
			return;
		}
		// 获取mongo配置json
		Object mongoObject = getManager("mongo");
		// The "mongo" entry must be a JSON array of connection objects. Anything else, null
		// included, aborts initialization.
		if (!(mongoObject instanceof JSONArray)) {
			throw new RuntimeException("mongo配置有误");
		}
		List<MongoClientConnection> connections = JSONArray.parseArray(((JSONArray) mongoObject).toJSONString(),
				MongoClientConnection.class);
		// 判断是否存在mongo连接信息
		if (CollectionUtils.isEmpty(connections)) {
			throw new NoMongoConnectionException("mongo连接为空");
		}
		// The map is filled locally and assigned only after every client is built, so readers
		// never see a partial map. If any step throws, the clients already built are closed, the
		// field stays null and the next call retries.
		Map<String, MongoClient> clientMap = new ConcurrentHashMap<String, MongoClient>();
		try {
			for (MongoClientConnection connection : connections) {
				// 连接名称,默认为mongo
				String connectionName = "mongo";
				// Entries without a name share the default "mongo", so at most one may omit it.
				if (StringUtils.isNotEmpty(connection.getConnectionName()))
					connectionName = connection.getConnectionName();
				// 判断连接名称是否为空和唯一
				if (clientMap.containsKey(connectionName))
					throw new MongoConnectionConfigException("有多个MongoClientConnection的connectionName为空或者相同,请定义不为mongo的connectionName值");
				clientMap.put(connectionName, connection.getMongoClient());
			}
		} catch (RuntimeException e) {
			clientMap.values().forEach(MongoClient::close);
			throw e;
		}
		// 全部创建完成后再发布
		mongoClientMap = clientMap;
	}

}
