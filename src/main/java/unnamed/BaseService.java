/*
 * Abstract Service base that exposes a MODE constant, set to 0 in a static initializer.
 */
package unnamed;

import android.app.Service;

public abstract class BaseService extends Service {
	public static final int MODE;

	static {
		MODE = 0;
	}
}
