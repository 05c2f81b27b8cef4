package unnamed;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.TextureView;

/** The advertisement screen: one full-screen video surface on the smaller secondary display. */
public final class AdPresentation extends Presentation {
    public TextureView surface;

    public AdPresentation(Context context, Display display) {
        super(context, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surface = new TextureView(getContext());
        setContentView(surface);
    }
}
