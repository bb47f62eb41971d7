package se.dravavia.aceupgrade.mvp.views;

/**
 * Base interface for all views
 */
public interface View {
}
