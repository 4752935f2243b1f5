/*
 * Declares an empty user-info type that carries no fields or behavior.
 */
package com.jalvotor.android.reconstruct.model;

public class UserInfo {
}
