/*
 * Template for BSON value parsers: parse reads the current embedded object from a bson4jackson
 * parser and passes any non-null value to the subclass's doParse.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser;

import de.undercouch.bson4jackson.BsonParser;

import java.io.IOException;

public abstract class AbstractBsonObjectParser<T> implements BsonObjectParser<T> {
    @Override
    public final T parse(Object parser) throws IOException {
        // The argument must be a BsonParser; any other object makes this cast throw
        // ClassCastException.
        BsonParser bsonParser = (BsonParser) parser;
        Object value = bsonParser.getEmbeddedObject();
        if (value == null) {
            return null;
        }
        return doParse(value);
    }

    protected abstract T doParse(Object value) throws IOException;
}
