/*
 * Empty final class with no members.
 */
package com.cyvotia.app428557.feed;

public final class FeedHelper { }
