// Stand-in for the host modelling tool's API: the marker annotation of its internal classes.
package com.quadalin.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NotApi
{
	String reason() default "";
}
