/*
 * Stand-in helper (not the vendor's code): the one macro of the C stand-ins cpksoftjni.c and
 * cpkdevjni.c. A native method hands its arguments to the static Java method of the same name and
 * signature on the stand-in class STANDIN and returns what it returns; there is no logic in C.
 */
#include <jni.h>

#define FWD(ret, Kind, name, sig, params, ...) \
	JNIEXPORT ret JNICALL NATIVE(name) params { \
		jclass k = (*e)->FindClass(e, STANDIN); \
		return (ret)(*e)->CallStatic##Kind##Method(e, k, \
			(*e)->GetStaticMethodID(e, k, #name, sig), ##__VA_ARGS__); \
	}
