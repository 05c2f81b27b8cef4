/*
 * Holds a decryption function name together with the functions text; both are set in the
 * constructor and have no setters, so they stay fixed.
 */
package com.elverio.YoutubeDL;

public class DecryptionFunctionCache {
    private String decryptionFunctionName;
    private String functions;

    public DecryptionFunctionCache(String decryptionFunctionName, String functions) {
        this.decryptionFunctionName = decryptionFunctionName;
        this.functions = functions;
    }

    public String getDecryptionFunctionName() {
        return decryptionFunctionName;
    }

    public String getFunctions() {
        return functions;
    }
}
