/*
 * Describes one bridge action inside a feature's annotation: name and call mode are required,
 * while type, permissions and normalization default to function, none and JSON; kept in class
 * files, not at runtime.
 */
package com.vivo.hybrid.game.bridge.annotation;

import com.vivo.hybrid.game.bridge.Extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** One action of a feature, inside FeatureAnnotation.actions. */
@Target({})
@Retention(RetentionPolicy.CLASS)
public @interface ActionAnnotation {
    String name();

    Extension.Mode mode();

    Extension.Type type() default Extension.Type.FUNCTION;

    String[] permissions() default {};

    Extension.Normalize normalize() default Extension.Normalize.JSON;
}
