/*
 * Declares an empty final class: no fields, no methods, only the implicit public no-argument
 * constructor.
 */
package com.torviria.widget.about;

public final class AboutUnusedOne {}
