/*
 * Stand-in for the game's native library (libcocos) as far as GZQYActivity calls it. The engine's
 * cipher hides the game's strings; no working cipher or decoder is written here, so every call
 * gives no result: null for qyEn and qyDe, 0 for qyAn.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_cocos_game_GZQYActivity_qyEn(JNIEnv *env, jclass cls, jstring tmpKey,
        jstring input, jlong keyLen, jbyteArray buffer) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_cocos_game_GZQYActivity_qyDe(JNIEnv *env, jclass cls, jstring tmpKey,
        jstring input, jlong keyLen, jstring input2, jbyteArray buffer) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_cocos_game_GZQYActivity_qyAn(JNIEnv *env, jclass cls, jstring tmpKey, jstring input) {
    return 0;
}
