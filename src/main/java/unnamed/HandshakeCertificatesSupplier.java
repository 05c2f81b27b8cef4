/*
 * Holds a list and a kind byte as a no-argument ActionCallback; invoke passes the list to one of
 * two Handshake.Companion operations, chosen by the kind.
 */
package unnamed;

import java.util.List;

import okhttp3.Handshake;

public final class HandshakeCertificatesSupplier implements ActionCallback {
    public final byte kind;
    public final List values;

    public HandshakeCertificatesSupplier(byte kind, List list) {
        this.kind = kind;
        this.values = list;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        List list = this.values;
        // Kind 0 selects b; every other kind value falls to the default branch and selects a.
        switch (b) {
            case 0:
                return ((Handshake.Companion) null).b(list);
            default:
                return ((Handshake.Companion) null).a(list);
        }
    }
}
