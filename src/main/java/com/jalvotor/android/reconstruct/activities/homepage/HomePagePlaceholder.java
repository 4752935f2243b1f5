/*
 * Empty package-private class; it has no fields or methods.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

class HomePagePlaceholder {
}
