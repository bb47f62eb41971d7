/*
 * Dagger scope for activity-lifetime objects, kept until runtime.
 */
package se.dravavia.aceupgrade.di.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope @Retention(RetentionPolicy.RUNTIME) public @interface ActivityScope {
}
