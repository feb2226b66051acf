/*
 * Contract for resolving an internet address to a non-null location.
 */
package w.geo.api;

import java.net.InetAddress;

import org.jetbrains.annotations.NotNull;

public interface GeoLocationManager {

	@NotNull
	GeoLocation lookup(@NotNull InetAddress address);

}
