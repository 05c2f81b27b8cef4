/*
 * Stand-in for the native library "karaoke" that com.elverio.playerpro.JNI loads; the real one
 * is not to be had. On load it binds every native method of JNI to a plain function of the same
 * return type: audio-engine calls do nothing and return 0, false, an empty string or an empty
 * array; licence and hidden-string calls therefore refuse (no key, no plain text of any string).
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

static void nothing(JNIEnv *env, jobject self) { (void) env; (void) self; }
static jint zero(JNIEnv *env, jobject self) { (void) env; (void) self; return 0; }
static jboolean refuse(JNIEnv *env, jobject self) { (void) env; (void) self; return JNI_FALSE; }
static jstring empty_string(JNIEnv *env, jobject self) { (void) self; return (*env)->NewStringUTF(env, ""); }
static jbyteArray empty_bytes(JNIEnv *env, jobject self) { (void) self; return (*env)->NewByteArray(env, 0); }

static void *function_for(const char *returns) {
    if (strcmp(returns, "void") == 0) return (void *) nothing;
    if (strcmp(returns, "int") == 0) return (void *) zero;
    if (strcmp(returns, "boolean") == 0) return (void *) refuse;
    if (strcmp(returns, "java.lang.String") == 0) return (void *) empty_string;
    if (strcmp(returns, "[B") == 0) return (void *) empty_bytes;
    return NULL;
}

static char *utf(JNIEnv *env, jobject string) {
    const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return copy;
}

/* Signature of a method in JNI's form, e.g. (Ljava/lang/String;I)[B, worked out by reflection. */
static char *signature_of(JNIEnv *env, jobject method, jmethodID getParameterTypes, jmethodID getReturnType,
                          jclass classClass, jmethodID getName, jmethodID isArray, jmethodID isPrimitive) {
    static const char *primitives[][2] = {{"int", "I"}, {"boolean", "Z"}, {"float", "F"}, {"long", "J"},
        {"double", "D"}, {"byte", "B"}, {"short", "S"}, {"char", "C"}, {"void", "V"}};
    jobjectArray parameters = (*env)->CallObjectMethod(env, method, getParameterTypes);
    jsize count = (*env)->GetArrayLength(env, parameters);
    char *signature = calloc(1, 64 + 128 * (count + 1));
    strcat(signature, "(");
    for (jsize i = 0; i <= count; i++) {
        jobject type = i < count ? (*env)->GetObjectArrayElement(env, parameters, i)
                                 : (*env)->CallObjectMethod(env, method, getReturnType);
        if (i == count) strcat(signature, ")");
        char *name = utf(env, (*env)->CallObjectMethod(env, type, getName));
        if ((*env)->CallBooleanMethod(env, type, isArray)) {
            for (char *c = name; *c; c++) if (*c == '.') *c = '/';
            strcat(signature, name);
        } else if ((*env)->CallBooleanMethod(env, type, isPrimitive)) {
            for (size_t p = 0; p < sizeof primitives / sizeof primitives[0]; p++)
                if (strcmp(name, primitives[p][0]) == 0) strcat(signature, primitives[p][1]);
        } else {
            for (char *c = name; *c; c++) if (*c == '.') *c = '/';
            strcat(signature, "L");
            strcat(signature, name);
            strcat(signature, ";");
        }
        free(name);
    }
    (void) classClass;
    return signature;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass jni = (*env)->FindClass(env, "com/elverio/playerpro/JNI");
    if (jni == NULL) return JNI_ERR;
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jclass methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
    jclass modifierClass = (*env)->FindClass(env, "java/lang/reflect/Modifier");
    jmethodID getDeclaredMethods = (*env)->GetMethodID(env, classClass, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;");
    jmethodID getName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
    jmethodID isArray = (*env)->GetMethodID(env, classClass, "isArray", "()Z");
    jmethodID isPrimitive = (*env)->GetMethodID(env, classClass, "isPrimitive", "()Z");
    jmethodID methodName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
    jmethodID getModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
    jmethodID getParameterTypes = (*env)->GetMethodID(env, methodClass, "getParameterTypes", "()[Ljava/lang/Class;");
    jmethodID getReturnType = (*env)->GetMethodID(env, methodClass, "getReturnType", "()Ljava/lang/Class;");
    jint nativeFlag = (*env)->GetStaticIntField(env, modifierClass,
        (*env)->GetStaticFieldID(env, modifierClass, "NATIVE", "I"));
    jobjectArray methods = (*env)->CallObjectMethod(env, jni, getDeclaredMethods);
    jsize count = (*env)->GetArrayLength(env, methods);
    for (jsize i = 0; i < count; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        if (((*env)->CallIntMethod(env, method, getModifiers) & nativeFlag) == 0) continue;
        char *returns = utf(env, (*env)->CallObjectMethod(env,
            (*env)->CallObjectMethod(env, method, getReturnType), getName));
        JNINativeMethod binding;
        binding.fnPtr = function_for(returns);
        free(returns);
        if (binding.fnPtr == NULL) continue;
        char *name = utf(env, (*env)->CallObjectMethod(env, method, methodName));
        char *signature = signature_of(env, method, getParameterTypes, getReturnType, classClass, getName, isArray, isPrimitive);
        binding.name = name;
        binding.signature = signature;
        (*env)->RegisterNatives(env, jni, &binding, 1);
        free(name);
        free(signature);
        (*env)->DeleteLocalRef(env, method);
    }
    return JNI_VERSION_1_6;
}
