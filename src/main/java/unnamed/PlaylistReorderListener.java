package unnamed;

import java.util.ArrayList;

public interface PlaylistReorderListener {
	/**
	 * Returns whether the two lists are considered equal in content.
	 */
	boolean areContentsEqual(ArrayList first, ArrayList second);
}
