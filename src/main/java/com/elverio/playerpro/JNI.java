/*
 * Bridges the app to its native library through one shared instance whose instance methods are
 * implemented in native code. getInstance loads the library the first time it runs, before any
 * native method is called.
 */
package com.elverio.playerpro;

/**
 * Each native method is looked up in the loaded library by this class's package, class and method
 * name. Renaming or moving a method, or this class, breaks that link unless the library registers
 * its methods another way.
 */
public class JNI {
    /**
     * Lazy creation: the first call loads the "karaoke" library and only then stores the instance,
     * so a failed load throws and leaves the field null for the next attempt.
     */
    public static JNI getInstance() {
        JNI instance = JNI.instance;
        if (instance == null) {
            instance = new JNI();
            // Must run before any native method here is invoked, or the call fails with
            // UnsatisfiedLinkError.
            System.loadLibrary("karaoke");
            JNI.instance = instance;
        }
        return instance;
    }

    /**
     * Written only by getInstance; setting it to null makes the next getInstance build a new
     * object.
     */
    public static JNI instance;

    /** Sets up the audio engine: frames per buffer, three levels, the data folder, sample rate. */
    public native void ff01(int framesPerBuffer, boolean enabled, float value1, float value2, float value3, String name, int sampleRate);

    /**
     * The native side receives this object as its receiver for every call, since none of these
     * methods is static.
     */
    public native void ff02(String name, String description);

    public native void ff03(String name);

    public native void ff04(boolean enabled);

    public native void ff05();

    public native int ff06();

    public native int ff07();

    public native void ff08(int index);

    public native int ff09();

    public native boolean ff10();

    public native byte[] ff100(String name, int encoding);

    public native byte[] ff101(String name);

    public native byte[] ff102(String name);

    public native byte[] ff103(String name);

    public native int ff104(String name);

    public native void ff105(byte[] conf, int lengths, String name);

    public native int ff106(String name);

    public native byte[] ff107(String name);

    public native boolean ff108(String name);

    public native int ff109();

    public native int ff11();

    public native int ff110();

    public native byte[] ff111(byte[] data, int length);

    public native String ff113();

    public native void ff114(String description);

    public native void ff115(String description);

    public native boolean ff116();

    public native void ff117(String description, float value);

    public native int ff118();

    public native int ff119(int index);

    public native int ff12();

    public native void ff120(String text);

    public native int ff121();

    public native int ff122();

    public native int ff123();

    public native int ff124();

    public native String ff125();

    public native String ff126();

    public native String ff127();

    public native boolean ff128(String description);

    public native void ff129(String name, String description);

    /** Sets the tone (key) shift the screen shows as "Tone +n"; 0 is the original key. */
    public native void ff13(int tone);

    public native int ff130();

    public native String ff132(int index);

    public native String ff133(int index);

    public native String ff134(int position);

    public native int ff136(String name);

    public native void ff137(String name);

    public native int ff138();

    public native int ff139(String name);

    public native void ff14(int index);

    public native String ff144(int index);

    public native boolean ff147(int index);

    public native void ff148(String name);

    public native int ff149();

    public native int ff150();

    public native void ff151(String name);

    public native String ff152(int index);

    public native String ff153(int index);

    public native void ff154(String name);

    public native int ff155();

    public native void ff156(String name);

    public native String ff157(int index);

    public native boolean ff16();

    public native int ff17();

    public native boolean ff18();

    public native void ff180(String info);

    public native int ff181(String name, int value);

    public native String ff182(int index);

    public native String ff183(int index);

    public native int ff187(String name);

    public native void ff188(String name);

    public native void ff189();

    public native byte[] ff190(String name);

    public native boolean ff191(String name);

    public native void ff192(String info);

    public native int ff193(String name);

    public native String ff194(int index);

    public native String ff200();

    public native String ff21();

    public native String ff22();

    public native boolean ff24(String name);

    public native boolean ff25();

    public native void ff26(String name, String key, String value, Object target);

    public native int ff27();

    public native String ff28();

    public native String ff29();

    public native int ff32(int index);

    public native String ff34();

    public native String ff35();

    public native String ff36();

    public native String ff38();

    public native String ff40();

    public native String ff43();

    public native String ff49();

    public native String ff50();

    public native byte[] ff53(byte[] data, int position);

    public native String ff54();

    public native String ff55();

    public native String ff56();

    public native String ff57();

    public native String ff58();

    public native void ff59(String name);

    public native void ff60(int index, int[] ids, int length, String playlistName, String folderName, String fileName);

    public native void ff61(int index, int[] ids, int length, String name);

    public native void ff62(String name);

    public native void ff63(int index, String filePath);

    public native int ff64(int index);

    public native String ff65(int index);

    public native String ff66(int index);

    public native String ff68(int index);

    public native String ff69(int index);

    public native String ff70(int index);

    public native String ff71(int index);

    public native String ff72(int index);

    public native String ff73(int index);

    public native String ff74(int index);

    public native int ff78(int index);

    public native void ff79(int index, boolean enabled);

    public native void ff80(int index, int value);

    public native int ff81();

    public native int ff82();

    public native int ff84(String name);

    public native int ff86(String name);

    public native void ff87(String name);

    public native void ff88();

    public native void ff89(String name);

    public native void ff90();

    public native void ff91(String name, byte[] data, int length);

    public native boolean ff92(String filePath);

    public native byte[] ff94(int index, int length);

    public native byte[] ff95(String name);

    public native void ff96(byte[] data, int offset, int length);

    public native int ff97();

    public native void ff99(float value);
}
