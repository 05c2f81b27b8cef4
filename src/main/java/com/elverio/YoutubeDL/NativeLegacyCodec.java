package com.elverio.YoutubeDL;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Bridges the Java plugin runtime to the native-code codec provider.
 */
public final class NativeLegacyCodec
{
    /**
     * The single instance handed to the plugin runtime; recognised by identity so a runtime
     * passing it back does not wrap and install it over itself.
     */
    private static final Endpoint ENDPOINT;
    /**
     * Volatile so an install on one thread is seen by readers on others; readers copy it to a
     * local once so a concurrent replacement cannot turn it null between check and call.
     */
    private static volatile Provider provider;

    static
    {
        ENDPOINT = new Endpoint();
    }

    private NativeLegacyCodec()
    {
    }

    /**
     * Reflective call that rethrows the target's unchecked exceptions unwrapped, so host failures
     * surface as if called directly.
     */
    public static Object call(final Method method, final Object object, final Object[] args)
    {
        return invoke(method, object, args);
    }

    /**
     * Installs native-code codec algorithms, replacing any existing provider.
     *
     * @param provider Native-code provider, not {@code null}
     */
    public static void install(final Provider provider)
    {
        // A null provider is rejected with a NullPointerException and leaves any current provider in place.
        if (provider != null)
        {
            NativeLegacyCodec.provider = provider;
            // Installing a provider resets InnerTubeRuntime.xYtState to empty.
            InnerTubeRuntime.xYtState = "";
            return;
        }
        throw new NullPointerException("Native codec provider is required");
    }

    public static boolean installHostEndpoint(final Object host)
    {
        if (host == null)
        {
            return false;
        }
        // Installing our own endpoint would route every call back into itself, so report the
        // current state instead.
        if (host == ENDPOINT)
        {
            return isInstalled();
        }
        try
        {
            // The host is matched by shape only: public transform(byte[], int) and sign(String),
            // looked up with getMethod so inherited public methods count too.
            final Method transform = host.getClass().getMethod("transform", byte[].class, Integer.TYPE);
            final Method sign = host.getClass().getMethod("sign", String.class);
            // Return types are checked up front so the casts in the adapter below cannot fail
            // later.
            if (transform.getReturnType() != byte[].class || sign.getReturnType() != String.class)
            {
                return false;
            }
            install(new Provider()
            {
                /**
                 * Transforms data with the installed host endpoint.
                 */
                @Override
                public byte[] transform(final byte[] input, final int seed) {
                    return (byte[])call(transform, host, new Object[] {
                        input,
                        seed,
                    });
                }

                /**
                 * Generates a signature through the host endpoint.
                 */
                @Override
                public String sign(final String ciphertext) {
                    return (String)call(sign, host, new Object[] {
                        ciphertext,
                    });
                }
            });
            // Lookup failures or a security manager refusal yield false and leave the previous
            // provider installed.
            return true;
        }
        catch (final ReflectiveOperationException reflectiveOperationException)
        {
            return false;
        }
        catch (final SecurityException securityException)
        {
            return false;
        }
    }

    private static Object invoke(final Method method, final Object object, final Object... args)
    {
        try
        {
            return method.invoke(object, args);
        }
        catch (final InvocationTargetException invocationTargetException)
        {
            final Throwable cause = invocationTargetException.getCause();
            // Errors and runtime exceptions from the host propagate as they are; only checked
            // exceptions are wrapped.
            if (cause instanceof Error)
            {
                throw (Error)cause;
            }
            if (cause instanceof RuntimeException)
            {
                throw (RuntimeException)cause;
            }
            throw new IllegalStateException("Host codec failed", cause);
        }
        catch (final ReflectiveOperationException exception)
        {
            // Covers access failures, such as a non-public host class, reported as an unavailable
            // codec.
            throw new IllegalStateException("Host codec is unavailable", exception);
        }
    }

    /**
     * Checks whether the native-code codec is installed.
     *
     * @return Whether the native-code codec is installed
     */
    public static boolean isInstalled()
    {
        return provider != null;
    }

    /**
     * Retrieves the endpoint callable from the plugin runtime.
     *
     * @return Endpoint callable from the plugin runtime
     */
    public static Object pluginEndpoint()
    {
        // The endpoint is only handed out once a provider exists; otherwise a warning is logged and null
        // is returned.
        if (isInstalled())
        {
            return ENDPOINT;
        }
        YtLog.w("NativeLegacyCodec", "Native codec is unavailable");
        return null;
    }

    /**
     * Generates a signature through the provider.
     *
     * @param ciphertext Input to sign
     * @return Signature, {@code null} if no provider is installed
     */
    public static String sign(final String ciphertext)
    {
        final Provider provider = NativeLegacyCodec.provider;
        if (provider != null)
        {
            return provider.sign(ciphertext);
        }
        YtLog.w("NativeLegacyCodec", "Native codec is unavailable");
        return null;
    }

    /**
     * Transforms data through the provider.
     *
     * @param input Input data
     * @param seed Transform seed
     * @return Transformed data, {@code null} if no provider is installed
     */
    public static byte[] transform(final byte[] input, final int seed)
    {
        final Provider provider = NativeLegacyCodec.provider;
        if (provider != null)
        {
            return provider.transform(input, seed);
        }
        YtLog.w("NativeLegacyCodec", "Native codec is unavailable");
        return null;
    }

    /**
     * Defines the interface of a codec algorithm provider.
     */
    public interface Provider
    {
        String sign(String ciphertext);

        byte[] transform(byte[] input, int seed);
    }

    /**
     * Plain public methods so the plugin runtime can call it reflectively; each call forwards to
     * whichever provider is installed at that moment.
     */
    public static final class Endpoint
    {
        public String sign(final String ciphertext) { return NativeLegacyCodec.sign(ciphertext); }

        public byte[] transform(final byte[] input, final int seed) { return NativeLegacyCodec.transform(input, seed); }

        private Endpoint() {
        }
    }
}
