package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad: the type every ad listener callback is given.
 */
public interface Ad {
}
