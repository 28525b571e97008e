/*
 * Empty final class with no members.
 */
package com.cyvotia.app428557;

public final class Placeholder {
}
