/*
 * Activity group that hosts one embedded PhoneGapActivity and passes this group's intent extras on
 * to it.
 */
package com.cyvotia.app428557.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent i = new Intent(this, PhoneGapActivity.class);

        i.putExtras(this.getIntent().getExtras());
        // The child's decor view becomes this group's entire content view.
        View view = getLocalActivityManager().startActivity("PhoneGapActivity", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        setContentView(view);
    }

}
