/*
 * Tests a caching wrapper around GeoLocationManager by counting how many lookups reach a stub
 * delegate: repeated lookups answered from cache, a zero size limit, and failures that must not be
 * cached.
 */
package w.geo.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import w.geo.api.GeoLocation;
import w.geo.api.GeoLocationManager;

class CachedGeoLocationManagerTest {

	/**
	 * JUnit builds a fresh instance for each test, so the count starts at zero.
	 */
	private final AtomicInteger calls = new AtomicInteger();

	private final GeoLocationManager delegate = address -> {
		calls.incrementAndGet();
		return new GeoLocation() {};
	};

	private final InetAddress address = InetAddress.getLoopbackAddress();

	@Test
	void answersRepeatedLookupFromCache() throws Exception {
		var manager = CachedGeoLocationManager.create(delegate);
		assertSame(manager.lookup(address), manager.lookup(address));
		assertEquals(1, calls.get());
		manager.lookup(InetAddress.getByName("127.0.0.2"));
		assertEquals(2, calls.get());
	}

	@Test
	void appliesInitializerLimits() {
		// A size limit of zero keeps nothing, so both lookups reach the delegate.
		var manager = CachedGeoLocationManager.create(delegate, builder -> builder.maximumSize(0));
		manager.lookup(address);
		manager.lookup(address);
		assertEquals(2, calls.get());
	}

	@Test
	void doesNotCacheFailedLookup() {
		var failure = new IllegalStateException();
		var manager = CachedGeoLocationManager.create(address -> {
			calls.incrementAndGet();
			throw failure;
		});
		// The wrapper is expected to rethrow the delegate's failure wrapped, as its cause.
		assertSame(failure, assertThrows(Exception.class, () -> manager.lookup(address)).getCause());
		assertThrows(Exception.class, () -> manager.lookup(address));
		assertEquals(2, calls.get());
	}

}
