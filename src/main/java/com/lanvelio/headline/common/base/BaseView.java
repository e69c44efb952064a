package com.lanvelio.headline.common.base;

/**
 * In the model of view mvp into the agreement, Presenter to complete the View ranging response end event
 */
public interface BaseView {

    /******
     * show the network loading page
     */
    void showProgress();

    /******
     * hide the network loading page
     */
    void hideProgress();

    /******
     * show the failure message
     */

    void showMessage(String msg);

    /******
     * Request success but did not return the data, the data is empty
     */
    void showNotData();
}
