/*
 * Sets up the home screen: it hosts HomeFragment in the fragment container, installs the custom
 * toolbar as the action bar with a fixed title, and attaches a navigation drawer with an account
 * header and a short item list. The profile and item click handlers do not navigate anywhere.
 */
package com.elvoria.applicationx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class HomeActivity extends AppCompatActivity {

    HomeFragment fragment;
    Context context;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // A new instance is created on every onCreate, but only the first one is attached.
        HomeFragment fragment = new HomeFragment();
        // After a configuration change the fragment manager restores the old fragment, so it is only
        // added on the first onCreate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }

        toolbar = findViewById(R.id.app_bar);
        TextView t = findViewById(R.id.toolbarTitle);
        t.setText("Fal Kutusu");

        // Must run before getSupportActionBar below, which otherwise returns null.
        setSupportActionBar(toolbar);

        context = getApplicationContext();

        // The header shows one fixed profile. The profile-change listener takes no action and
        // returns false.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.splash_bg)
                .addProfiles(
                        new ProfileDrawerItem().withName("Jane Doe").withEmail("jane.doe@mail.example").withIcon(getResources().getDrawable(R.drawable.common_google_signin_btn_icon_light_focused))

                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                        return false;
                    }
                })
                .build();


        PrimaryDrawerItem p = new PrimaryDrawerItem();
        p.withName("Home");
        SecondaryDrawerItem sec = new SecondaryDrawerItem();
        sec.withName("Home Page");
        // Passing the toolbar lets the drawer add its toggle button there, and the header built
        // above becomes the top of the drawer.
        Drawer result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult) //set the AccountHeader we created earlier for the header
                .addDrawerItems(
                        p,
                        new DividerDrawerItem(),
                        sec,
                        new SecondaryDrawerItem().withName("Settings"),
                        new SecondaryDrawerItem().withName("Not Selectable").withSelectable(false)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Returning true reports every item click as handled, and no screen change
                        // happens.
                        return true;
                    }
                })
                .build();

        // Up navigation is turned off so the toolbar's left slot shows the drawer toggle, which
        // the next line enables.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);

    }
}
