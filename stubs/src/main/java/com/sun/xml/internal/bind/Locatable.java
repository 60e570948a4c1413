/*
 * Stand-in for a JDK 8 internal (com.sun.xml.internal.bind.Locatable) that the EGAIS DTOs import and that Java 17 no
 * longer ships: an object that knows where in the source XML it was read from.
 */
package com.sun.xml.internal.bind;

import org.xml.sax.Locator;

public interface Locatable {
    Locator sourceLocation();
}
