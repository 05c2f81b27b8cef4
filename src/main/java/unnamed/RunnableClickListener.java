/*
 * Click listener that runs its stored Runnable on every click; each branch of the kind switch
 * calls run the same way, so kind does not change the result.
 */
package unnamed;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final byte kind;
    public final Runnable action;

    public RunnableClickListener(Runnable action, byte kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        byte b = this.kind;
        Runnable runnable = this.action;
        switch (b) {
            case 0:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
