/*
 * Serializable pair of ints with only the second readable; MediaSyncTask stores a media row id
 * there.
 */
package com.telnero.madnikhaka.model;

import java.io.Serializable;

public class IntPair implements Serializable {

    private int first;
    private int second;

    public IntPair() {
        first = 0;
        second = 0;
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return first + ", " + second;
    }
}
