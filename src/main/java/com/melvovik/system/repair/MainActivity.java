package com.melvovik.system.repair;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class MainActivity extends AppCompatActivity  {
	private ViewPager viewPager;
	private SectionsPagerAdapter sectionsPagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The adapter takes this activity's support fragment manager; it is the one place the
		// three tabs are defined.
		sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.container);
		viewPager.setAdapter(sectionsPagerAdapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// Tabs follow the pages of the adapter set above, so the adapter must be in place first.
		tabLayout.setupWithViewPager(viewPager);


	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// fragment shown on the given tab
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Positions 0 to 2 must stay in step with the count from getCount() and the titles from getPageTitle();
			// any other position returns null.
			switch (position) {
				case 0:
					fragment = new FixFragment();
				break;

				case 1:
					fragment = new HistoryFragment();
				break;

				case 2:
					fragment = new AboutFragment();
				break;

			}
			return fragment;
		}



		// number of tabs
		@Override
		public int getCount() {
			// Raising this needs a matching case in both getItem() and getPageTitle(), or the new tab gets a null
			// fragment and a null title.
			return 3;
		}

		// title of the given tab
		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position){
				case 0:
					title = "Fix Error(s)";
					break;

				case 1:
					title = "History";
					break;

				case 2:
					title = "About";
					break;
			}
			return title;
		}
	}//close tabs
}//close activity
