/*
 * Pairs an ActivityResultRegistry with an input string, passes 0 to the BaseComponent constructor
 * and keeps both values final.
 */
package unnamed;

public final class ActivityResultRequest extends BaseComponent {
	public final String input;
	public final androidx.activity.result.ActivityResultRegistry launcher;

	public ActivityResultRequest( androidx.activity.result.ActivityResultRegistry launcher, String input) {
		super(0);
		this.launcher = launcher;
		this.input = input;
	}
}
