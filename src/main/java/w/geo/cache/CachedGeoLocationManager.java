/*
 * Wraps another GeoLocationManager in a Guava LoadingCache keyed by address, so repeated lookups
 * of one address reuse the delegate's earlier result. Both factories build the cache with a loader
 * that forwards misses to the delegate, and lookup reads through that cache.
 */
package w.geo.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

import w.geo.api.GeoLocation;
import w.geo.api.GeoLocationManager;

public final class CachedGeoLocationManager implements GeoLocationManager {

	@NotNull
	public static GeoLocationManager create(@NotNull GeoLocationManager delegate) {
		// An entry untouched for 24 hours expires, and the next lookup for that address asks the
		// delegate again.
		var cache = CacheBuilder.newBuilder()
				// If JVM thinks we need the memory, it will evict entries
				.softValues()
				.expireAfterAccess(24, TimeUnit.HOURS)
				.build(new CacheLoaderImpl(delegate));
		return new CachedGeoLocationManager(cache);
	}

	@NotNull
	public static GeoLocationManager create(
			@NotNull GeoLocationManager delegate,
			@NotNull Consumer<@NotNull CacheBuilder<?, ?>> builderInitializer
	) {
		CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder();
		// The caller alone sets eviction or expiry here, so an initializer that does nothing
		// yields an unbounded, non-expiring cache.
		builderInitializer.accept(builder);
		var cache = builder.build(new CacheLoaderImpl(delegate));
		return new CachedGeoLocationManager(cache);
	}

	private CachedGeoLocationManager(LoadingCache<InetAddress, GeoLocation> cache) {
		this.cache = cache;
	}

	private final LoadingCache<InetAddress, GeoLocation> cache;

	@NotNull
	@Override
	@SneakyThrows
	public GeoLocation lookup(@NotNull InetAddress address) {
		// A delegate failure reaches Guava as a loading error; SneakyThrows lets the checked
		// ExecutionException escape undeclared.
		return cache.get(address);
	}

	private static final class CacheLoaderImpl extends CacheLoader<InetAddress, GeoLocation> {

		@Override
		@NotNull
		public GeoLocation load(@NotNull InetAddress key) {
			// Runs only when the cache holds no live entry for this key.
			return delegate.lookup(key);
		}

		private CacheLoaderImpl(GeoLocationManager delegate) {
			this.delegate = delegate;
		}

		private final GeoLocationManager delegate;
	}

}
