/*
 * Stand-in for libhello-jni, the native library of com.valrelia.driver.app.model.NativeClass.
 *
 * It holds no keys of its own: signkey(), rsaPrivatekey() and rsaPublickey() return the values
 * of those keys from the Java properties file named by the system property "stub.keys" (written
 * by makekeys.sh; the stand-in backend reads the same file). Lines are "key=value"; lines
 * starting with '#' or '!' are comments. A missing property, file or key gives a
 * java.lang.IllegalStateException.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void throw_state(JNIEnv *env, const char *msg)
{
	jclass cls = (*env)->FindClass(env, "java/lang/IllegalStateException");
	if (cls != NULL)
		(*env)->ThrowNew(env, cls, msg);
}

/* The value of System.getProperty(name) as a malloc'ed C string, or NULL. */
static char *system_property(JNIEnv *env, const char *name)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	if (system == NULL)
		return NULL;
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	if (get == NULL)
		return NULL;
	jstring jname = (*env)->NewStringUTF(env, name);
	if (jname == NULL)
		return NULL;
	jstring jvalue = (jstring) (*env)->CallStaticObjectMethod(env, system, get, jname);
	if ((*env)->ExceptionCheck(env) || jvalue == NULL)
		return NULL;
	const char *chars = (*env)->GetStringUTFChars(env, jvalue, NULL);
	if (chars == NULL)
		return NULL;
	char *value = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, jvalue, chars);
	return value;
}

/* Trims spaces, tabs and line ends from both ends, in place. */
static char *trim(char *s)
{
	while (*s == ' ' || *s == '\t')
		s++;
	size_t n = strlen(s);
	while (n > 0 && strchr(" \t\r\n", s[n - 1]) != NULL)
		s[--n] = '\0';
	return s;
}

static jstring key_value(JNIEnv *env, const char *key)
{
	char *path = system_property(env, "stub.keys");
	if ((*env)->ExceptionCheck(env)) {
		free(path);
		return NULL;
	}
	if (path == NULL) {
		throw_state(env, "system property stub.keys is not set");
		return NULL;
	}
	FILE *file = fopen(path, "r");
	free(path);
	if (file == NULL) {
		throw_state(env, "cannot read the stub.keys file");
		return NULL;
	}
	jstring result = NULL;
	char *line = NULL;
	size_t size = 0;
	while (result == NULL && getline(&line, &size, file) != -1) {
		char *entry = trim(line);
		if (*entry == '#' || *entry == '!')
			continue;
		char *eq = strchr(entry, '=');
		if (eq == NULL)
			continue;
		*eq = '\0';
		if (strcmp(trim(entry), key) == 0)
			result = (*env)->NewStringUTF(env, trim(eq + 1));
	}
	free(line);
	fclose(file);
	if (result == NULL && !(*env)->ExceptionCheck(env))
		throw_state(env, "key not in the stub.keys file");
	return result;
}

JNIEXPORT jstring JNICALL
Java_com_valrelia_driver_app_model_NativeClass_signkey(JNIEnv *env, jclass cls)
{
	return key_value(env, "signkey");
}

JNIEXPORT jstring JNICALL
Java_com_valrelia_driver_app_model_NativeClass_rsaPrivatekey(JNIEnv *env, jclass cls)
{
	return key_value(env, "rsaPrivatekey");
}

JNIEXPORT jstring JNICALL
Java_com_valrelia_driver_app_model_NativeClass_rsaPublickey(JNIEnv *env, jclass cls)
{
	return key_value(env, "rsaPublickey");
}
