/*
 * Wraps an input connection so that rich content committed by a keyboard is offered to ConfigStore
 * first. The wrapped connection handles it only when the store does not accept it.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
  public final ConfigStore store;

  public ContentCommitConnection(InputConnection target, ConfigStore store) {
    super(target, false);
    this.store = store;
  }

  @Override
  public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
    ComponentWrapper contentInfoWrapper;
    // InputContentInfo exists only from API 25, so older devices and null input pass null to the
    // store.
    if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
      contentInfoWrapper = null;
    } else {
      contentInfoWrapper = new ComponentWrapper(new InputContentWrapper(inputContentInfo));
    }
    return store.insertContentFromIme(contentInfoWrapper, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
  }
}
