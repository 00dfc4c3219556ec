/*
 * Activity that calls finishAffinity on creation, finishing itself and every activity below it in
 * the task that shares its affinity.
 */
package com.calledor.snaptour.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class FinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
