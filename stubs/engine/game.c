/* A stand-in for the game's native engine (libgame.so): it runs no game. Each shell.jni.Java2C
   native reports its name and arguments through C2Java.lordLog, e.g. Java2C.tick(). */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

/* sig gives the arguments' types: i int, b boolean, s String, o object. */
static void report(JNIEnv *e, const char *name, const char *sig, ...)
{
	char *line;
	size_t n;
	FILE *f = open_memstream(&line, &n);
	va_list a;
	va_start(a, sig);
	fprintf(f, "Java2C.%s(", name);
	for (const char *p = sig; *p; p++) {
		if (p > sig)
			fputs(", ", f);
		if (*p == 'i')
			fprintf(f, "%d", va_arg(a, jint));
		else if (*p == 'b')
			fputs(va_arg(a, int) ? "true" : "false", f);
		else if (*p == 'o')
			fputs(va_arg(a, jobject) ? "<AssetManager>" : "null", f);
		else {
			jstring s = va_arg(a, jstring);
			const char *c = s ? (*e)->GetStringUTFChars(e, s, NULL) : "null";
			fputs(c, f);
			if (s)
				(*e)->ReleaseStringUTFChars(e, s, c);
		}
	}
	va_end(a);
	fputs(")", f);
	fclose(f);
	jclass k = (*e)->FindClass(e, "shell/jni/C2Java");
	(*e)->CallStaticVoidMethod(e, k, (*e)->GetStaticMethodID(e, k, "lordLog", "(Ljava/lang/String;)V"),
		(*e)->NewStringUTF(e, line));
	free(line);
}

#define FN(n, ...) JNIEXPORT void JNICALL Java_shell_jni_Java2C_##n(JNIEnv *e, jclass k, ##__VA_ARGS__)
#define V(n) FN(n) { report(e, #n, ""); }
#define S(n) FN(n, jstring a) { report(e, #n, "s", a); }
#define I(n) FN(n, jint a) { report(e, #n, "i", a); }
#define B(n) FN(n, jboolean a) { report(e, #n, "b", a); }
#define T(n) FN(n, jint a, jint b, jint c) { report(e, #n, "iii", a, b, c); }

V(onGamePause) V(onGameResume) V(onDestory) V(tick) V(soundRecordingStop) V(soundRecordingPlayStart)
V(StopMovie) V(accountChange) V(pauseBackGroundMusic) V(resumeBackGroundMusic) V(GetRoleMsg)
S(setAccountString) S(setEditTextResult) S(setDeviceMsg) S(sendMsgToClient) S(JCPthreadDownMessage)
S(SendService)
I(setBatteryLevel) I(setRecordErrorCode)
B(setEditTextShow)
T(touchBegin) T(touchMove) T(touchEnd)

FN(resetWindow, jint w, jint h) { report(e, "resetWindow", "ii", w, h); }
FN(setRecordParam, jstring a, jint b, jstring c) { report(e, "setRecordParam", "sis", a, b, c); }
FN(setScreenShotLink, jstring a, jstring b) { report(e, "setScreenShotLink", "ss", a, b); }
FN(sendShowRoomsData, jint a, jstring b) { report(e, "sendShowRoomsData", "is", a, b); }
FN(setGirlInfo, jint a, jstring b) { report(e, "setGirlInfo", "is", a, b); }

JNIEXPORT jboolean JNICALL Java_shell_jni_Java2C_initGame(JNIEnv *e, jclass k, jstring app, jstring path,
	jstring ch, jint w, jint h, jobject am)
{
	report(e, "initGame", "sssiio", app, path, ch, w, h, am);
	return JNI_TRUE;
}
