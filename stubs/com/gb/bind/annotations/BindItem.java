// Replaces the GB bind library's BindItem (library not served): marks an adapter method that binds
// rows of view type `type`, inflated from `layout`.
package com.gb.bind.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindItem {
    int layout();

    int type();
}
