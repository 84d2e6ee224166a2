// Stand-in for the Facebook Android SDK class DialogError: a sign-in dialog's failure (the stand-in's dialog never fails).
package com.facebook.android;

/**
 * This class has only the default constructor, while the SDK's DialogError takes a message, an
 * error code and a failing URL.
 */
public class DialogError extends Throwable {
}
