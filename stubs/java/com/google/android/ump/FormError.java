// Stand-in for the consent service's form error.
package com.google.android.ump;

/**
 * Carries no code or message, unlike the real error.
 */
public class FormError {
}
