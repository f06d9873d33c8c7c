/*
 * A GalvoliaProfile subtype that adds no members of its own.
 */
package com.galvolia.api;

public class GalvoliaSelfProfile extends GalvoliaProfile {
}
