/*
 * Fetches each FontRequest from its font provider one after another, turning it into the
 * platform's FontRequest and copying each returned FontInfo into a FontEntry array, one array per
 * request in the order given.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontsContract;

import java.util.ArrayList;
import java.util.List;

/** The fonts each requested family's provider returned, or failed when a provider refused the request. */
public final class FontFetcher {
    public final List<FontEntry[]> fonts;
    public final boolean failed;

    public FontFetcher(List<FontEntry[]> fonts, boolean failed) {
        this.fonts = fonts;
        this.failed = failed;
    }

    public static FontFetcher fetchFonts(Context context, List<FontRequest> families) throws PackageManager.NameNotFoundException {
        ArrayList<FontEntry[]> fonts = new ArrayList<>();
        // An empty request list gives an empty, not failed, result.
        for (FontRequest request : families) {
            FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null,
                    new android.provider.FontRequest(request.providerAuthority, request.providerPackage, request.query, (List<List<byte[]>>) request.certificates));
            // The first request whose status is not OK ends the loop; arrays already gathered are
            // dropped and fonts is null.
            if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                return new FontFetcher(null, true);
            }
            FontsContract.FontInfo[] infos = result.getFonts();
            FontEntry[] entries = new FontEntry[infos.length];
            for (int i = 0; i < infos.length; i++) {
                entries[i] = new FontEntry(infos[i].getUri(), infos[i].getTtcIndex(), infos[i].getWeight(), infos[i].isItalic(), infos[i].getResultCode());
            }
            fonts.add(entries);
        }
        return new FontFetcher(fonts, false);
    }
}
