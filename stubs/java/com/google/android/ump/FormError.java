// Stand-in for UMP's FormError: the failure of a consent request or form.
package com.google.android.ump;

/**
 * There is no error code or message here, unlike UMP's FormError.
 */
public class FormError {
}
