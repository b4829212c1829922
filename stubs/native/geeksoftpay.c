/* Stand-in for the payment library's native config library libgeeksoftpay (not to be had):
 * GeekTools.aaa answers an empty value for every config item, so the config reads come back empty. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_pay_geeksoftpay_utils_GeekTools_aaa(JNIEnv *env, jclass cls, jint item, jstring tag) {
	return (*env)->NewStringUTF(env, "");
}
