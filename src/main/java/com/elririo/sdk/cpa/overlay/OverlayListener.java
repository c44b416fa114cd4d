/*
 * Declares an empty package-private interface that has no methods.
 */
package com.elririo.sdk.cpa.overlay;

interface OverlayListener {
}
