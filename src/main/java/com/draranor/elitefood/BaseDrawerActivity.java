package com.draranor.elitefood;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.draranor.elitefood.Fragments.ContactUs;
import com.draranor.elitefood.Fragments.Dashboard;
import com.draranor.elitefood.Fragments.MembershipInfo;
import com.draranor.elitefood.Fragments.MyActivity;
import com.draranor.elitefood.Fragments.MyCard;
import com.draranor.elitefood.Fragments.OurBranches;
import com.draranor.elitefood.Fragments.OurBrands;
import com.draranor.elitefood.Fragments.OurMenu;
import com.draranor.elitefood.Fragments.Pickup_Order;
import com.draranor.elitefood.Fragments.Promotions;

/**
 * The main screen: a toolbar, a navigation drawer and the container of the fragments. It opens on
 * the Dashboard; every other screen goes on the back stack above it.
 */
public class BaseDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ShowBackButton(false);
                }
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Dashboard()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Opens a screen from the Dashboard's cards, with a back arrow in place of the drawer toggle.
     */
    public void ShowShortcut(String name) {
        Fragment fragment;
        Bundle args = new Bundle();
        switch (name) {
            case "Promotions":
                fragment = new Promotions();
                break;
            case "MembershipInfo":
                fragment = new MembershipInfo();
                break;
            case "Brands":
                fragment = new OurBrands(this);
                break;
            case "Transactions":
                fragment = new MyActivity(this);
                args.putString("transactiontype", "all");
                break;
            case "MyCard":
                fragment = new MyCard();
                break;
            case "OrderNow":
                fragment = new Pickup_Order();
                break;
            case "ContactUs":
                fragment = new ContactUs();
                break;
            case "OurMenu":
                fragment = new OurMenu(this, null);
                break;
            default:
                return;
        }
        Show(fragment, args);
    }

    /**
     * A brand tapped in the brands list opens its branches, with the brand's branch JSON and link.
     */
    public void ShowBranches(String branchesJSON, String branchesAPILink) {
        Show(new OurBranches(this, branchesJSON, branchesAPILink), new Bundle());
    }

    /**
     * Every screen but the Dashboard goes on the back stack, told it was opened from the Dashboard,
     * with the arguments its constructor gave it.
     */
    private void Show(Fragment fragment, Bundle args) {
        if (fragment.getArguments() != null) {
            args.putAll(fragment.getArguments());
        }
        args.putString("from", "dash");
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * True swaps the drawer toggle for an up arrow that goes back; false brings the toggle back.
     */
    public void ShowBackButton(boolean show) {
        toggle.setDrawerIndicatorEnabled(!show);
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
        drawer.setDrawerLockMode(show ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        if (!show) {
            toggle.syncState();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawer(GravityCompat.START);
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Each drawer item's id is the name of the screen it opens; Home is the Dashboard below.
        ShowShortcut(getResources().getResourceEntryName(item.getItemId()));
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
