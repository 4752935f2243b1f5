/* Stand-in for the Umeng push SDK's message entity. */
package com.umeng.message.entity;

public class UMessage {
}
