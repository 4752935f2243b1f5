/*
 * Declares a package-private class with no fields or methods.
 */
package com.jalvotor.android.reconstruct.activities.shopcart;

class EmptyPlaceholder {
}
