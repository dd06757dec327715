/*
 * View contract for receiving a presenter of type P.
 */
package se.teldelio.android.ui;

public interface BaseView<P> {

    void setPresenter(P presenter);
}
