/*
 * Loads dao-client.json lazily and gives each named client configuration as a raw JSON value.
 */
package cn.sh.chineseall.framework.dao.core.client;

import cn.sh.chineseall.framework.core.util.ClassUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads the client configurations from the classpath file dao-client.json, once.
 */
public abstract class DaoClientManager {

    private static final String CONFIG_FILE = "dao-client.json";

    /**
     * The holder idiom defers reading until the first getManager call, and JVM class
     * initialization makes that single read thread-safe.
     */
    private static final class Holder {
        private static final JSONObject config = load();
    }

    private static JSONObject load() {
        try (InputStream in = ClassUtils.getDefaultClassLoader().getResourceAsStream(CONFIG_FILE)) {
            // A missing file gives an empty object, so every name yields null. Malformed JSON
            // throws during class initialization, which surfaces as ExceptionInInitializerError
            // and then as NoClassDefFoundError on later calls.
            return in == null ? new JSONObject() : JSON.parseObject(in, JSONObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The configuration under the name, or null when the name or the file is absent.
     */
    protected static Object getManager(String name) {
        return Holder.config.get(name);
    }
}
