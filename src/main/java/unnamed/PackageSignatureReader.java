/*
 * Overrides getPackageSignatures to fetch the named package's PackageInfo with GET_SIGNATURES and
 * return its signatures array. An unknown package name raises NameNotFoundException to the caller.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureReader extends LocalKaraokeScanner {
    public PackageSignatureReader(byte kind) {
        super(kind);
    }

    @Override
    public Signature[] getPackageSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return packageInfo.signatures;
    }
}
