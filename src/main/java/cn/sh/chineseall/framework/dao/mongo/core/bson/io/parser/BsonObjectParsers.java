/*
 * Builds, once when the class loads, a registry mapping each target type to a single parser found
 * through InstalledServices; getParser then looks parsers up by that exact class.
 */
package cn.sh.chineseall.framework.dao.mongo.core.bson.io.parser;

import cn.sh.chineseall.framework.spi.common.InstalledServices;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class BsonObjectParsers {
    /**
     * Keyed by class identity, so a lookup with a subclass or superclass of a registered type
     * returns null.
     */
    private final static Map<Class<?>, BsonObjectParser> parsers = new IdentityHashMap<>();

    static {
        // Null parsers and parsers that report a null type are dropped before grouping by type.
        Map<Class<?>, List<BsonObjectParser>> parserGroups = (Map) InstalledServices.installedList(BsonObjectParser.class).stream()
                .filter(p -> p != null).filter(p -> p.getType() != null)
                .collect(Collectors.groupingBy(BsonObjectParser::getType));
        // Sorts ascending by order; ties keep the service list order because the sort is stable.
        parserGroups.values().forEach(l -> Collections.sort(l, (o1, o2) -> {
            return Integer.compare(o1.getOrder(), o2.getOrder());
        }));
        // the parser with the lowest order wins for each type
        parserGroups.values().stream().map(l -> l.iterator().next()).forEach(parser -> {
            parsers.put(parser.getType(), parser);
        });
    }

    public static <T> BsonObjectParser<T> getParser(Class<T> type) {
        return parsers.get(type);
    }
}
