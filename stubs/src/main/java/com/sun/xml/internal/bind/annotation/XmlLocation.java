/*
 * Stand-in for a JDK 8 internal (com.sun.xml.internal.bind.annotation.XmlLocation) that the EGAIS DTOs import and that
 * Java 17 no longer ships: marks the field holding the source location of an unmarshalled object.
 */
package com.sun.xml.internal.bind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface XmlLocation {
}
