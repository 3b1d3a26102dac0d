/*
 * Stand-in for the BelvaZo SDK, which can't be had here: the callback that every SDK call answers.
 */
package com.belvazo.msdk.api;

import android.os.Bundle;

public interface SQResultListener {

    void onSuccess(Bundle bundle);

    void onFailture(int statusCode, String msg);
}
