/*
 * Implements document reads, writes and queries against one MongoDB collection for entity type E
 * keyed by ID. The @PostConstruct init resolves the database and collection from annotations on
 * the document class and binds the collection field, which the data operations then use, so init
 * must run before any of them. Public operations delegate to $-prefixed versions that build
 * Criteria or Update objects, turn them into BSON through the shared translator singletons, run
 * them on the collection and map results back through the conversion helpers. Most writes use
 * ACKNOWLEDGED write concern, and the $ methods wrap failures in DocumentAccessException.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.core.util.StringUtils;
import cn.sh.chineseall.framework.dao.core.DocumentAccessException;
import cn.sh.chineseall.framework.dao.core.DocumentAccessObject;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentConnection;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentCollection;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentDatabase;
import cn.sh.chineseall.framework.dao.core.hql.Criteria;
import cn.sh.chineseall.framework.dao.core.hql.Query;
import cn.sh.chineseall.framework.dao.core.hql.Update;
import cn.sh.chineseall.framework.dao.core.mapping.field.RevisionField;
import cn.sh.chineseall.framework.dao.core.mapping.util.DocumentMappingUtils;
import cn.sh.chineseall.framework.dao.mongo.dao.client.MongoClientManager;
import cn.sh.chineseall.framework.dao.mongo.hql.MongoCriteriaTranslator;
import cn.sh.chineseall.framework.dao.mongo.hql.MongoQueryTranslator;
import cn.sh.chineseall.framework.dao.mongo.hql.MongoUpdateTranslator;

import com.mongodb.MongoClient;
import com.mongodb.MongoCommandException;
import com.mongodb.WriteConcern;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.FindOneAndUpdateOptions;
import com.mongodb.client.model.ReturnDocument;
import com.mongodb.client.model.UpdateOptions;
import com.mongodb.client.result.DeleteResult;
import com.mongodb.client.result.UpdateResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.bson.BsonDocument;
import org.bson.conversions.Bson;

public abstract class MongoDocumentAccessObject<E extends Serializable, ID extends Serializable> extends MongoConversionSupport<E, ID> implements DocumentAccessObject<E, ID> {
	/**
	 * Assigned only by init; it stays null until init has run.
	 */
	private MongoCollection<BsonDocument> theMongoCollection;
	/**
	 * Stateless shared translator singletons, reused by every call instead of being built per
	 * request.
	 */
	protected final MongoCriteriaTranslator criteriaTranslator = MongoCriteriaTranslator.INSTANCE;
	protected final MongoQueryTranslator queryTranslator = MongoQueryTranslator.INSTANCE;
	protected final MongoUpdateTranslator updateTranslator = MongoUpdateTranslator.INSTANCE;

	/**
	 * Fails at startup if either annotation is absent or names an empty database or collection,
	 * instead of failing at the first query.
	 */
	@PostConstruct
	private void init() {
		DocumentDatabase documentDatabase = getDocumentClass().getAnnotation(DocumentDatabase.class);
		if (null == documentDatabase || StringUtils.isEmpty(documentDatabase.database())) {
			throw new DocumentAccessException("no DocumentDatabase ");
		}
		DocumentCollection documentCollection = getDocumentClass().getAnnotation(DocumentCollection.class);
		if (null == documentCollection || StringUtils.isEmpty(documentCollection.collection())) {
			throw new DocumentAccessException("no DocumentCollection ");
		}
		MongoClient mongoClient = getMongoClient();
		MongoDatabase database = mongoClient.getDatabase(documentDatabase.database());
		this.theMongoCollection = database.getCollection(documentCollection.collection(), BsonDocument.class);
	}

	/**
	 * The config name is "mongo" unless the document class carries DocumentConnection; subclasses
	 * may override this to choose another client.
	 */
	protected MongoClient getMongoClient() {
		DocumentConnection documentConnection = getDocumentClass().getAnnotation(DocumentConnection.class);
		String configName = "mongo";
		if (documentConnection != null) {
			configName = documentConnection.configName();
		}
		return MongoClientManager.getMongoClient(configName);
	}

	@Override public E load(ID id) {
		return $load(id);
	}

	@Override public Map<ID, E> loads(Collection<ID> ids) {
		return $loads(ids);
	}

	@Override public boolean exists(final ID id) {
		return $exists(id);
	}

	@Override public void insert(E document) {
		$insert(document);
	}

	@Override public void inserts(Collection<E> documents) {
		$inserts(documents);
	}

	/**
	 * If $insertIfAbsent returns null after a concurrent duplicate-key insert, the document is
	 * reloaded by id, so the caller gets the stored document in both cases.
	 */
	@Override public E insertIfAbsent(final ID id, final E document) {
		E e = $insertIfAbsent(id, document);
		if (e == null) {
			e = $load(id);
		}
		return e;
	}

	@Override public E upsert(E document) {
		return $upsert(document);
	}

	@Override public E replace(E document) {
		return $replace(document);
	}

	@Override public boolean remove(ID id) {
		return $remove(id);
	}

	@Override public long removes(Collection<ID> ids) {
		return $removes(ids);
	}

	@Override protected long executeCount(Query query) {
		BsonDocument filter = queryTranslator.toFilter(query);
		return theMongoCollection.count(filter);
	}

	/**
	 * Limit, skip, projection and sort are set only when the query supplies them. The server
	 * applies sort, then skip, then limit, whatever order these options are set on the iterable.
	 */
	@Override protected List<E> executeQuery(Query query) {
		BsonDocument filter = queryTranslator.toFilter(query);
		FindIterable<BsonDocument> iterable = theMongoCollection.find(filter, BsonDocument.class);

		if (query.getLimit() != null) {
			iterable = iterable.limit(query.getLimit());
		}
		if (query.getSkip() != null) {
			iterable = iterable.skip(query.getSkip());
		}
		BsonDocument projection = queryTranslator.toProjection(query);
		if (projection != null) {
			iterable = iterable.projection(projection);
		}
		BsonDocument sort = queryTranslator.toSort(query);
		if (sort != null) {
			iterable = iterable.sort(sort);
		}
		// Reads the whole cursor into memory before conversion.
		List<BsonDocument> bsonDocuments = new LinkedList<>();
		MongoCursor<BsonDocument> cursor = iterable.iterator();
		while (cursor.hasNext()) {
			BsonDocument bsonDocument = cursor.next();
			bsonDocuments.add(bsonDocument);
		}
		// Documents that convert to null are dropped, so the list can be shorter than the number
		// of documents read.
		return convertBsonDocuments(bsonDocuments).stream().filter(e -> e != null).collect(Collectors.toList());
	}

	/**
	 * Deletes every matching document, not just the first, and returns how many were removed.
	 */
	@Override protected long executeRemove(Query query) {
		BsonDocument filter = queryTranslator.toFilter(query);
		DeleteResult deleteResult = theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).deleteMany(filter);
		return deleteResult.getDeletedCount();
	}

	/**
	 * Default options give no upsert and return the document as it was before the update.
	 */
	@Override protected E executeFindOneAndUpdate(Criteria criteria, Update update) {
		return executeFindOneAndUpdate(criteria, update, new FindOneAndUpdateOptions());
	}

	@Override protected E executeFindOneAndUpdate(Criteria criteria, Update update, FindOneAndUpdateOptions options) {
		BsonDocument f = criteriaTranslator.translate(criteria);
		BsonDocument u = updateTranslator.translate(update);
		// The driver returns null when nothing matches the filter.
		BsonDocument modified = theMongoCollection.findOneAndUpdate(f, u, options);
		return convertBsonDocument(modified);
	}

	/**
	 * Unlike executeUpdateOne, these return the raw UpdateResult so callers can read both the
	 * matched and modified counts.
	 */
	@Override protected UpdateResult updateOne(Criteria criteria, Update update) {
		return updateOne(criteria, update, new UpdateOptions());
	}

	@Override protected UpdateResult updateOne(Criteria criteria, Update update, UpdateOptions options) {
		BsonDocument f = criteriaTranslator.translate(criteria);
		BsonDocument u = updateTranslator.translate(update);
		return theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).updateOne(f, u, options);
	}


	@Override protected UpdateResult updateMany(Criteria criteria, Update update) {
		return updateMany(criteria, update, new UpdateOptions());
	}

	@Override protected UpdateResult updateMany(Criteria criteria, Update update, UpdateOptions options) {
		BsonDocument f = criteriaTranslator.translate(criteria);
		BsonDocument u = updateTranslator.translate(update);
		return theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).updateMany(f, u, options);
	}

	@Override protected long executeUpdateOne(Criteria criteria, Update update) {
		return executeUpdateOne(criteria, update, new UpdateOptions());
	}

	/**
	 * Returns the modified count, not the matched count. A match whose fields already hold the
	 * update values counts as 0.
	 */
	@Override protected long executeUpdateOne(Criteria criteria, Update update, UpdateOptions options) {
		BsonDocument f = criteriaTranslator.translate(criteria);
		BsonDocument u = updateTranslator.translate(update);
		UpdateResult result = theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).updateOne(f, u, options);
		return result.getModifiedCount();
	}

	@Override protected long executeUpdateMany(Criteria criteria, Update update) {
		return executeUpdateMany(criteria, update, new UpdateOptions());
	}

	@Override protected long executeUpdateMany(Criteria criteria, Update update, UpdateOptions options) {
		BsonDocument f = criteriaTranslator.translate(criteria);
		BsonDocument u = updateTranslator.translate(update);
		UpdateResult result = theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).updateMany(f, u, options);
		return result.getModifiedCount();
	}

	/**
	 * Returns null when the id is not stored, because the map then has no entry for it.
	 */
	@Override public E $load(ID id) {
		return $loads(Collections.singleton(id)).get(id);
	}
	/**
	 * An empty collection returns an empty map without contacting the server.
	 */
	@Override public Map<ID, E> $loads(Collection<ID> ids) {
		if (ids.isEmpty()) {
			return Collections.emptyMap();
		}
		try {
			List<BsonDocument> bsonDocuments = new LinkedList<>();
			List<ID> idList = ids.stream().collect(Collectors.toList());
			Criteria criteria;
			// One id builds an equality filter; more ids build an $in filter, e.g. [a, b] becomes
			// _id in [a, b].
			if(idList.size() == 1){
				criteria = Criteria.where("_id").is(idList.get(0));
			}else{
				criteria = Criteria.where("_id").in(idList);
			}
			Bson filter = criteriaTranslator.translate(criteria);
			FindIterable<BsonDocument> documents = theMongoCollection.find(filter, BsonDocument.class);
			MongoCursor<BsonDocument> cursor = documents.iterator();
			while (cursor.hasNext()) {
				BsonDocument bsonDocument = cursor.next();
				bsonDocuments.add(bsonDocument);
			}
			// Keys come from each converted document's own id, so ids with no stored document have
			// no entry. Duplicate ids would make toMap throw, and that is wrapped below.
			return convertBsonDocuments(bsonDocuments).stream().filter(e -> e != null).collect(Collectors.toMap(this::getDocumentId, Function.identity()));
		} catch (Exception ex) {
			throw new DocumentAccessException(ex);
		}
	}



	/**
	 * A null id answers false without a query.
	 */
	@Override public boolean $exists(ID id) {
		if (id == null) {
			return false;
		}
		try {
			Criteria criteria = Criteria.where("_id").is(id);
			Bson filter = criteriaTranslator.translate(criteria);
			return theMongoCollection.count(filter) > 0;
		} catch (Exception ex) {
			throw new DocumentAccessException(ex);
		}
	}



	@Override protected WriteConcern writeConcernForInsert() {
		return WriteConcern.ACKNOWLEDGED;
	}


	@Override public void $insert(E document) {
		$inserts(Collections.singleton(document));
	}

	/**
	 * Copied to a list so any collection type can be indexed. An empty input returns before any
	 * write.
	 */
	@Override public void $inserts(Collection<E> documents) {
		List<E> documentList = documents.stream().collect(Collectors.toList());
		if (documentList.isEmpty()) {
			return;
		}
		try {
			// One timestamp serves the whole batch, so every document gets the same create and
			// update time.
			long millis = System.currentTimeMillis();
			documentList.forEach(document -> {
				// Ids are generated before the check below, so documents without an id get one
				// rather than failing it.
				generateDocumentId(document);
				DocumentMappingUtils.touchCreateTime(getDocumentMapping(), document, millis);
				DocumentMappingUtils.touchUpdateTime(getDocumentMapping(), document, millis);
				DocumentMappingUtils.initializeRevisionField(getDocumentMapping(), document);
			});
			// Runs only after every document has been prepared, so one bad id aborts the batch
			// before anything is written.
			documentList.forEach(this::checkDocumentId);
			// A single document uses insertOne and several use insertMany. The passed documents
			// themselves carry the generated ids and timestamps.
			if(documentList.size() == 1){
				E document = documentList.get(0);
				BsonDocument bsonDocument = convertDocument(document);
				theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).insertOne(bsonDocument);
			}else {
				List<BsonDocument> bsonDocuments = convertDocuments(new ArrayList<>(documentList));
				theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).insertMany(bsonDocuments);
			}

		} catch (Exception ex) {
			throw new DocumentAccessException(ex);
		}
	}

	/**
	 * A null id throws NullPointerException before the try, so it is not wrapped. A null document
	 * is replaced by a fresh instance that holds only the id and the touched fields.
	 */
	@Override public E $insertIfAbsent(final ID id, final E document) {
		Objects.requireNonNull(id);
		BsonDocument filter = null;
		BsonDocument update = null;
		try {
			E doc = document;
			if (document == null) {
				doc = newDocumentInstance();
			}
			// Writes the id into the passed document, which the caller sees.
			setDocumentId(doc, id);
			long millis = System.currentTimeMillis();
			DocumentMappingUtils.touchCreateTime(getDocumentMapping(), doc, millis);
			DocumentMappingUtils.touchUpdateTime(getDocumentMapping(), doc, millis);
			DocumentMappingUtils.initializeRevisionField(getDocumentMapping(), doc);

			Criteria criteria = Criteria.where("_id").is(id);
			filter = criteriaTranslator.translate(criteria);

			// The upsert takes _id from the equality filter, so only the other fields go into the
			// $setOnInsert body.
			BsonDocument candidate = convertDocument(doc);
			//删除Id属性
			if (candidate.containsKey("_id")) {
				candidate.remove("_id");
			}
			// $setOnInsert writes only when the upsert creates the document. An existing document
			// is left untouched and returned as stored.
			update = new BsonDocument("$setOnInsert", candidate);

			FindOneAndUpdateOptions options = new FindOneAndUpdateOptions().upsert(true).returnDocument(ReturnDocument.AFTER);
			BsonDocument bsonDocument = theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).findOneAndUpdate(filter, update, options);
			return convertBsonDocument(bsonDocument);
		} catch (Exception ex) {
			// Two concurrent upserts on the same _id can both try to insert. The loser gets
			// duplicate-key code 11000 and returns null, which insertIfAbsent turns into a reload.
			if (ex instanceof MongoCommandException) {
				MongoCommandException mce = (MongoCommandException) ex;
				if (mce.getErrorCode() == 11000) {
					logger.warn("It's weird duplicate key error occurs here. The filter is {} and update is {}. The exception message is: {}", filter, update, mce.getErrorMessage());
					return null;
				}
			}
			throw new DocumentAccessException(ex);
		}
	}

	/**
	 * A document without an id is inserted plainly, and the same instance, now holding a generated
	 * id, is returned. Otherwise a field-wise upsert is built from the document's non-null values.
	 */
	@Override public E $upsert(E document) {
		Objects.requireNonNull(document);
		ID id = getDocumentId(document);
		if (id == null) {
			$insert(document);
			return document;
		}
		try {
			long millis = System.currentTimeMillis();
			// Create time is touched here but sent only through setOnInsert below, so an existing
			// document keeps its original create time.
			DocumentMappingUtils.touchCreateTime(getDocumentMapping(), document, millis);
			DocumentMappingUtils.touchUpdateTime(getDocumentMapping(), document, millis);

			Criteria criteria = Criteria.where("_id").is(id);
			Bson filter = criteriaTranslator.translate(criteria);

			Update update = new Update();
			// Null field values are skipped in all three loops, so a null in the document never
			// clears a stored value.
			getDocumentMapping().createTimeFields.forEach(f -> {
				Object val = f.getAccessor().get(document);
				if (val != null) {
					update.setOnInsert(f.getName(), val);
				}
			});
			getDocumentMapping().updateTimeFields.forEach(f -> {
				Object val = f.getAccessor().get(document);
				if (val != null) {
					update.set(f.getName(), val);
				}
			});
			getDocumentMapping().normalFields.forEach(f -> {
				Object val = f.getAccessor().get(document);
				if (val != null) {
					update.set(f.getName(), val);
				}
			});
			// On an existing document the revision goes up by 1; on a new document $inc on the
			// missing field stores 1.
			if (getDocumentMapping().revisionField != null) {
				update.inc(getDocumentMapping().revisionField.getName(), 1);
			}
			FindOneAndUpdateOptions options = new FindOneAndUpdateOptions().upsert(true).returnDocument(ReturnDocument.AFTER);
			BsonDocument updated = theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).findOneAndUpdate(filter, updateTranslator.translate(update), options);

			return convertBsonDocument(updated);
		} catch (Exception ex) {
			throw new DocumentAccessException(ex);
		}
	}

	/**
	 * Updates an existing document by id with optimistic locking on the revision field when one is
	 * mapped. Create-time fields are never sent.
	 */
	@Override public E $replace(E document) {
		Objects.requireNonNull(document);
		ID id = getDocumentId(document);
		Objects.requireNonNull(id);
		try {
			long millis = System.currentTimeMillis();
			DocumentMappingUtils.touchUpdateTime(getDocumentMapping(), document, millis);

			Criteria criteria = Criteria.where("_id").is(id);
			RevisionField revisionField = getDocumentMapping().revisionField;
			// If the document carries a revision, the filter also requires it. For example,
			// revision 3 matches only a stored revision of 3, so a concurrent change makes the
			// update find nothing.
			if (revisionField != null) {
				Object revision = revisionField.getAccessor().get(document);
				if (revision != null) {
					criteria = criteria.and(revisionField.getName()).is(revision);
				}
			}
			Bson filter = criteriaTranslator.translate(criteria);

			Update update = new Update();
			getDocumentMapping().updateTimeFields.forEach(f -> {
				Object val = f.getAccessor().get(document);
				if (val != null) {
					update.set(f.getName(), val);
				}
			});
			// Fields that are null in the document are not sent, so they keep their stored values
			// rather than being removed.
			getDocumentMapping().normalFields.forEach(f -> {
				Object val = f.getAccessor().get(document);
				if (val != null) {
					update.set(f.getName(), val);
				}
			});
			if (revisionField != null) {
				update.inc(revisionField.getName(), 1);
			}
			// No upsert here: a missing id or a stale revision makes findOneAndUpdate return null
			// instead of creating a document.
			FindOneAndUpdateOptions options = new FindOneAndUpdateOptions().returnDocument(ReturnDocument.AFTER);

			BsonDocument updated = theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).findOneAndUpdate(filter, updateTranslator.translate(update), options);
			return convertBsonDocument(updated);

		} catch (Exception ex) {
			throw new DocumentAccessException(ex);
		}
	}

	/**
	 * True when at least one document was deleted.
	 */
	@Override public boolean $remove(ID id) {
		return $removes(Collections.singleton(id)) > 0;
	}

	/**
	 * An empty input returns 0 without a call to the server. One id uses deleteOne with equality
	 * and several ids use deleteMany with $in. The result is the server's deleted count, so ids
	 * that are not stored add nothing.
	 */
	@Override public long $removes(Collection<ID> ids) {
		if (ids.isEmpty()) {
			return 0;
		}
		try {
			List<ID> idList = ids.stream().collect(Collectors.toList());
			DeleteResult deleteResult;
			if(idList.size() == 1){
				Criteria criteria = Criteria.where("_id").is(idList.get(0));
				Bson filter = criteriaTranslator.translate(criteria);
				deleteResult = theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).deleteOne(filter);
			}else {
				Criteria criteria = Criteria.where("_id").in(idList);
				Bson filter = criteriaTranslator.translate(criteria);
				deleteResult = theMongoCollection.withWriteConcern(WriteConcern.ACKNOWLEDGED).deleteMany(filter);
			}
			return deleteResult.getDeletedCount();
		} catch (Exception ex) {
			throw new DocumentAccessException(ex);
		}

	}
}
