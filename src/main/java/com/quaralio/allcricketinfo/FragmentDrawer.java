/*
 * Builds the drawer's list from the nav_drawer_labels string array and passes each tap's position
 * to the listener the host screen registers. The host must call setUp before any item can be
 * tapped, because a tap closes the drawer through the DrawerLayout and container view that setUp
 * stores. setDrawerListener may come at any time; until it does, taps only close the drawer.
 */
package com.quaralio.allcricketinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The navigation drawer of the Recent, Coming and Coming details screens. It lists Live Matches,
 * Recent Matches, Coming Matches, Series Fixtures, ICC Ratings and Privacy Policy at positions 0 to
 * 5; a tap hands the position to the screen's FragmentDrawerListener and closes the drawer.
 */
public class FragmentDrawer extends Fragment {
    /**
     * Set by setUp; a tap closes the drawer in this layout.
     */
    private DrawerLayout drawerLayout;
    /**
     * The activity's view with setUp's fragmentId; closeDrawer uses it to pick which drawer to
     * close.
     */
    private View containerView;
    /**
     * Stays null until setDrawerListener is called; taps then close the drawer but report nothing.
     */
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ListView items = layout.findViewById(R.id.drawer_items);
        // Row positions follow the label array's order, so a listener that switches on the
        // position must match that order.
        items.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_labels)));
        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (drawerListener != null) {
                    drawerListener.onDrawerItemSelected(view, position);
                }
                // Runs whether or not a listener is set.
                drawerLayout.closeDrawer(containerView);
            }
        });
        return layout;
    }

    /**
     * Joins this drawer, declared with fragmentId, to the screen's DrawerLayout and to the
     * toolbar's drawer toggle.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        containerView = getActivity().findViewById(fragmentId);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState is posted so the toggle's icon updates once the layout has finished its
        // pending work and can show the drawer's current open or closed state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                toggle.syncState();
            }
        });
    }
}
