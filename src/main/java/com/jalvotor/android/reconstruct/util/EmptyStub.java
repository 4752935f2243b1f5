/*
 * Package-private class with no fields or methods; nothing in it runs.
 */
package com.jalvotor.android.reconstruct.util;

class EmptyStub {
}
