/*
 * Stand-in for the native library "karaoke" that com.elverio.playerpro.JNI loads; the real one
 * is not to be had. On load it binds every native method of JNI to a plain function of the same
 * return type: audio-engine calls do nothing and return 0, false, an empty string or an empty
 * array; licence and hidden-string calls therefore refuse (no key, no plain text of any string).
 * The song index calls are then bound by name to the work their callers need: ff60/ff61 load
 * songs.idx as the program writes it (IndexRecord.toLine: one song a line, tab-separated), ff62
 * searches it by code prefix, folded title, title initials or artist key, ff81 counts the results
 * and ff64/ff65/ff66 give a result's index, title and artist; ff82 counts the songs, ff84 gives
 * the index of a code (-1 when unknown), ff68..ff74 a song's fields by index. ff91 stores a
 * thumbnail (in memory), ff92 asks for one, ff86 counts them, ff94 gives a song's by its index.
 * ff63 sets what random play picks from (the remotes' "random folder/title/singer/all": mode 2 a
 * folder in the path, 3 the folded title, 4 the artist key, other modes every song) and ff97
 * picks one of those songs at random (-1 when none).
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>
#include <stdio.h>
#include <pthread.h>
#include <time.h>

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

/* The song index: the file's text, its tabs and line ends cut into strings, COLUMNS of them a song. */
enum { CODE = 0, TITLE = 1, ARTIST = 2, NAME_KEY = 4, TITLE_KEY = 7, TITLE_INITIALS = 8, FILE_NAME = 10, PATH = 11, COLUMNS = 12 };
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *text;
static char *(*songs)[COLUMNS];
static int song_count;
static int *results;
static int result_count;

static void load(JNIEnv *env, jstring path) {
    char *name = utf(env, path);
    FILE *file = fopen(name, "rb");
    free(name);
    pthread_mutex_lock(&lock);
    free(text);
    free(songs);
    free(results);
    text = NULL;
    songs = NULL;
    results = NULL;
    song_count = result_count = 0;
    if (file != NULL) {
        fseek(file, 0, SEEK_END);
        long size = ftell(file);
        rewind(file);
        text = malloc(size + 1);
        size = (long) fread(text, 1, size, file);
        text[size] = 0;
        fclose(file);
        int lines = 1;
        for (long i = 0; i < size; i++) if (text[i] == '\n') lines++;
        songs = calloc(lines, sizeof *songs);
        results = calloc(lines, sizeof *results);
        for (char *next = text; *next; song_count++) {
            char *line = next;
            next += strcspn(next, "\n");
            if (*next) *next++ = 0;
            for (int column = 0; column < COLUMNS; column++) {
                songs[song_count][column] = line;
                line += strcspn(line, "\t");
                if (*line) *line++ = 0;
            }
        }
    }
    pthread_mutex_unlock(&lock);
}

/* ff60(count, counts, length, songs.idx, songs.dat, skplayer.pwd) and ff61(count, counts, length, songs.idx). */
static void ff60(JNIEnv *env, jobject self, jint count, jintArray counts, jint length, jstring index, jstring cache, jstring pwd) {
    (void) self; (void) count; (void) counts; (void) length; (void) cache; (void) pwd;
    load(env, index);
}

static void ff61(JNIEnv *env, jobject self, jint count, jintArray counts, jint length, jstring index) {
    (void) self; (void) count; (void) counts; (void) length;
    load(env, index);
}

static int starts_with(const char *text, const char *prefix) { return strncmp(text, prefix, strlen(prefix)) == 0; }

/* Code prefix, folded title (spaces left out), title initials or artist key, as typed; "" finds every song. */
static void ff62(JNIEnv *env, jobject self, jstring query) {
    (void) self;
    char *typed = utf(env, query);
    char *joined = strdup(typed);
    char *to = joined;
    for (char *c = typed; *c; c++) if (*c != ' ') *to++ = *c;
    *to = 0;
    pthread_mutex_lock(&lock);
    result_count = 0;
    for (int i = 0; i < song_count; i++)
        if (starts_with(songs[i][CODE], typed) || strstr(songs[i][TITLE_KEY], joined) != NULL
            || starts_with(songs[i][TITLE_INITIALS], typed) || starts_with(songs[i][NAME_KEY], typed))
            results[result_count++] = i;
    pthread_mutex_unlock(&lock);
    free(typed);
    free(joined);
}

