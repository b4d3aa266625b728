/*
 * Stand-in for the native library cpkdevjni (com.ralvalor.jni.CPKDev, a CPK key device and its
 * driver), which cannot be had here. Each function hands its arguments to the static method of the
 * same name and signature on the Java stand-in class CPKDevStandIn (stubs/CPKDevStandIn.java).
 */
#define NATIVE(name) Java_com_ralvalor_jni_CPKDev_##name
#define STANDIN "CPKDevStandIn"
#include "forward.h"

#define B jbyteArray
#define BB jobjectArray

FWD(B, Object, GetJNIVersion, "()[B", (JNIEnv *e, jclass c))
FWD(jint, Int, Open, "(I[B)I", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(jint, Int, Close, "()I", (JNIEnv *e, jclass c))
FWD(B, Object, GetSn, "()[B", (JNIEnv *e, jclass c))
FWD(jintArray, Object, VerifyPin, "(I[B)[I", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(jint, Int, SetCachePin, "(II)I", (JNIEnv *e, jclass c, jint i, jint j), i, j)
FWD(jint, Int, AutoVerifyPin, "()I", (JNIEnv *e, jclass c))
FWD(jint, Int, ModifyPin, "(I[B[B)I", (JNIEnv *e, jclass c, jint i, B a, B b), i, a, b)
FWD(jint, Int, UnlockPin, "(I)I", (JNIEnv *e, jclass c, jint i), i)
FWD(jint, Int, CreateFile, "(I)I", (JNIEnv *e, jclass c, jint i), i)
FWD(jint, Int, WriteFile, "(I[B)I", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(BB, Object, ReadFile, "(I)[[B", (JNIEnv *e, jclass c, jint i), i)
FWD(jint, Int, DeleteFile, "(I)I", (JNIEnv *e, jclass c, jint i), i)
FWD(BB, Object, GetRandom, "(I)[[B", (JNIEnv *e, jclass c, jint i), i)
FWD(jint, Int, WriteKeyCard, "(I[B)I", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(BB, Object, GetKeyId, "(II)[[B", (JNIEnv *e, jclass c, jint i, jint j), i, j)
FWD(B, Object, SignData, "(I[B)[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(B, Object, SM2Sign, "(I[BJ)[B", (JNIEnv *e, jclass c, jint i, B a, jlong t), i, a, t)
FWD(B, Object, SignFile, "(I[B)[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(BB, Object, DecryptData, "(I[B)[[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(jint, Int, DecryptFile, "(I[B[B)I", (JNIEnv *e, jclass c, jint i, B a, B b), i, a, b)
FWD(BB, Object, SM2Decrypt, "(I[B)[[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(B, Object, SM4Encrypt, "(I[B)[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(BB, Object, SM4Decrypt, "(I[B)[[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(B, Object, SHA1, "([B)[B", (JNIEnv *e, jclass c, B a), a)
FWD(B, Object, OpenEnvelope, "(I[B)[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(B, Object, GenEnv, "([B[B)[B", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(B, Object, ApplyKey, "([B[B)[B", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(B, Object, OpenDE, "(I[B)[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(B, Object, OpenEnv, "(II[B)[B", (JNIEnv *e, jclass c, jint i, jint j, B a), i, j, a)
FWD(B, Object, GenKeyCard, "([BI[B)[B", (JNIEnv *e, jclass c, B a, jint i, B b), a, i, b)
FWD(B, Object, GetInnerDE, "()[B", (JNIEnv *e, jclass c))
FWD(B, Object, RestoreKey, "(I[B)[B", (JNIEnv *e, jclass c, jint i, B a), i, a)
FWD(jint, Int, ResetPin, "([B[B)I", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(B, Object, ApplyLicense, "(I)[B", (JNIEnv *e, jclass c, jint i), i)
FWD(jint, Int, ImportLicense, "([B)I", (JNIEnv *e, jclass c, B a), a)
FWD(jintArray, Object, GetKeyNum, "()[I", (JNIEnv *e, jclass c))
