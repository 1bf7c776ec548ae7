/*
 * A single static helper that opens RadioMallActivity from the given activity.
 */
package com.tormevex.navigate;

import android.app.Activity;
import android.content.Intent;

import com.fennovan.bbc.RadioMallActivity;

public class ForwardHelper {

    public static void openListenList(Activity activity) {
        activity.startActivity(new Intent(activity, RadioMallActivity.class));
    }
}
