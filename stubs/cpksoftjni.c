/*
 * Stand-in for the native library cpksoftjni (com.ralvalor.jni.CPKSoft), which cannot be had here.
 * Each function hands its arguments to the static method of the same name and signature on the
 * Java stand-in class CPKSoftStandIn (stubs/CPKSoftStandIn.java), which does the work.
 */
#define NATIVE(name) Java_com_ralvalor_jni_CPKSoft_##name
#define STANDIN "CPKSoftStandIn"
#include "forward.h"

#define B jbyteArray

FWD(B, Object, GetJNIVersion, "()[B", (JNIEnv *e, jclass c))
FWD(B, Object, GetRandom, "(I)[B", (JNIEnv *e, jclass c, jint n), n)
FWD(B, Object, CalPubKey, "([B[B)[B", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(jint, Int, VerifyData, "([B[B[B)I", (JNIEnv *e, jclass c, B a, B b, B d), a, b, d)
FWD(B, Object, SM2CalE, "([B[B[BJ)[B", (JNIEnv *e, jclass c, B a, B b, B d, jlong t), a, b, d, t)
FWD(jlongArray, Object, GetSignTimestamp, "([B)[J", (JNIEnv *e, jclass c, B a), a)
FWD(jint, Int, SM2Verify, "([B[B[B)I", (JNIEnv *e, jclass c, B a, B b, B d), a, b, d)
FWD(jobjectArray, Object, GetSignerId, "([B)[[B", (JNIEnv *e, jclass c, B a), a)
FWD(B, Object, GetSignTime, "([B)[B", (JNIEnv *e, jclass c, B a), a)
FWD(B, Object, GetSignMatrixId, "([B)[B", (JNIEnv *e, jclass c, B a), a)
FWD(B, Object, EncryptData, "([B[B[B)[B", (JNIEnv *e, jclass c, B a, B b, B d), a, b, d)
FWD(B, Object, MakeEnvelope, "([B[B[B)[B", (JNIEnv *e, jclass c, B a, B b, B d), a, b, d)
FWD(B, Object, SM2Encrypt, "([B[B[B)[B", (JNIEnv *e, jclass c, B a, B b, B d), a, b, d)
FWD(jobjectArray, Object, GetEncId, "([B)[[B", (JNIEnv *e, jclass c, B a), a)
FWD(B, Object, GetEncMatrixId, "([B)[B", (JNIEnv *e, jclass c, B a), a)
FWD(jobjectArray, Object, SymEncrypt, "([B[B[B)[[B", (JNIEnv *e, jclass c, B a, B b, B d), a, b, d)
FWD(jobjectArray, Object, SymDecrypt, "([B[B[B)[[B", (JNIEnv *e, jclass c, B a, B b, B d), a, b, d)
FWD(B, Object, Hash, "([B[B)[B", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(jobjectArray, Object, Base64Encode, "([B)[[B", (JNIEnv *e, jclass c, B a), a)
FWD(jobjectArray, Object, Base64Decode, "([B)[[B", (JNIEnv *e, jclass c, B a), a)
FWD(jobjectArray, Object, SM2GenKeyPair, "()[[B", (JNIEnv *e, jclass c))
FWD(B, Object, SM2GetE, "([B[BJ[B)[B", (JNIEnv *e, jclass c, B a, B b, jlong t, B d), a, b, t, d)
FWD(B, Object, SM2Sign, "([B[B)[B", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(jint, Int, SM2VerifyByPubKey, "([B[B[B)I", (JNIEnv *e, jclass c, B a, B b, B d), a, b, d)
FWD(B, Object, SM2EncryptByPubKey, "([B[B)[B", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(jobjectArray, Object, SM2Decrypt, "([B[B)[[B", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(B, Object, SM3, "([B)[B", (JNIEnv *e, jclass c, B a), a)
FWD(B, Object, SM4Encrypt, "([B[B)[B", (JNIEnv *e, jclass c, B a, B b), a, b)
FWD(jobjectArray, Object, SM4Decrypt, "([B[B)[[B", (JNIEnv *e, jclass c, B a, B b), a, b)
