package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A room-controller request made for a caller that names itself (tag): the reply is handled like
 * the controller's own request of that kind (22: the DMX state, read as RoomCallback 2).
 */
public final class TaggedCallback implements Callback {
    public final RoomControl control;
    public final String tag;
    public final byte kind;
    public final RoomCallback delegate;

    public TaggedCallback(RoomControl control, String tag, byte kind) {
        this.control = control;
        this.tag = tag;
        this.kind = kind;
        this.delegate = new RoomCallback(control, (byte) 2);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] request failed tag=" + tag, e);
        delegate.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        delegate.onResponse(call, response);
    }
}
