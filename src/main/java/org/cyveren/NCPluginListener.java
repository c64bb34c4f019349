/*
 * Lifecycle and input hooks a plugin registers through NCPlugins.addListener. NCPlugins hands each
 * activity result to every listener and ORs their answers.
 */
package org.cyveren;

import android.content.Intent;

/**
 * What a plugin hears of its activity. onBackPressed and onActivityResult return true when the
 * plugin consumed the event.
 */
public interface NCPluginListener
{
    void onStart();
    void onStop();
    void onResume();
    void onPause();
    void onDestroy();
    boolean onBackPressed();
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
