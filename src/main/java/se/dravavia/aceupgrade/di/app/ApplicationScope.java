/*
 * Scope annotation for bindings that live once per application component.
 */
package se.dravavia.aceupgrade.di.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationScope {
}
