/*
 * A base activity that casts the application object to MyContext on create and reports pause and
 * resume to SessionAgent. onClick does nothing here; subclasses override it.
 */
package com.drareto.customviews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.analytics.agent.SessionAgent;
import com.drareto.tools.MyContext;

public class BaseActivity extends Activity implements View.OnClickListener {
    public static int DEFAULT_VALUE = 0;
    public static int SECOND_VALUE = 1;
    public MyContext appContext;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application class must be MyContext, or this cast throws ClassCastException.
        appContext = (MyContext) getApplication();
    }



    @Override
    protected void onPause() {
        super.onPause();
        SessionAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionAgent.onResume(this);

    }

}
