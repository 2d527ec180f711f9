package com.solnerel.jiakao.api;

import android.os.Bundle;

/**
 * Shows the "url" extra (a local asset page) with the "title" extra as its title: Page_WebDis, which
 * takes the title as "name". The callers also send "vurl" (null) and "mode" (1), which are not needed here.
 */
public class Page_Webinfo extends Page_WebDis {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before super.onCreate, which reads "name" from this same intent.
		getIntent().putExtra("name", getIntent().getStringExtra("title"));
		super.onCreate(savedInstanceState);
	}
}
