/*
 * Android activity that starts the libGDX application. It swaps in an asynchronous audio backend
 * and ignores the back button, and onCreate is declared native so its body is not in Java.
 */
package yio.tro.meow;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AsynchronousAndroidAudio;

import np.dcc.protect.EntryPoint;

public class AndroidLauncher extends AndroidApplication {
    static {
        EntryPoint.stub(27);
    }

	@Override

	protected native void onCreate(Bundle savedInstanceState);

    @Override
    public AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
        return new AsynchronousAndroidAudio(context, config);
    }


    /**
     * This empty override stops the system back button from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }
}
