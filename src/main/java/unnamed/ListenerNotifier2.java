/*
 * Delivers one player event to every listener of the holder's web view, choosing the callback by
 * type: 0 for property changes, 1 for int changes, 2 for mode changes and any other value for
 * index changes, each passing value.
 */
package unnamed;

public final class ListenerNotifier2 implements Runnable {
	public final byte type;
	public final PlayerHolder dispatch;
	public final int value;

	public ListenerNotifier2(PlayerHolder holder, int value, byte type) {
		this.type = type;
		this.dispatch = holder;
		this.value = value;
	}

	@Override
	public final void run() {
		PlayerHolder holder;
		int state;
		PlayerWebView player;
		switch (this.type) {
		case 0:
			holder = this.dispatch;
			state = this.value;
			player = holder.webView;
			// A type-0 value of 3 clears the player's playing flag before focus is released and
			// listeners are told.
			if (state == 3) {
				player.youTubePlayer.playing = false;
			}

			player.retryReleaseFocus();

			for (ViewListener listener : holder.webView.getListeners()) {
				listener.onPropertyIntChanged(holder.webView.getInstance(), state);
			}
			break;
		case 1:
			holder = this.dispatch;
			state = this.value;
			player = holder.webView;

			for (ViewListener listener : player.getListeners()) {
				listener.onIntChanged(player.getInstance(), state);
			}
			break;
		case 2:
			holder = this.dispatch;
			state = this.value;
			player = holder.webView;

			for (ViewListener listener : player.getListeners()) {
				player.getInstance();
				listener.onModeChanged(state);
			}
			break;
		default:
			holder = this.dispatch;
			state = this.value;
			player = holder.webView;

			for (ViewListener listener : player.getListeners()) {
				player.getInstance();
				listener.onIndexChanged(state);
			}
		}

	}
}
