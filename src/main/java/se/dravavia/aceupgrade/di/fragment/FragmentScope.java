/*
 * Dagger scope annotation; FragmentModule bindings marked with it live once per FragmentComponent.
 */
package se.dravavia.aceupgrade.di.fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
