/*
 * Jackson module that registers the project's BsonSerializers and BsonDeserializers when it is set
 * up.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.serializer;

import cn.sh.chineseall.framework.dao.mongo.core.bson.io.BsonDeserializers;
import cn.sh.chineseall.framework.dao.mongo.core.bson.io.BsonSerializers;

import com.fasterxml.jackson.databind.Module;

public class BsonModule extends de.undercouch.bson4jackson.BsonModule {

    @Override
    public void setupModule(Module.SetupContext context) {
        // super.setupModule is not called, so the parent module adds nothing and only these two
        // providers are registered.
        context.addSerializers(new BsonSerializers());
        context.addDeserializers(new BsonDeserializers());
    }
}
