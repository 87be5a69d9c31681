package app.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Base of the app's windows: builds the content in onInitAndroidActivity, then hands the start
 * intent to onStartWithParams. The back and menu keys and activity results reach the hooks below.
 */
public class BaseActivity extends AndComActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onInitAndroidActivity()) {
            onStartWithParams(getIntent(), null, 0);
        }
    }

    protected boolean onInitAndroidActivity() {
        return true;
    }

    public void onStartWithParams(Intent intent, Object[] params, int nParamCount) {
    }

    public AndroidViewGroup GetAndroidActivityContainer() {
        return null;
    }

    /**
     * True: the back key was handled and the window stays.
     */
    public boolean onBackKeyPressed() {
        return false;
    }

    public boolean onMenuAction() {
        return false;
    }

    public void onActivityResultEvent(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onBackPressed() {
        if (!onBackKeyPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && onMenuAction()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultEvent(requestCode, resultCode, data);
    }
}
