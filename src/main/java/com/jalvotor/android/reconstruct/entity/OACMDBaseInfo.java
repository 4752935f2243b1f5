/*
 * Holds four private strings, A, C, M and O, each with a plain getter and a setter. Each setter
 * assigns its lowercase parameter to the uppercase field of the same letter.
 */
package com.jalvotor.android.reconstruct.entity;

/**
 * OACMD 初始表
 */

public class OACMDBaseInfo {
    private String A;
    private String C;
    private String M;
    private String O;

    public String getC() {
        return C;
    }

    public void setC(String c) {
        this.C = c;
    }

    public String getM() {
        return M;
    }

    public void setM(String m) {
        this.M = m;
    }

    public String getO() {
        return O;
    }

    public void setO(String o) {
        this.O = o;
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        this.A = a;
    }
}
