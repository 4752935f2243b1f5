/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

class PlaceholderHolder {
}
