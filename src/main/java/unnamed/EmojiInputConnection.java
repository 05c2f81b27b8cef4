/*
 * Wraps an EditText's InputConnection so each deletion request first goes to
 * ConnectionCache.deleteSpannedRange, and the wrapped connection handles it only when that call
 * returns false. On construction, if a ServiceLocator instance exists and reports state 1, it also
 * writes the emoji metadata version and a replaceAll=false flag into the EditorInfo extras.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public final class EmojiInputConnection extends InputConnectionWrapper {

    public final EditText editText;

    public EmojiInputConnection(EditText editText, InputConnection connection,
                         EditorInfo info) {

        // false passes mutable=false to InputConnectionWrapper.
        super(connection, false);

        this.editText = editText;

        if (ServiceLocator.instance != null) {

            ServiceLocator locator = ServiceLocator.getInstance();

            if (locator.getState() == 1) {

                // editText is already assigned, so an early return still leaves a usable wrapper;
                // it only skips the extras.
                if (info == null) {

                    return;
                }

                if (info.extras == null) {

                    // Creates the bundle on demand so the two puts below never run against null
                    // extras.
                    info.extras = new Bundle();
                }

                DependencyCache d = locator.dependencies;

                BaseBundle extras = info.extras;

                FlatBufferTable metadata = (FlatBufferTable) d.cachedHandler.metadata;

                // A zero slot means the version field is absent and 0 is written; otherwise the
                // int is read at slot plus bufferPosition.
                int versionSlot = metadata.readShortSlot(4);

                extras
                        .putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                                versionSlot != 0 ? metadata.buffer.getInt(versionSlot + metadata.bufferPosition) : 0);

                info.extras
                        .putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {

        // Short-circuit evaluation skips the wrapped delete when the spanned-range handler returns
        // true; the last argument is false here and true in the code-point variant.
        return ConnectionCache.deleteSpannedRange(this, editText.getEditableText(), beforeLength, afterLength,
                false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {

        return ConnectionCache.deleteSpannedRange(this, editText.getEditableText(), beforeLength, afterLength,
                true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
