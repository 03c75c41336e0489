package com.telririx.bklib.listener;

/**
 * Setup steps of a screen. BaseActivity.onCreate and BaseFragment.onCreateView call the first five
 * in this order: setContentView, initViews, initDatas, setDatas, setListener. ResumeDatas is called
 * on every onResume.
 */
public interface OnInitListener {

    /** Sets the layout (activity) or the layout id to inflate (fragment). */
    void setContentView();

    /** Looks up the views. */
    void initViews();

    /** Reads the arguments/extras and prepares the data. */
    void initDatas();

    /** Fills the views and starts the first requests. */
    void setDatas();

    /** Attaches the listeners. */
    void setListener();

    /** Refreshes data each time the screen is shown again. */
    void ResumeDatas();
}
