/*
 * Holds the settings for one MongoDB connection and turns them into a driver client. Setters fill
 * the fields first; getMongoClient then builds the server list, the pool options and, when
 * authentication is on, a credential chosen by mechanism. Each call to getMongoClient opens a new
 * MongoClient, which the caller owns and must close; MongoClientManager calls it once for each
 * configured connection and caches the result.
 */
package cn.sh.chineseall.framework.dao.mongo.dao.client;

import cn.sh.chineseall.framework.core.util.StringUtils;

import com.mongodb.AuthenticationMechanism;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * MongoClient连接配置
 */
public class MongoClientConnection {

	/**
	 * 连接名称
	 */
	private String connectionName;

	/**
	 * IP
	 */
	private String host;
	/**
	 * 端口
	 */
	private int port;
	/**
	 * 副本集地址,格式为 ip:port,多个以逗号分隔
	 */
	private String replicaSet;
	/**
	 * 连接超时时间
	 */
	private int connectTimeout;
	/**
	 * 是否开启权限验证
	 */
	private boolean authentication;
	/**
	 * 安全策略
	 */
	private AuthenticationMechanism mechanism;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 数据库名称
	 */
	private String dbName;

	/**
	 * 客户端允许的最大连接数
	 * 最好试算下业务场景需要用多少连接,避免过多连接
	 */
	private int maxConnectionsPerHost = 1000;

	/**
	 * 等待连接的线程数倍数
	 * 允许阻塞等待连接的线程数为 maxConnectionsPerHost*threadsAllowedToBlockForConnectionMultiplier
	 */
	private int threadsAllowedToBlockForConnectionMultiplier = 10;


	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public AuthenticationMechanism getMechanism() {
		return mechanism;
	}

	public void setMechanism(AuthenticationMechanism mechanism) {
		this.mechanism = mechanism;
	}

	public String getReplicaSet() {
		return replicaSet;
	}

	public void setReplicaSet(String replicaSet) {
		this.replicaSet = replicaSet;
	}

	public int getMaxConnectionsPerHost() {
		return maxConnectionsPerHost;
	}

	public void setMaxConnectionsPerHost(int maxConnectionsPerHost) {
		this.maxConnectionsPerHost = maxConnectionsPerHost;
	}

	public int getThreadsAllowedToBlockForConnectionMultiplier() {
		return threadsAllowedToBlockForConnectionMultiplier;
	}

	public void setThreadsAllowedToBlockForConnectionMultiplier(int threadsAllowedToBlockForConnectionMultiplier) {
		this.threadsAllowedToBlockForConnectionMultiplier = threadsAllowedToBlockForConnectionMultiplier;
	}

	/**
	 * Builds the client from the current field values, so all setters must run before this call.
	 */
	public MongoClient getMongoClient() {
		// 实例化地址集合
		List<ServerAddress> serverAddress = new ArrayList<ServerAddress>();
		// host and port always form the first seed, even when replicaSet also lists that same
		// server.
		serverAddress.add(new ServerAddress(host, port));

        if(StringUtils.isNotEmpty(this.replicaSet)) {
			String[] replicaArray = StringUtils.split(this.replicaSet, ",");
			if(replicaArray.length > 0) {
				for(int i = 0; i < replicaArray.length; i++) {
					String replicaItem = replicaArray[i];
					String[] ipAndPort = replicaItem.split(":");
					if(ipAndPort.length == 2) {
						serverAddress.add(new ServerAddress(ipAndPort[0], Integer.valueOf(ipAndPort[1])));
					}
				}
			}
		}

		MongoClientOptions.Builder builder = MongoClientOptions.builder();
		//每个主机的最大连接数
		builder.connectionsPerHost(this.maxConnectionsPerHost);
		//等待连接的线程数倍数
		builder.threadsAllowedToBlockForConnectionMultiplier(this.threadsAllowedToBlockForConnectionMultiplier);

		// A zero or negative value leaves the driver's default connect timeout in place.
		if(this.connectTimeout > 0) {
			//连接超时的毫秒,0是默认值,表示没有超时限制
			//值过大，会导致在网络不通的情况下等待过长的时间。如果值过小，会导致正常的网络环境下连接建立不上
			builder.connectTimeout(this.connectTimeout);
		}

		// Without authentication, no credential is passed, so userName, password and dbName are
		// not read.
		if(!this.authentication) {   //不验证权限

			return new MongoClient(serverAddress, builder.build());

		} else {                     //验证权限

			// With no mechanism set, createCredential lets the driver negotiate the mechanism with
			// the server. password must be non-null here, or toCharArray throws.
			if(null == mechanism) {  //默认模式

				MongoCredential mongoCredential = MongoCredential.createCredential(this.userName, this.dbName, this.password.toCharArray());
				return new MongoClient(serverAddress, mongoCredential, builder.build());

			} else {                 //客户定义模式

				MongoCredential mongoCredential = null;
				// Each case picks the matching driver factory. The password-based cases need a
				// non-null password and use dbName as the credential source.
				switch (mechanism) {
				case PLAIN:
					mongoCredential = MongoCredential.createPlainCredential(this.userName, this.dbName, this.password.toCharArray());
					break;
				// GSSAPI and MONGODB_X509 take only the user name, so password and dbName may be
				// left unset for them.
				case GSSAPI:
					mongoCredential = MongoCredential.createGSSAPICredential(this.userName);
					break;
				case SCRAM_SHA_256:
					mongoCredential = MongoCredential.createScramSha256Credential(this.userName, this.dbName, this.password.toCharArray());
					break;
				case SCRAM_SHA_1:
					mongoCredential = MongoCredential.createScramSha1Credential(this.userName, this.dbName, this.password.toCharArray());
					break;
				case MONGODB_X509:
					mongoCredential = MongoCredential.createMongoX509Credential(this.userName);
					break;
				case MONGODB_CR:
					mongoCredential = MongoCredential.createMongoCRCredential(this.userName, this.dbName, this.password.toCharArray());
					break;
				// Any other mechanism constant falls back to the same negotiated credential as the
				// null case.
				default:
					mongoCredential = MongoCredential.createCredential(this.userName, this.dbName, this.password.toCharArray());
					break;
				}
				return new MongoClient(serverAddress, mongoCredential, builder.build());
			}
		}
	}

}
