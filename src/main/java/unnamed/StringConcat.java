package unnamed;

/** String joins the screens use to build song paths, log keys and labels. */
public final class StringConcat {
    /** root followed by path from index start, e.g. "#a.mp4" with start 1 gives root + "a.mp4". */
    public static String appendTail(StringBuilder sb, String root, String path, int start) {
        return sb.append(root).append(path.substring(start)).toString();
    }

    public static String appendSubstring(StringBuilder sb, String root, String path, int start) {
        return appendTail(sb, root, path, start);
    }

    /** root followed by what comes after the marker of length markerLength found at index. */
    public static String appendAfter(StringBuilder sb, String root, int index, int markerLength, String path) {
        return sb.append(root).append(path.substring(index + markerLength)).toString();
    }

    public static String appendFromOffset(StringBuilder sb, String root, int index, int markerLength, String path) {
        return appendAfter(sb, root, index, markerLength, path);
    }

    public static String appendBuild(StringBuilder sb, String tail) {
        return sb.append(tail).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String tail) {
        return appendBuild(sb, tail);
    }

    public static String appendBoth(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    /** prefix followed by the number, e.g. 10005 and "NATIVE_" give "NATIVE_10005". */
    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatStrings(String first, String second, String third) {
        return concatThree(first, second, third);
    }
}
