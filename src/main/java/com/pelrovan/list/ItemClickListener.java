package com.pelrovan.list;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

        final MainActivity activity;

        ItemClickListener(final MainActivity activity) {
            this.activity = activity;
        }

    /*when user clicks an ad, runs the action of that ad*/

        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
            activity.start_intent(position);

        }

    }
