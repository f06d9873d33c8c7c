/* Stand-in for ActiveAndroid's @Table (com.activeandroid, not served here): the table a Model is
   stored in, and the name of its row-id column. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();

    /**
     * Required here; ActiveAndroid defaults it.
     */
    String id();
}
