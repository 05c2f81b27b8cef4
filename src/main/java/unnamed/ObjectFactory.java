/*
 * Gathers static helpers that build and throw exceptions, plus two factory behaviours chosen at
 * runtime. construct picks a fresh collection by kind for Gson's ObjectConstructor, and fromBundle
 * rebuilds a ColorInfo from a Bundle. Every static helper throws and never returns. The EOF
 * helpers route the checked EOFException through sneakyThrow, so their signatures declare nothing.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentHashMap;

import java.io.EOFException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ObjectFactory implements ChunkExtractor.Factory, CacheKeyFactory, Bundleable.Creator, ObjectConstructor {

    public final byte kind;

    public ObjectFactory(byte b) {
        this.kind = b;
    }

    public static CompletionStage asCompletionStage(Object obj) {
        return (CompletionStage) obj;
    }

    public static void throwEofException() {
        // sneakyThrow itself throws, so the outer throw never runs. It only lets the compiler
        // accept the statement.
        throw sneakyThrow(new EOFException());
    }

    /**
     * i2 is appended as a char, not as a number, after the integer i.
     */
    public static void throwWithIntAndChar(int i, int i2, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append((char) i2);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwLineNotFound(long j, Object obj) {
        // Builds the message as limit, then content, then an ellipsis. The leading "\\n" is a
        // literal backslash followed by n.
        StringBuilder sb = new StringBuilder("\\n not found: limit=");
        sb.append(j);
        sb.append(" content=");
        sb.append(obj);
        sb.append("\u2026");
        throw sneakyThrow(new EOFException(sb.toString()));
    }

    public static void throwAssertionError(Object obj) {
        throw new AssertionError(obj);
    }

    public static void throwConcatenated(Object obj, Object obj2) {
        StringBuilder sb = new StringBuilder();
        sb.append(obj);
        sb.append(obj2);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwNumberFormat(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new NumberFormatException(sb.toString());
    }

    public static void throwInvalidAlgorithmParameter(String str) throws InvalidAlgorithmParameterException {
        throw new InvalidAlgorithmParameterException(str);
    }

    public static void throwAppended(StringBuilder sb, Object obj) {
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * The message embeds the parameters' own toString output.
     */
    public static void throwUnhandledParameters(AlgorithmParameters algorithmParameters) throws InvalidAlgorithmParameterException {
        StringBuilder sb = new StringBuilder("can't handle parameter ");
        sb.append(algorithmParameters.toString());
        throw new InvalidAlgorithmParameterException(sb.toString());
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalArgument(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwIllegalArgumentValue(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwUnsupported(String str) {
        throw new UnsupportedOperationException(str);
    }

    public static void throwJsonIO(Object obj, String str) {
        throw new JsonIOException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwNullPointer(String str) {
        throw new NullPointerException(str);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        String str = ColorInfo.f;
        int intExtra2 = bundle.getInt(ColorInfo.f, -1);
        int i3 = bundle.getInt(ColorInfo.g, -1);
        int i4 = bundle.getInt(ColorInfo.h, -1);
        byte[] byteArray = bundle.getByteArray(ColorInfo.i);
        // The byte array is passed second, between the first int and the other two.
        return new ColorInfo(intExtra2, byteArray, i3, i4);
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // Kinds 20 to 27 each pick a specific collection. Every other kind, including those below
        // 20, yields a LinkedHashMap.
        switch (this.kind) {
            case 20:
                return new TreeMap();
            case 21:
                return new ConcurrentHashMap();
            case 22:
                return new ConcurrentSkipListMap();
            case 23:
                return new ArrayList();
            case 24:
                return new LinkedHashSet();
            case 25:
                return new TreeSet();
            case 26:
                return new ArrayDeque();
            case 27:
                return new com.google.gson.internal.LinkedTreeMap();
            default:
                return new LinkedHashMap();
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged
        // whatever T is inferred as.
        throw (T) thrown;
    }
}
