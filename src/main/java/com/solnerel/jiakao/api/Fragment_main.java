package com.solnerel.jiakao.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home content of MainActivity: action-bar tabs 科目一 / 科目二三 / 科目四 / 百宝箱, each showing its page.
 * MainActivity.switchContent removes the tabs when another page takes the content.
 */
public class Fragment_main extends Fragment implements ActionBar.TabListener {
	private static final String[] TABS = { "科目一", "科目二三", "科目四", "百宝箱" };
	/** The licence type (ExamSubject) the shown page was made for. */
	private int subject;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
		// Tabs mode is set before the tabs are added. Adding the first tab selects it, which shows
		// the 科目一 page.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (String name : TABS)
			actionBar.addTab(actionBar.newTab().setText(name).setTabListener(this));
	}

	/** A licence type changed on another page (切换题库/城市) makes the selected tab's page anew. */
	@Override
	public void onResume() {
		super.onResume();
		ActionBar.Tab tab = ((MainActivity) getActivity()).getSupportActionBar().getSelectedTab();
		// getSelectedTab() is null while no tab exists. The page is remade only when the licence
		// type differs from the one it was built for.
		if (tab != null && subject != StaticVariable.ExamSubject)
			onTabSelected(tab, null);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The type is recorded before the page is built, so onResume compares against the type
		// actually shown.
		subject = StaticVariable.ExamSubject;
		Fragment page;
		// Position 1 maps to fragment_Ke2, 2 to fragment_Ke4, 3 to fragment_Ke6, and 0 or any
		// other to fragment_Ke1.
		switch (tab.getPosition()) {
		case 1:
			page = new fragment_Ke2();
			break;
		case 2:
			page = new fragment_Ke4();
			break;
		case 3:
			page = new fragment_Ke6();
			break;
		default:
			page = new fragment_Ke1();
		}
		// The page is committed in its own child transaction, since ft is unused and onResume
		// passes null. replace keeps one page in main_content.
		getChildFragmentManager().beginTransaction().replace(R.id.main_content, page).commit();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
