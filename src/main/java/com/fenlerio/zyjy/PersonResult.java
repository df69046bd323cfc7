/*
 * Activity that only runs BaseActivity's onCreate and sets no layout of its own.
 */
package com.fenlerio.zyjy;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;

public class PersonResult extends BaseActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

}
