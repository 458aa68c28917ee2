/*
 * Annotation kept in class files but not at runtime that marks a type as a feature with a name,
 * actions and a scope defaulting to GLOBAL.
 */
package com.vivo.hybrid.game.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Feature定义注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface FeatureAnnotation {
    enum Scope {
        GLOBAL,
        LOCAL
    }

    String name();

    Scope scope() default Scope.GLOBAL;

    ActionAnnotation[] actions();
}
