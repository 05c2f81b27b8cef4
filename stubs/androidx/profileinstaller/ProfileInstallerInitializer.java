// Stand-in for AndroidX profileinstaller ProfileInstallerInitializer: the startup initializer, which installs no profile here.
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
}
