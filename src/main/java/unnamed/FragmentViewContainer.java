package unnamed;

import android.view.View;

public final class FragmentViewContainer extends ViewUtils {
    public final ErrorSource fragment;

    public FragmentViewContainer(ErrorSource fragment) {
        this.fragment = fragment;
    }

    /**
     * Check isReady first. A lookup before the fragment has a view takes the illegal-state path.
     */
    @Override
    public final View getViewById(int i) {
        View view = this.fragment.view;
        if (view != null) {
            return view.findViewById(i);
        }
        DrmFormatBundleHelper.throwIllegalState("Fragment ", this.fragment, " does not have a view");
        return null;
    }

    @Override
    public final boolean isReady() {
        return this.fragment.view != null;
    }
}
