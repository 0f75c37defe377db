/*
 * Loads every provider of a service interface with the default class loader and sorts them with
 * OrderComparator; installedFirst takes the head of that list, or null when no provider is
 * installed.
 */
package cn.sh.chineseall.framework.spi.common;

import cn.sh.chineseall.framework.core.util.ClassUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.springframework.core.OrderComparator;

/**
 * Implementations installed under META-INF/services, ordered by {@link org.springframework.core.Ordered} where they
 * have it.
 */
public abstract class InstalledServices {

    public static <T> List<T> installedList(Class<T> type) {
        List<T> services = new ArrayList<>();
        // ServiceLoader creates each provider while iterating, so every provider is built here,
        // and a provider that fails to load throws ServiceConfigurationError. Providers that do
        // not implement Ordered sort after those that do.
        ServiceLoader.load(type, ClassUtils.getDefaultClassLoader()).forEach(services::add);
        // The sort is stable, so services of equal order keep the order they were installed in.
        services.sort(OrderComparator.INSTANCE);
        return services;
    }

    public static <T> T installedFirst(Class<T> type) {
        List<T> services = installedList(type);
        // Every provider is still instantiated before the first one is taken.
        return services.isEmpty() ? null : services.get(0);
    }
}
