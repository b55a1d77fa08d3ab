package com.pelrovan.list;

import android.os.Handler;
import android.view.View;

class ViewClickListener implements View.OnClickListener {

        final MainActivity activity;

        ViewClickListener(final MainActivity activity) {
            this.activity = activity;
        }

    /*when user clicks the empty list message, reloads the list and shows it again after a second*/

        public void onClick(View v) {

            AppList appList = new AppList(activity.getApplicationContext());
            Handler handler = new Handler();
            handler.postDelayed(new DelayedFinish(this, appList), 1000);

        }

    }