static jint ff81(JNIEnv *env, jobject self) { (void) env; (void) self; return result_count; }

static jint ff82(JNIEnv *env, jobject self) { (void) env; (void) self; return song_count; }

/* Index of the song at a position of the results, -1 past their end. */
static jint result(int position) {
    pthread_mutex_lock(&lock);
    jint index = position >= 0 && position < result_count ? results[position] : -1;
    pthread_mutex_unlock(&lock);
    return index;
}

static jint ff64(JNIEnv *env, jobject self, jint position) { (void) env; (void) self; return result(position); }

/* A field of a song by its index; "" for an index outside the library. */
static jstring field(JNIEnv *env, int index, int column) {
    pthread_mutex_lock(&lock);
    jstring value = (*env)->NewStringUTF(env, index >= 0 && index < song_count ? songs[index][column] : "");
    pthread_mutex_unlock(&lock);
    return value;
}

static jstring ff65(JNIEnv *env, jobject self, jint position) { (void) self; return field(env, result(position), TITLE); }
static jstring ff66(JNIEnv *env, jobject self, jint position) { (void) self; return field(env, result(position), ARTIST); }
static jstring ff69(JNIEnv *env, jobject self, jint index) { (void) self; return field(env, index, TITLE); }
static jstring ff70(JNIEnv *env, jobject self, jint index) { (void) self; return field(env, index, ARTIST); }
/* The two halves of a song's thumbnail key, "code-index" (CreateThumbnailTask, MsgEnvelope). */
static jstring ff71(JNIEnv *env, jobject self, jint index) { (void) self; return field(env, index, CODE); }
static jstring ff72(JNIEnv *env, jobject self, jint index) {
    (void) self;
    char number[16];
    snprintf(number, sizeof number, "%d", index);
    return (*env)->NewStringUTF(env, number);
}
/* The file name, whose extension FileStore and ThumbnailLoader read. */
static jstring ff73(JNIEnv *env, jobject self, jint index) { (void) self; return field(env, index, FILE_NAME); }
/* The path that the players open (ff68: the one FileCheckTask and the random pick read). */
static jstring ff74(JNIEnv *env, jobject self, jint index) { (void) self; return field(env, index, PATH); }

static jint ff84(JNIEnv *env, jobject self, jstring code) {
    (void) self;
    char *wanted = utf(env, code);
    jint index = -1;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < song_count && index < 0; i++) if (strcmp(songs[i][CODE], wanted) == 0) index = i;
    pthread_mutex_unlock(&lock);
    free(wanted);
    return index;
}

/* The thumbnail store, in memory: a cover's bytes under its key. */
static struct { char *name; jbyte *data; jint length; } *thumbnails;
static int thumbnail_count;

static int thumbnail(const char *name) {
    for (int i = 0; i < thumbnail_count; i++) if (strcmp(thumbnails[i].name, name) == 0) return i;
    return -1;
}

static void ff91(JNIEnv *env, jobject self, jstring name, jbyteArray data, jint length) {
    (void) self;
    char *key = utf(env, name);
    pthread_mutex_lock(&lock);
    int i = thumbnail(key);
    if (i < 0) {
        thumbnails = realloc(thumbnails, (thumbnail_count + 1) * sizeof *thumbnails);
        i = thumbnail_count++;
        thumbnails[i].name = key;
    } else {
        free(key);
        free(thumbnails[i].data);
    }
    thumbnails[i].data = malloc(length > 0 ? length : 1);
    thumbnails[i].length = length;
    (*env)->GetByteArrayRegion(env, data, 0, length, thumbnails[i].data);
    pthread_mutex_unlock(&lock);
}

static jboolean ff92(JNIEnv *env, jobject self, jstring name) {
    (void) self;
    char *key = utf(env, name);
    pthread_mutex_lock(&lock);
    jboolean stored = thumbnail(key) >= 0;
    pthread_mutex_unlock(&lock);
    free(key);
    return stored;
}

