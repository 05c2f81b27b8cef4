package unnamed;

import java.util.List;

/** What to ask a downloadable-font provider for: its authority and package, the query, and its signing certificates. */
public class FontRequest {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List certificates;
    public final String identifier;

    public FontRequest(String providerAuthority, String providerPackage, String query, List certificates, Object unused1, Object unused2) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
        this.identifier = providerAuthority + "-" + providerPackage + "-" + query;
    }
}
