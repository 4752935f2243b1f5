package com.jalvotor.android.reconstruct.receiver;

public class EmptyReceiverStub {

}
