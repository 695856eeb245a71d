package com.velnetra.dataserver.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base de tous les ecrans.
 */
public class AppActivity extends FragmentActivity {
}
