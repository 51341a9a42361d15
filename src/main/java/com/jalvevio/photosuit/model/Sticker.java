/*
 * Pairs a sticker id with a size; the constructor takes the id first.
 */
package com.jalvevio.photosuit.model;

public class Sticker {
    public int size;
    public int stickerId;

    public Sticker(int id, int s) {
        stickerId = id;
        size = s;
    }
}
