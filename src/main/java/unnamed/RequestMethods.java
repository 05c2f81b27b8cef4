package unnamed;

/** Tests a request's method code (1 GET, 2 PUT, 3 POST... see HttpRequest). */
public final class RequestMethods {
    private RequestMethods() {
    }

    public static boolean matches(int expected, int method) {
        return expected == method;
    }
}
