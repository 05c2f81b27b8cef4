package unnamed;

/**
 * Cấu hình đã lưu: nhãn, địa chỉ và cờ bảo mật.
 */
public final class SavedConfig {
    /**
     * A new instance has null strings and secure false, because the constructor sets nothing.
     */
    public String label;
    public String address;
    public boolean secure;

    public SavedConfig() {
    }
}
