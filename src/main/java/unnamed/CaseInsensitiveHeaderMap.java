/*
 * Keeps response headers under their original names while mirroring each put into the owning
 * response's lowerCaseHeaders under a lower-cased name, for case-insensitive lookup.
 */
package unnamed;

import java.util.HashMap;

public final class CaseInsensitiveHeaderMap extends HashMap {
	public final HttpResponse owner;

	public CaseInsensitiveHeaderMap(HttpResponse response) {
		super();
		this.owner = response;
	}

	@Override
	public final Object put(Object key, Object value) {
		String name = (String) key;
		String headerValue = (String) value;
		// A null name skips lower-casing and is mirrored under a null key.
		String lowerName = name;
		if (name != null) {
			lowerName = name.toLowerCase();
		}

		this.owner.lowerCaseHeaders.put(lowerName, headerValue);
		return (String) super.put(name, headerValue);
	}
}
