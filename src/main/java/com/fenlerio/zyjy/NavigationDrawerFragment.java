/*
 * Runs the side navigation drawer: a header with user views above a list of eight menu rows, each
 * an icon and title taken from the menus table. The host activity must implement
 * NavigationDrawerCallbacks, which onAttach checks, and must call setUp after the views exist so
 * the fragment gets its DrawerLayout and builds the ActionBarDrawerToggle. A row tap goes through
 * selectItem, which stores the position, checks the row, closes the drawer and then tells the
 * host. The selected position survives recreation through the saved-state bundle, and the inflated
 * root view is cached and reused across onCreateView calls.
 */
package com.fenlerio.zyjy;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fenlerio.controls.CircleImageView;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.zysj.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Bundle key under which onSaveInstanceState writes the selected row and onCreate reads it
	 * back.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * Host activity, set in onAttach and cleared in onDetach; selectItem checks for null, so a tap
	 * after detach reaches no host.
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Host contract; position is the row index into menus, from 0 to 7.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private ActionBarDrawerToggle mDrawerToggle;

	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;
	/**
	 * Highlighted row index, restored in onCreate before the list is built so the saved row comes
	 * back checked.
	 */
	private int mCurrentSelectedPosition = 0;

	private TextView tv_user_name;
	private TextView tv_user_comp;
	private CircleImageView iv_login_user;

	private View rootView;
	/**
	 * Each row is {drawable id, string id}; getView shows info[0] as the icon and info[1] as the
	 * title, and the row order here is the position passed to the host.
	 */
	private int[][] menus = new int[][] {
			{ R.drawable.navigation_menu_server_file, R.string.navigation_chess_resource },
			{ R.drawable.navigation_menu_person_info, R.string.navigation_user_info },
			{ R.drawable.navigation_menu_message_list, R.string.navigation_shop_record },
			{ R.drawable.navigation_menu_contacts, R.string.navigation_my_order },
			{ R.drawable.navigation_menu_remind, R.string.navigation_related_to_me },
			{ R.drawable.forensics_picture_quality, R.string.navigation_update_product },
			{ R.drawable.navigation_menu_file, R.string.navigation_setting },
			{ R.drawable.navigation_menu_share, R.string.navigation_exit }, };

	
	private BaseApplication baseApp;
	private AsyncBitmapLoader asyncLoader;
	
	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseApp = BaseApplication.getInstance();
		if (savedInstanceState != null) {
			// Runs before onCreateView, so the list build that follows checks the restored row.
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Makes the fragment receive options-menu calls, which lets onOptionsItemSelected pass
		// home-button taps to the drawer toggle.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired only the first time; later calls reuse it with its
		// listeners and adapter already in place.
		if(rootView==null){
		rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		RelativeLayout nav_rootlayout = (RelativeLayout) rootView.findViewById(R.id.nav_rootlayout);
		
		// consume clicks so they don't reach the content behind the drawer
		nav_rootlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Header views; CancellationUserInfo writes to them, so it needs this block to have run
		// first.
		iv_login_user = (CircleImageView) rootView.findViewById(R.id.iv_login_user);
		tv_user_comp = (TextView) rootView.findViewById(R.id.tv_nav_user_comp);
		tv_user_name = (TextView) rootView.findViewById(R.id.tv_nav_user_name);
		mDrawerListView = (ListView) rootView.findViewById(R.id.lv_title_menu);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		mDrawerListView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				ViewHolder viewHolder;
				View view;
				
				if(convertView == null){
					viewHolder = new ViewHolder();
					// Inflates with the action bar's themed context so the rows take the action
					// bar theme.
					view = LayoutInflater.from(getActionBar().getThemedContext())
							.inflate(R.layout.item_navigation_drawe_menu, parent,false);
					viewHolder.menu_imageview = (ImageView) view.findViewById(R.id.menu_imageview);
					viewHolder.menu_title = (TextView) view.findViewById(R.id.menu_title);
					view.setTag(viewHolder);
					
				} else{
					// A recycled row already carries its ViewHolder in its tag, so no findViewById
					// is repeated.
					viewHolder = (ViewHolder) convertView.getTag();
					view = convertView;
				}
			
				int[] info = menus[position];
				viewHolder.menu_imageview.setImageResource(info[0]);
				viewHolder.menu_title.setText(info[1]);
				
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return menus[position];
			}
			
			@Override
			public int getCount() {
				return menus.length;
			}
			
			class ViewHolder{
				ImageView menu_imageview;
				TextView menu_title;
			}
		});
		// Applies the restored or default selection (row 0) to the new list.
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
		}
		// The cached view may still sit in an earlier container, and a view that already has a
		// parent cannot be added again, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	public boolean isDrawerOpen() {
		// Returns false until setUp has supplied the DrawerLayout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}


	/**
	 * fragmentId names the activity view that holds this fragment; that view is the drawer the
	 * layout opens and closes.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// The two zeros are the open and close description resource ids.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, 0, 0);

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {

			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		// Registers the toggle for drawer events so the home indicator follows the drawer's open
		// or closed state.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}
	
	public void reset(){
	}
	public void SetUserData() {
	}
	/**
	 * Order matters: the position is stored and checked before the drawer closes, and the host is
	 * told last.
	 */
	private void selectItem(int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}
		CloseNavigationDrawer();
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	public void CloseNavigationDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without the interface fails here with a clearer message instead of failing
			// later on a tap.
			mCallbacks = (NavigationDrawerCallbacks) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// mDrawerToggle is assigned only in setUp, so this and onOptionsItemSelected need setUp to
		// have run.
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (mDrawerLayout != null && isDrawerOpen()) {

		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle consumes home-button taps, opening or closing the drawer, and this returns
		// true so nothing else handles them.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private ActionBar getActionBar() {
		// The host has to be an AppCompatActivity for this cast to succeed.
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Puts the header back to the guest name, the not-logged-in label and the default icon.
	 */
	public void CancellationUserInfo(){
		tv_user_name.setText("游客");
		tv_user_comp.setText("未登陆");
		iv_login_user.setImageResource(R.drawable.navigation_drawer_icon);
	}
}
