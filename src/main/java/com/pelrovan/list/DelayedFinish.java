/*
 * Posted by ViewClickListener, it shows a fresh list screen through AppList.Display and then
 * closes the activity that held the empty-list message.
 */
package com.pelrovan.list;

class DelayedFinish implements Runnable {

        final ViewClickListener parentListener;
        final AppList appList;

        DelayedFinish(final ViewClickListener listener, final AppList appList) {
            this.parentListener = listener;
            this.appList = appList;
        }

        public void run() {
            appList.Display();
            parentListener.activity.finish();
        }
}
