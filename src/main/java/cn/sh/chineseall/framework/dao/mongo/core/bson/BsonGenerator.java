/*
 * Extends the bson4jackson generator so a native BSON ObjectId can be written. compatibilityCheck
 * casts a plain generator to this subtype, or throws when it is not one.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import de.undercouch.bson4jackson.BsonConstants;

import java.io.IOException;
import java.io.OutputStream;

import org.bson.types.ObjectId;

public class BsonGenerator extends de.undercouch.bson4jackson.BsonGenerator {

	public BsonGenerator(int jsonFeatures, int bsonFeatures, OutputStream out) {
		super(jsonFeatures, bsonFeatures, out);
	}

	public void writeObjectId(ObjectId id) throws IOException {
		// Inside an array, the element's index name must be written before the value, and
		// _verifyValueWrite enforces a legal position for a value.
		_writeArrayFieldNameIfNeeded();
		_verifyValueWrite("write org.bson.types.ObjectId");
		// Writes the ObjectId type marker at the reserved position, then the id's twelve raw
		// bytes.
		_buffer.putByte(_typeMarker, BsonConstants.TYPE_OBJECTID);
		_buffer.putBytes(id.toByteArray());
		flushBuffer();
	}
	
	public static BsonGenerator compatibilityCheck(de.undercouch.bson4jackson.BsonGenerator bsonGenerator) {
		if (!BsonGenerator.class.isInstance(bsonGenerator)) {
			throw new IncompatibleBsonGeneratorException();
		}
		return (BsonGenerator) bsonGenerator;
	}
}
