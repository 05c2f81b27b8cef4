package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ProviderFactory factory;

    public PopupDismissListener(ProviderFactory providerFactory) {
        this.factory = providerFactory;
    }

    @Override
    public final void onDismiss() {
        this.factory.dismiss();
    }
}
