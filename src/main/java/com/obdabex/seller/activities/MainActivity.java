/*
 * Swaps one fragment at a time into frameLayout. Every navigation selection builds a fresh
 * fragment, so nothing a tab held survives switching away and back.
 */
package com.obdabex.seller.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obdabex.seller.R;
import com.obdabex.seller.fragments.DashboardFragment;
import com.obdabex.seller.fragments.InsightsProductionFragment;
import com.obdabex.seller.fragments.WarehouseOrdersFragment;

/**
 * Hosts the fragments in frameLayout, starting with the dashboard. The bottom navigation opens the
 * dashboard, the warehouse and the production insights.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavigationView);
        // Any id other than navWarehouse and navProduction falls through to the dashboard.
        // Returning true marks the item as selected.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.navWarehouse) {
                showFragment(new WarehouseOrdersFragment());
            } else if (itemId == R.id.navProduction) {
                showFragment(new InsightsProductionFragment());
            } else {
                showFragment(new DashboardFragment());
            }
            return true;
        });

        // On recreation the fragment manager restores the previous fragment itself, so adding the
        // dashboard again would replace it.
        if (savedInstanceState == null) {
            showFragment(new DashboardFragment());
        }
    }

    /**
     * replace removes whatever fragment is in frameLayout. Nothing is added to the back stack, so
     * Back does not step through the tabs.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();
    }
}
