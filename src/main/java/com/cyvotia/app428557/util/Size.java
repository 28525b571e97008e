/*
 * Mutable pair of integer width and height with no checks on either value.
 */
package com.cyvotia.app428557.util;

public final class Size
{
    public int width;
    public int height;
}
