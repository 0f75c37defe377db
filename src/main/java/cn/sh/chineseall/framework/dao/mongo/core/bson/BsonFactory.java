/*
 * Bson4jackson factory whose createGenerator always returns this package's BsonGenerator, the
 * generator type that BsonObjectIdSerializer writes through.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.ObjectCodec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes every generator this package's {@link BsonGenerator}, so ObjectIds can be written natively.
 */
public class BsonFactory extends de.undercouch.bson4jackson.BsonFactory {
	private static final long serialVersionUID = 5384127630513529651L;

	@Override
	public BsonGenerator createGenerator(OutputStream out, JsonEncoding enc) throws IOException {
		// Built with the factory's own Jackson and BSON feature flags, and given the factory's
		// codec when there is one, so writeObject calls on the generator keep working.
		BsonGenerator generator = new BsonGenerator(_generatorFeatures, _bsonGeneratorFeatures, out);
		ObjectCodec codec = getCodec();
		if (codec != null) {
			generator.setCodec(codec);
		}
		return generator;
	}
}
