/*
 * Comparator that orders strings by String.compareTo, ascending unless built with DOWN, which
 * reverses the order; any state other than DOWN sorts ascending.
 */
package com.jalvotor.android.phone;

import java.util.Comparator;

public class SortStrArrayList implements Comparator<String> {
    public final static int UP = 1;
    public final static int DOWN = -1;
    private int state = UP;
    
    public SortStrArrayList(int state) {
        this.state = state;
    }

    @Override
    final public int compare(final String str1, final String str2) {
        int returnInt = 0;
        if (state == DOWN) {
            returnInt = sortDown(str1, str2);
        } else {
            returnInt = sortUp(str1, str2);
        }
        return returnInt;
    }

    /**
     * Reduces compareTo's difference to -1, 0 or 1; null arguments throw NullPointerException.
     */
    private int sortUp(final String str1, final String str2) {
        int returnInt_2 = 0;
        if (str1.compareTo(str2) < 0) {
            returnInt_2 = -1;
        } else if (str1.compareTo(str2) > 0) {
            returnInt_2 = 1;
        }
        return returnInt_2;
    }

    /**
     * Mirror of sortUp with the signs swapped: "a" against "b" gives 1, so "b" sorts first.
     */
    private int sortDown(final String str1, final String str2) {
        int returnInt_2 = 0;
        if (str1.compareTo(str2) < 0) {
            returnInt_2 = 1;
        } else if (str1.compareTo(str2) > 0) {
            returnInt_2 = -1;
        }
        return returnInt_2;
    }

}
