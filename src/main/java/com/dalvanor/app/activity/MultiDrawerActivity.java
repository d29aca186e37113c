/*
 * Hosts the app's main screen: a navigation drawer attached to the toolbar, and a frame whose
 * fragment is swapped as drawer items are clicked. onCreate builds the drawer, then picks the
 * first fragment from network state: saved posts when offline, categories otherwise. The Share and
 * Rate items leave the frame alone and start outside activities instead. Back presses close an
 * open drawer first and otherwise need two presses within two seconds to leave. The ad object is
 * sent the activity's resume and pause.
 */
package com.dalvanor.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.dalvanor.app.R;
import com.dalvanor.app.fragment.CategoryFragment;
import com.dalvanor.app.fragment.ContactFragment;
import com.dalvanor.app.fragment.FragmentView;
import com.dalvanor.app.fragment.HomeFragment;
import com.dalvanor.app.fragment.RecentPostsFragment;
import com.dalvanor.app.fragment.SavedPostFragment;
import com.dalvanor.app.fragment.SearchView;
import com.dalvanor.app.utils.Utils;

public class MultiDrawerActivity extends AppCompatActivity{
    /**
     * Stays null until build() in onCreate; onBackPressed checks for null before using it.
     */
    private Drawer drawer = null;
    Utils utils;
    public static int showAdNow = 0;
    /**
     * Created in onCreate, then sent onResume and onPause along with the activity.
     */
    public StartAppAd startAppAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sample);
        // Used below for the connectivity check and the offline dialog.
        utils = new Utils(this);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        startAppAd = new StartAppAd(this);

            // The identifiers 0 to 8 set here are what the click listener compares against, so a
            // new item needs a matching branch there.
            drawer = new DrawerBuilder()
                    .withActivity(this)
                    .withSelectedItem(2)
                    .withToolbar(toolbar)
                    .withHeader(R.layout.header)
                    .addDrawerItems(
                            new PrimaryDrawerItem().withName("Home").withIcon(FontAwesome.Icon.faw_home).withIdentifier(0),
                            new PrimaryDrawerItem().withName("Recent Posts").withIcon(FontAwesome.Icon.faw_list).withIdentifier(1),
                            new PrimaryDrawerItem().withName("All Categories").withIcon(FontAwesome.Icon.faw_sort_alpha_asc).withIdentifier(2),
                            new PrimaryDrawerItem().withName("Saved Posts").withIcon(FontAwesome.Icon.faw_download).withIdentifier(3),
                            new PrimaryDrawerItem().withName("Search").withIcon(FontAwesome.Icon.faw_search).withIdentifier(4),
                            new SectionDrawerItem().withName("More"),
                            new SecondaryDrawerItem().withName("Share").withIcon(FontAwesome.Icon.faw_share).withIdentifier(5),
                            new SecondaryDrawerItem().withName("About Us").withIcon(FontAwesome.Icon.faw_question).withIdentifier(6),
                            new SecondaryDrawerItem().withName(R.string.drawer_item_contact).withIcon(FontAwesome.Icon.faw_bullhorn).withIdentifier(7),
                            new SecondaryDrawerItem().withName("Rate this app").withIcon(FontAwesome.Icon.faw_star).withIdentifier(8)
                    )
                    .withOnDrawerListener(new Drawer.OnDrawerListener() {
                        @Override
                        public void onDrawerOpened(View drawerView) {

                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {
                            //nothing
                        }

                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {
                            //nothing
                        }
                    })
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                            // do something with the clicked item :D
                            if (drawerItem != null) {
                                // Each fragment branch replaces whatever is in frame_container
                                // without adding to the back stack, so Back never returns to the
                                // previous fragment and goes to the double-press exit logic
                                // instead.
                                if(drawerItem .getIdentifier()==0) {
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, HomeFragment.newInstance("Home"));
                                    transaction.commit();
                                }
                                else if(drawerItem .getIdentifier()==1 ) {

                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                                    transaction.replace(R.id.frame_container, RecentPostsFragment.newInstance("Recent"));
                                    transaction.commit();
                                }

                                else if(drawerItem .getIdentifier()==2)
                                {

                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, CategoryFragment.newInstance("Categories"));
                                    transaction.commit();
                                }
                                else if(drawerItem .getIdentifier()==3)
                                {

                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, SavedPostFragment.newInstance("Saved Posts"));
                                    transaction.commit();
                                }
                                else if(drawerItem .getIdentifier()==4)
                                {

                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, SearchView.newInstance("Search"));
                                    transaction.commit();
                                }
                                else if(drawerItem .getIdentifier()==5)
                                {
                                    // The Play Store link in this text uses this app's package
                                    // name, as the Rate branch below does.
                                    String shareBody = "Hey! check out SSC CGL at: https://play.google.com/store/apps/details?id=" + getPackageName() + "\nA complete study solution for competitive exam preparation with question sets and quizzes.";
                                    // A plain-text ACTION_SEND wrapped in a chooser lets the user
                                    // pick any app that can share text.
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    startActivity(Intent.createChooser(sharingIntent, "Share using..."));
                                }
                                else if(drawerItem .getIdentifier()==6)
                                {

                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    // About Us reuses FragmentView, created with the argument
                                    // "about-us".
                                    transaction.replace(R.id.frame_container, FragmentView.newInstance("about-us"));
                                    transaction.commit();
                                }
                                else if(drawerItem .getIdentifier()==7)
                                {

                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_container, ContactFragment.newInstance("contact"));
                                    transaction.commit();
                                }
                                else if(drawerItem .getIdentifier()==8)
                                {

                                    // Opens the store page for this package with ACTION_VIEW on a
                                    // web URL, so either a store app or a browser can handle it.
                                    String packagename = getPackageName();
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="+packagename));
                                    startActivity(intent);
                                }

                            }

                            // Returning false leaves the click unconsumed, so the drawer goes on
                            // with its own handling after the branch runs.
                            return false;
                        }
                    })
                    .withOnDrawerItemLongClickListener(new Drawer.OnDrawerItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(View view, int position, IDrawerItem drawerItem) {
                            if (drawerItem instanceof SecondaryDrawerItem) {
                            }
                            return false;
                        }
                    }).build();
        // With no connection the user is warned and shown saved posts instead of categories; the 3
        // passed to setSelection is the same number as the Saved Posts identifier.
        if (!utils.isNetworkConnected()) {
            utils.showDialog("Please connect to the internet to load new posts!");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, SavedPostFragment.newInstance("Saved Posts"));
            transaction.commit();
            drawer.setSelection(3);
    } else {
            // When online, the start screen is categories, the same fragment the click handler
            // opens for identifier 2.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, CategoryFragment.newInstance("Categories"));
            transaction.commit();
        }
        // Enabling the toggle's indicator and turning off the Up arrow makes the toolbar button
        // open the drawer instead of going back.
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the ad object in step with the activity's lifecycle; onPause below does the same
        // on the way out.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Home is routed into onBackPressed, so it closes an open drawer or counts toward
                // the double-press exit.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Set by the first Back press and cleared 2000 ms later by a posted Runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // An open drawer takes the press, and the exit flag is left untouched.
        if(drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            // Example: presses at 0 s and 1.5 s finish the activity; presses at 0 s and 2.5 s each
            // show the toast, because the flag was reset at 2 s.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please back again to exit", Toast.LENGTH_SHORT).show();

                // The Handler is created on the thread running onBackPressed, so the reset runs
                // there too; each first press posts its own reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }

        }
    }
}
