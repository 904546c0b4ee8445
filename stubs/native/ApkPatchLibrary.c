/*
 * Stand-in for libApkPatchLibrary, the native library of com.pelmelix.apkutils.PatchUtils.
 *
 * patch(oldApk, newApk, patchPath) builds newApk from oldApk and a BSDIFF40 patch by running
 * the system's bspatch (Debian package bsdiff) as "bspatch oldApk newApk patchPath", and returns
 * its exit status: 0 on success, non-zero on failure (-1 if bspatch could not be run or ended
 * by a signal).
 */
#include <jni.h>
#include <errno.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

static char *copy_string(JNIEnv *env, jstring s)
{
	if (s == NULL)
		return NULL;
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	if (chars == NULL)
		return NULL;
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static int run_bspatch(char *old_apk, char *new_apk, char *patch)
{
	char *argv[] = { "bspatch", old_apk, new_apk, patch, NULL };
	pid_t pid = fork();
	if (pid < 0)
		return -1;
	if (pid == 0) {
		execvp(argv[0], argv);
		_exit(127);
	}
	int status;
	while (waitpid(pid, &status, 0) < 0) {
		if (errno != EINTR)
			return -1;
	}
	return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

JNIEXPORT jint JNICALL
Java_com_pelmelix_apkutils_PatchUtils_patch(JNIEnv *env, jclass cls,
		jstring old_apk, jstring new_apk, jstring patch_path)
{
	char *old_path = copy_string(env, old_apk);
	char *new_path = copy_string(env, new_apk);
	char *patch = copy_string(env, patch_path);
	int result = -1;
	if (old_path != NULL && new_path != NULL && patch != NULL)
		result = run_bspatch(old_path, new_path, patch);
	free(old_path);
	free(new_path);
	free(patch);
	return result;
}
