/*
 * Converts a bson4jackson ObjectId into the driver's ObjectId by passing its time, machine and
 * increment parts to the legacy-format factory; a null input returns null.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson;

import org.bson.types.ObjectId;

/**
 * {@link ObjectId}
 *
 */
public abstract class ObjectIdUtils {
	public static ObjectId transform(de.undercouch.bson4jackson.types.ObjectId from) {
		if (from == null) {
			return null;
		}
		int time = from.getTime();
		int machine = from.getMachine();
		int inc = from.getInc();
		return ObjectId.createFromLegacyFormat(time, machine, inc);
	}
}
