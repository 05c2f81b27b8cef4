/*
 * A password transformation that shows text through a PasswordMaskingSequence wrapper and ignores
 * text-change notifications.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public final class MaskingPasswordTransformation extends PasswordTransformationMethod {
	@Override
	public final CharSequence getTransformation(CharSequence text, View view) {
		return new PasswordMaskingSequence(text);
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
