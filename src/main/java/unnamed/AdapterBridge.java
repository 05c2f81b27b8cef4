package unnamed;

public class AdapterBridge {
}
