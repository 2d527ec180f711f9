/*
 * Wires the five menu rows to this fragment's single onClick, which acts on MainActivity. The home
 * row swaps the content back to a new Fragment_main, the exit row hands off to promptExit, and the
 * other three each start their own activity.
 */
package com.solnerel.jiakao.api;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnerel.share.Page_Share;

/**
 * The sliding menu: home page, licence type / city, share, about and exit.
 */
public class Fragment_menu extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_menu, container, false);
		mView.findViewById(R.id.menu_home).setOnClickListener(this);
		mView.findViewById(R.id.menu_select).setOnClickListener(this);
		mView.findViewById(R.id.menu_share).setOnClickListener(this);
		mView.findViewById(R.id.menu_about).setOnClickListener(this);
		mView.findViewById(R.id.menu_exit).setOnClickListener(this);
		return mView;
	}

	@Override
	public void onClick(View v) {
		MainActivity main = (MainActivity) getActivity();
		switch (v.getId()) {
		case R.id.menu_home:
			main.switchContent(new Fragment_main());
			// Home and exit return early because no activity starts, so no transition is set.
			return;
		case R.id.menu_select:
			startActivity(new Intent(main, Page_SelectABC.class));
			break;
		case R.id.menu_share:
			startActivity(new Intent(main, Page_Share.class));
			break;
		case R.id.menu_about:
			startActivity(new Intent(main, PageAbout.class));
			break;
		case R.id.menu_exit:
			main.promptExit();
			return;
		}
		// The slide animation must follow startActivity, which is why it runs after the switch,
		// for the three rows that opened a page.
		main.overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
	}
}
