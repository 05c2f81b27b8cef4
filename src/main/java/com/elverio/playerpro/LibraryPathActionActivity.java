/*
 * KaraokePathActivity checks for this type to switch into its library mode.
 */
package com.elverio.playerpro;

public final class LibraryPathActionActivity extends KaraokePathActivity {}
