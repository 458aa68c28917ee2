package org.libpag;

/** Test stand-in for libpag's composition (see PAGImageView): holds nothing. */
public class PAGComposition {
}