static jint ff86(JNIEnv *env, jobject self, jstring name) { (void) env; (void) self; (void) name; return thumbnail_count; }

/* A song's cover, under the key CreateThumbnailTask stores it by: "code-index", with "_" before it
 * for .mp3/.mid songs and "k" for .s4k; the format is the callers' and changes nothing here. */
static jbyteArray ff94(JNIEnv *env, jobject self, jint index, jint format) {
    (void) self; (void) format;
    jbyteArray cover = NULL;
    pthread_mutex_lock(&lock);
    if (index >= 0 && index < song_count) {
        static const char *prefixes[] = {"", "_", "k"};
        char key[strlen(songs[index][CODE]) + 16];
        for (int p = 0; p < 3 && cover == NULL; p++) {
            snprintf(key, sizeof key, "%s%s-%d", prefixes[p], songs[index][CODE], index);
            int i = thumbnail(key);
            if (i < 0) continue;
            cover = (*env)->NewByteArray(env, thumbnails[i].length);
            (*env)->SetByteArrayRegion(env, cover, 0, thumbnails[i].length, thumbnails[i].data);
        }
    }
    pthread_mutex_unlock(&lock);
    return cover != NULL ? cover : (*env)->NewByteArray(env, 0);
}

/* Random play: ff63 keeps the mode and keyword as the screens hand them (mode 2 "/folder/",
 * 3 and 4 a title or singer folded as AppUtils.normalizeTitle does), ff97 picks one of the
 * matching songs, each as likely. */
static int random_mode;
static char *random_keyword;

static void ff63(JNIEnv *env, jobject self, jint mode, jstring keyword) {
    (void) self;
    char *typed = utf(env, keyword);
    pthread_mutex_lock(&lock);
    free(random_keyword);
    random_keyword = typed;
    random_mode = mode;
    pthread_mutex_unlock(&lock);
}

static jint ff97(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    jint index = -1;
    pthread_mutex_lock(&lock);
    int column = random_mode == 2 ? PATH : random_mode == 3 ? TITLE_KEY : random_mode == 4 ? NAME_KEY : -1;
    for (int i = 0, matching = 0; i < song_count; i++)
        if ((column < 0 || strstr(songs[i][column], random_keyword) != NULL) && rand() % ++matching == 0) index = i;
    pthread_mutex_unlock(&lock);
    return index;
}

static JNINativeMethod index_calls[] = {
    {"ff60", "(I[IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", (void *) ff60},
    {"ff61", "(I[IILjava/lang/String;)V", (void *) ff61},
    {"ff62", "(Ljava/lang/String;)V", (void *) ff62},
    {"ff63", "(ILjava/lang/String;)V", (void *) ff63},
    {"ff64", "(I)I", (void *) ff64},
    {"ff65", "(I)Ljava/lang/String;", (void *) ff65},
    {"ff66", "(I)Ljava/lang/String;", (void *) ff66},
    {"ff68", "(I)Ljava/lang/String;", (void *) ff74},
    {"ff69", "(I)Ljava/lang/String;", (void *) ff69},
    {"ff70", "(I)Ljava/lang/String;", (void *) ff70},
    {"ff71", "(I)Ljava/lang/String;", (void *) ff71},
    {"ff72", "(I)Ljava/lang/String;", (void *) ff72},
    {"ff73", "(I)Ljava/lang/String;", (void *) ff73},
    {"ff74", "(I)Ljava/lang/String;", (void *) ff74},
    {"ff81", "()I", (void *) ff81},
    {"ff82", "()I", (void *) ff82},
    {"ff84", "(Ljava/lang/String;)I", (void *) ff84},
    {"ff86", "(Ljava/lang/String;)I", (void *) ff86},
    {"ff91", "(Ljava/lang/String;[BI)V", (void *) ff91},
    {"ff92", "(Ljava/lang/String;)Z", (void *) ff92},
    {"ff94", "(II)[B", (void *) ff94},
    {"ff97", "()I", (void *) ff97},
};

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
    srand((unsigned) time(NULL));
    if ((*env)->RegisterNatives(env, jni, index_calls, sizeof index_calls / sizeof index_calls[0]) != JNI_OK) return JNI_ERR;
    return JNI_VERSION_1_6;
}
