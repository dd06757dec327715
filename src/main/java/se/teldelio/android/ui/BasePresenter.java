/*
 * Presenter contract with a single no-argument start method returning nothing.
 */
package se.teldelio.android.ui;

public interface BasePresenter {

    void start();
}
