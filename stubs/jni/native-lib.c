/*
 * Stand-in for the app's missing native library "native-lib" (it held the ad and billing ids).
 * Nothing is decoded here: each method hands back what a setting holds, the environment
 * variables NATIVE_LIB_ADMOB_CODE and NATIVE_LIB_FB_CODE, which runs set to placeholder ids
 * for the ad stand-ins in stubs/ ("::"-separated, as FireBaseInitializeApp reads them).
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_valnetor_network_refresher_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject app) {
    return setting(env, "NATIVE_LIB_ADMOB_CODE");
}

JNIEXPORT jstring JNICALL
Java_com_valnetor_network_refresher_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject app) {
    return setting(env, "NATIVE_LIB_FB_CODE");
}
