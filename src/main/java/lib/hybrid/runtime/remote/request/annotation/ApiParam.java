package lib.hybrid.runtime.remote.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A request parameter: its name and type (1 String, 2 int, 3 boolean, 5 long). */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiParam {
    int TYPE_STRING = 1;
    int TYPE_INT = 2;
    int TYPE_BOOLEAN = 3;
    int TYPE_LONG = 5;

    String name();

    int type();

    boolean notnull() default false;
}
