// Stand-in for the Google Maps v1 add-on's Overlay: the base of what a MapView lists; draws nothing.
package com.google.android.maps;

/**
 * Has no draw or onTap methods, unlike the add-on's Overlay.
 */
public abstract class Overlay {
}
