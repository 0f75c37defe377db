/*
 * Exercises the plain MongoDocumentAccessObject against the test server through two document
 * types. Book has an ObjectId id generator plus create-timestamp, update-timestamp and revision
 * fields, and Note has a bare id. One BookDao is built before any test and shared by all of them.
 * Each test inserts fresh documents with generated ids and then checks how the DAO fills stamped
 * fields, how it treats missing ids in batch reads and removes, and how upsert and replace move
 * the revision.
 */
package cn.sh.chineseall.framework.dao.mongo.dao;

import cn.sh.chineseall.framework.dao.core.DocumentAccessException;
import cn.sh.chineseall.framework.dao.core.DocumentIdAutoGenerator;
import cn.sh.chineseall.framework.dao.core.NullDocumentIdException;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentCreateTimestamp;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentId;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentRevision;
import cn.sh.chineseall.framework.dao.core.annotation.DocumentUpdateTimestamp;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentCollection;
import cn.sh.chineseall.framework.dao.core.annotation.mongo.DocumentDatabase;
import cn.sh.chineseall.framework.dao.core.hql.Criteria;
import cn.sh.chineseall.framework.dao.core.hql.Update;
import cn.sh.chineseall.framework.dao.mongo.MongoTestServer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.bson.types.ObjectId;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MongoDocumentAccessObjectTest {

	/**
	 * Mapped to the "books" collection of database "test"; the annotated fields below are filled
	 * by the DAO on writes rather than by callers.
	 */
	@DocumentDatabase(database = "test")
	@DocumentCollection(collection = "books")
	public static class Book implements Serializable {
		@DocumentId(autoGenerator = DocumentIdAutoGenerator.OBJECT_ID)
		public String id;
		public String title;
		public Integer pages;
		@DocumentCreateTimestamp
		public Long createTime;
		@DocumentUpdateTimestamp
		public Date updateTime;
		@DocumentRevision
		public Long revision;

		public Book() {
		}

		Book(String title, Integer pages) {
			this.title = title;
			this.pages = pages;
		}
	}

	@DocumentDatabase(database = "test")
	@DocumentCollection(collection = "notes")
	public static class Note implements Serializable {
		@DocumentId
		public String id;
		public String text;
	}

	/**
	 * Adds one criteria-based update so that the protected executeUpdateOne is reachable from the
	 * tests.
	 */
	public static class BookDao extends MongoDocumentAccessObject<Book, String> {
		public long retitle(String from, String to) {
			// Returns the number of matched documents, which the tests expect to be 1 when exactly
			// one book has the old title.
			return executeUpdateOne(Criteria.where("title").is(from), new Update().set("title", to));
		}
	}

	public static class NoteDao extends MongoDocumentAccessObject<Note, String> {
	}

	private static BookDao books;

	/**
	 * Runs once per class, so every test shares this DAO and the documents other tests left
	 * behind; the tests avoid clashes by relying on newly generated ids.
	 */
	@BeforeClass
	public static void createDaos() {
		books = MongoTestServer.dao(BookDao.class);
	}

	@Test
	public void storesReadsAndRemovesById() {
		Book book = new Book("Walden", 350);
		books.insert(book);
		assertTrue(ObjectId.isValid(book.id));
		assertNotNull(book.createTime);
		// Both timestamps come from the same instant on insert, so the Long create time equals the
		// Date's milliseconds.
		assertEquals(book.createTime.longValue(), book.updateTime.getTime());
		// A fresh insert starts the revision at 1.
		assertEquals(Long.valueOf(1), book.revision);

		Book loaded = books.load(book.id);
		assertEquals("Walden", loaded.title);
		assertEquals(book.createTime, loaded.createTime);
		assertEquals(Long.valueOf(1), loaded.revision);

		Book other = new Book("Emma", 400);
		Book third = new Book("Ulysses", 700);
		books.inserts(Arrays.asList(other, third));
		// The third id was never stored, and loads leaves it out instead of mapping it to null, so
		// three ids give two entries.
		Map<String, Book> loads = books.loads(Arrays.asList(book.id, other.id, new ObjectId().toHexString()));
		assertEquals(2, loads.size());
		assertEquals("Emma", loads.get(other.id).title);
		assertTrue(books.exists(other.id));

		// The id already exists, so the stored document comes back and the "Other" book is not
		// written.
		Book stored = books.insertIfAbsent(book.id, new Book("Other", 1));
		assertEquals("Walden", stored.title);

		assertTrue(books.remove(book.id));
		// A second remove of the same id reports false because nothing matched.
		assertFalse(books.remove(book.id));
		assertFalse(books.exists(book.id));
		assertNull(books.load(book.id));
		// The count covers only documents actually deleted: book is already gone, so the three ids
		// give 2.
		assertEquals(2, books.removes(Arrays.asList(other.id, third.id, book.id)));
	}

	@Test
	public void updatesStoredDocuments() {
		Book book = new Book("Dubliners", 200);
		books.insert(book);

		// The null title is not written by upsert, so the stored "Dubliners" survives while pages
		// changes; the revision moves from 1 to 2.
		Book change = new Book(null, 210);
		change.id = book.id;
		Book upserted = books.upsert(change);
		assertEquals("Dubliners", upserted.title);
		assertEquals(Integer.valueOf(210), upserted.pages);
		assertEquals(book.createTime, upserted.createTime);
		assertEquals(Long.valueOf(2), upserted.revision);

		Book replacement = new Book("Dubliners (2nd ed.)", 220);
		replacement.id = book.id;
		// Replace succeeds only when the given revision matches the stored one (2 here) and then
		// raises it to 3.
		replacement.revision = 2L;
		Book replaced = books.replace(replacement);
		assertEquals(Long.valueOf(3), replaced.revision);
		assertEquals("Dubliners (2nd ed.)", books.load(book.id).title);

		// Reusing revision 2 after it became 3 makes replace match nothing and return null.
		replacement.revision = 2L;
		assertNull(books.replace(replacement));
		Book absent = new Book("Absent", 1);
		absent.id = new ObjectId().toHexString();
		// Replace never inserts: an unknown id returns null and leaves the collection without that
		// document.
		assertNull(books.replace(absent));
		assertFalse(books.exists(absent.id));

		assertEquals(1, books.retitle("Dubliners (2nd ed.)", "Dubliners"));
		assertEquals("Dubliners", books.load(book.id).title);
	}

	/**
	 * Note's id has no auto generator, so inserting with a null id is expected to fail with a
	 * DocumentAccessException whose cause is NullDocumentIdException.
	 */
	@Test
	public void insertWithoutIdUnderNoneFails() {
		NoteDao notes = MongoTestServer.dao(NoteDao.class);
		Note note = new Note();
		note.text = "no id";
		try {
			notes.insert(note);
			fail();
		} catch (DocumentAccessException e) {
			assertTrue(e.getCause() instanceof NullDocumentIdException);
		}
	}
}
