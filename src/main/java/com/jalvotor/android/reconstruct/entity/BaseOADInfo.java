/*
 * Bean with two String fields and one untyped Object field, each with a plain getter and setter;
 * callers must cast the value returned by getD themselves.
 */
package com.jalvotor.android.reconstruct.entity;

public class BaseOADInfo {
    private String O;
    private String A;
    private Object D;

    public String getO() {
        return O;
    }

    public void setO(String O) {
        this.O = O;
    }

    public String getA() {
        return A;
    }

    public void setA(String A) {
        this.A = A;
    }

    public Object getD() {
        return D;
    }

    public void setD(Object D) {
        this.D = D;
    }
}
