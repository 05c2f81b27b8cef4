package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

public final class FragmentViewContainer extends ViewUtils {
    public final Fragment fragment;

    public FragmentViewContainer(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Check isReady first. A lookup before the fragment has a view takes the illegal-state path.
     */
    @Override
    public final View getViewById(int i) {
        View view = this.fragment.getView();
        if (view != null) {
            return view.findViewById(i);
        }
        DrmFormatBundleHelper.throwIllegalState("Fragment ", this.fragment, " does not have a view");
        return null;
    }

    @Override
    public final boolean isReady() {
        return this.fragment.getView() != null;
    }

    /** The container only looks up the fragment's views: it has no error to act on. */
    @Override
    public final void onError() {
    }

    /** The container only looks up the fragment's views; it delivers no activity result. */
    @Override
    public final Object onResult(int resultCode, Intent data) {
        return null;
    }
}
